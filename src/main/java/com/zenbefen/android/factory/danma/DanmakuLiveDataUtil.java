/*
 * Streams live bullet comments between a video player and a WebSocket server. autoConnect builds a
 * credentialed URL and starts a two-second timer. While the playing item is live, the timer opens
 * the socket; when it is not, the timer tears everything down. Incoming text frames pass through
 * start's handler into send, which parses them and adds bullets to the player's danmaku overlay.
 * Outgoing bullets go through sendMessage, and getLiveMessage wraps them in the same
 * websocket_text envelope that send reads back.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.websocket.WebSocket;
import com.zenbefen.android.factory.websocket.WebSocketConnection;
import com.zenbefen.android.factory.websocket.WebSocketConnectionHandler;
import com.zenbefen.android.factory.websocket.WebSocketException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuLiveDataUtil {
    private Context context;

    private VideoPlayerBase mVideoViewLayout;

    /**
     * Created once in the constructor and reused across reconnects, so connect and disconnect
     * always act on the same object.
     */
    private WebSocket mConnection;
    private String wsuri;
    private Timer timer;
    private TimerTask task;
    protected SharedPreferenceService shared;
    /**
     * URL with credentials appended, kept so the timer task can reconnect to the same address on
     * every tick.
     */
    String liveUrl;

    public DanmakuLiveDataUtil(Context context, VideoPlayerBase mVideoViewLayout,SharedPreferenceService mshared) {
        this.context = context;
        this.mVideoViewLayout = mVideoViewLayout;
        mConnection = new WebSocketConnection();
        shared=mshared;
    }


    public void connect(String wsuri) {
        LogUtil.e("开始连线...");
        autoConnect(wsuri);
    }
    public void autoConnect( String wsuri) {
        liveUrl=wsuri;
        // The credentials are appended directly with no separator, so any ? or & must already end
        // the given wsuri.
        liveUrl+="custom_appid="+Variable.CUSTOMER_ID+"&custom_appkey="+Variable.ANDROID_KEY+"&device_token="+Util.getDeviceToken(context)+"&_member_id="
                +Variable.SETTING_USER_ID
                +"&access_tocken="+Variable.SETTING_USER_TOKEN;
        // Cancels any earlier timer and socket first, so repeated calls never leave two polling
        // timers running; this also clears the overlay.
        disconnect();
        timer = new Timer();
        // 每2秒检查一次连接，直播中掉线则重连，否则断开
        task = new TimerTask() {
            @Override
            public void run() {
                LogUtil.e("检查是否掉线...");
                // Runs on the Timer's background thread. The socket is first opened here, two
                // seconds after scheduling, not by autoConnect itself.
                if (mVideoViewLayout.getPlayBean() != null && mVideoViewLayout.getPlayBean().isLive()) {
                    if (!mConnection.isConnected()) {
                        LogUtil.e("已经掉线,开始重新连接");
                        start(liveUrl);
                    }
                } else {
                    LogUtil.e("主动掉线");
                    // Cancelling the timer from its own task stops further ticks; a later
                    // autoConnect is needed to resume.
                    disconnect();
                }
            }
        };
        timer.schedule(task, 2000, 2000);
    }
    /**
     * desc:连接websocket
     *
     *
     */
    public void start(String wsuri) {
        this.wsuri=wsuri;
        // Only non-empty addresses beginning with "ws" (covering ws and wss) are attempted.
        // Anything else is logged and ignored without showing the overlay.
        if (!TextUtils.isEmpty(wsuri) && wsuri.startsWith("ws")){
            mVideoViewLayout.getDanmakuUtil().show();
            try {
                mConnection.connect(wsuri, new WebSocketConnectionHandler() {
                    @Override
                    public void onOpen() {
                        LogUtil.e("服务器连接成功!");
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        LogUtil.e("收到新Message :" + payload);
                        // Frames that arrive while the player is stopped are dropped rather than
                        // queued.
                        if (!mVideoViewLayout.isStop()) {
                            if (payload != null)
                            {
                                send(payload);
                            }
                        }
                    }
                    @Override
                    public void onClose(int code, String reason) {
                        LogUtil.e("服务器断开!");
                    }
                        });
            } catch (WebSocketException e) {
                LogUtil.e("服务器连接失败! " + e.getMessage());
            }
        } else {
            LogUtil.e("请填写 websocket 有效地址！");
        }
    }

    /**
     * 添加弹幕
     *
     */
    public void send(String payload) {
        // The stop check is repeated here because send can also be called directly.
        if (!mVideoViewLayout.isStop()) {

            try {
                JSONObject jsonObject = new JSONObject(payload);
                // Expects {"websocket_text":{"content":..,"extend":"{..}"}}, where extend is
                // itself a JSON string. A frame without websocket_text is ignored.
                JSONObject jsonObject1 = jsonObject.optJSONObject("websocket_text");
                if (jsonObject1 == null) {
                    return;
                }
                String extend = jsonObject1.optString("extend");

                 // A missing or malformed extend raises JSONException, which is caught below, so
                 // the frame is skipped.
                 JSONObject extendjson = new JSONObject(extend);
                // The bullet is scheduled 200 past the overlay's current position rather than at
                // the moment the frame arrived.
                long playtime=mVideoViewLayout.getDanmakuUtil().getCurrentPosition()+200;
                // A non-numeric model or font_size throws NumberFormatException, a subclass of
                // IllegalArgumentException, so the second catch handles it.
                int model=Integer.valueOf(JsonUtil.parseJsonBykey(extendjson,"model"));
                int fontsize=Integer.valueOf(JsonUtil.parseJsonBykey(extendjson,"font_size"));
                String color=JsonUtil.parseJsonBykey(extendjson,"color");
               /**
                * fontsize 1 14 2  16
                */
                String content = JsonUtil.parseJsonBykey(jsonObject1, "content");
                if (!TextUtils.isEmpty(content)) {
                    // Maps the font size code: 2 gives 16, while 1 and every other value give 14.
                    if (fontsize==1)
                    {
                        fontsize=14;
                    }
                    else if(fontsize==2)
                    {
                        fontsize=16;
                    }
                    else
                    {
                        fontsize=14;
                    }
                    if (mVideoViewLayout.getDanmakuUtil() != null) {
                        // The color arrives without a leading #, so "ff0000" becomes "#ff0000". An
                        // unparsable color throws IllegalArgumentException and the bullet is
                        // dropped.
                        mVideoViewLayout.getDanmakuUtil().addDanmaku(content, model, 12, false,
                                true, playtime, fontsize, Color.parseColor("#"+color));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * desc:断开websocket
     *
     */
    public void disconnect() {
        // Clears on-screen bullets before stopping the timer and socket; getDanmakuUtil must
        // return non-null here.
        mVideoViewLayout.getDanmakuUtil().clear();
        if (timer!=null)
        {
            timer.cancel();
            // Nulling after cancel lets disconnect run repeatedly, including from inside the timer
            // task itself.
            timer=null;
        }
        if (task!=null)
        {
            task.cancel();
            task=null;
        }
        mConnection.disconnect();
    }




    /**
     * 发送弹幕
     */
    public void sendMessage(DanmuBean danmubean) {
        // When the socket is down, the message is silently dropped, not buffered.
        if (mConnection!=null && mConnection.isConnected())
        mConnection.sendTextMessage(getLiveMessage(danmubean));
    }


    public String getLiveMessage( DanmuBean danmubean) {

        StringBuilder sb = new StringBuilder();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("content", danmubean.getContent());
        // Seconds since the epoch, unlike the overlay position that send uses for timing.
        hashMap.put("play_time", System.currentTimeMillis()/1000);
        hashMap.put("original_content_id", danmubean.getOriginal_content_id());
        hashMap.put("original_content_title", danmubean.getOriginal_content_title());
        hashMap.put("device_token", Util.getDeviceInfo(context));
        hashMap.put("access_token", Variable.SETTING_USER_TOKEN);
        hashMap.put("user_id",  Variable.SETTING_USER_ID);
        hashMap.put("user_name", Variable.SETTING_USER_NAME);
        hashMap.put("msg_type", "content");
        hashMap.put("group_bundle", "app");
        hashMap.put("user_pic", Variable.SETTING_USER_AVATAR);
        hashMap.put("source_bundle", danmubean.getSource_bundle());
        hashMap.put("source_title", danmubean.getSource_title());
        // extend is stored as a string, so it is escaped inside the JSON and send must parse it a
        // second time.
        hashMap.put("extend", getExtra(danmubean));
        hashMap.put("program_start_time", danmubean.getProgram_start_time());
        hashMap.put("program_end_time", danmubean.getProgram_end_time());
        // The envelope is built by hand around the serialized map, giving exactly one top-level
        // key; key order inside the map is not fixed.
        sb.append("{")
                .append("\"websocket_text\"")
                .append(":")
                .append(new JSONObject(hashMap).toString())
                .append("}");
        return sb.toString();
    }


    /**
     * Produces the extend string that send reads back. For example, color "ffffff", font_size "2"
     * and model "1" give a JSON object holding those three string values.
     */
    public String getExtra(DanmuBean danmubean) {
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("color", danmubean.getColor());
        hashMap.put("font_size", danmubean.getFontsize());
        hashMap.put("model", danmubean.getModel());
        JSONObject jsonObject = new JSONObject(hashMap);
        return jsonObject.toString();
    }


}
