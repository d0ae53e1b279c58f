/*
 * Video player that adds a danmaku layer and a send button to VideoPlayerStandard. Each program
 * set through setPlayBean or setVideoUrl restarts the feed. Live programs open a socket through
 * DanmakuLiveDataUtil; on-demand ones get a DanmakuDataUtil started on the comment_get_barrage URL
 * for that content id. Only one feed is held at a time. Sent danmaku go to the socket when live;
 * otherwise they are posted to the create API and drawn locally on success. seekTo, pauseDanmu and
 * resumeDanmu keep the danmaku clock in step with the video.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.ApiConstants;
import com.zenbefen.android.factory.danma.DanmakuLiveDataUtil;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.DanmakuDataUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.HashMap;
import java.util.Map;

/**
 * 带弹幕的播放器（配置 attrs/movieHasBarrage 打开且有弹幕引擎时使用）。
 * 点播按播放位置从模块接口 comment_get_barrage 分段取弹幕（DanmakuDataUtil），发弹幕提交到 comment_barrage_create；
 * 直播连 comment_live_barrage 的 WebSocket（DanmakuLiveDataUtil）收发。弹幕层跟着视频暂停、继续和跳转
 */
public class VideoPlayerPro extends VideoPlayerStandard {
    private final DanmakuUtil danmakuUtil;
    private DanmakuDataUtil danmakuDataUtil;
    private DanmakuLiveDataUtil danmakuLiveDataUtil;

    public VideoPlayerPro(Context context) {
        super(context);
        danmakuUtil = new DanmakuUtil(context);
        // 画面之上、控制栏之下
        video_player.addView(danmakuUtil.getView(), 1, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The send button sits in the bottom_bar_ex row and opens the input dialog.
        TextView send = new TextView(context);
        send.setText(R.string.video_danmu_send);
        send.setTextColor(Color.WHITE);
        send.setGravity(Gravity.CENTER);
        send.setPadding(12, 0, 12, 0);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendDanmuLayout();
            }
        });
        bottomBarEx().addView(send);
    }

    /**
     * Looks the row up on each call; it must exist in the inflated layout as a LinearLayout, or
     * the cast fails.
     */
    private android.widget.LinearLayout bottomBarEx() {
        return (android.widget.LinearLayout) findViewById(R.id.bottom_bar_ex);
    }

    /**
     * Parses the "api" entry of module_data into a map; null when there is no module data.
     */
    private Map<String, String> api() {
        return module_data == null ? null : ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public VideoPlayerBase setPlayBean(PlayBean bean) {
        super.setPlayBean(bean);
        startDanmaku();
        return this;
    }

    @Override
    public VideoPlayerBase setVideoUrl(String video_url) {
        super.setVideoUrl(video_url);
        startDanmaku();
        return this;
    }

    /** 换了节目：点播重新分段取弹幕，直播连线 */
    private void startDanmaku() {
        PlayBean bean = getPlayBean();
        // Nothing happens until a PlayBean is set, so a bare URL from setVideoUrl only restarts
        // danmaku when a bean is already known.
        if (bean == null) {
            return;
        }
        // Closes the previous feed first, so switching programs never leaves two feeds or a stale
        // socket running.
        stopDanmaku();
        if (bean.isLive()) {
            String wsUrl = ConfigureUtils.getMultiValue(api(), ApiConstants.COMMENT_LIVE_BARRAGE, "");
            // With no configured socket address, live programs simply get no danmaku.
            if (!TextUtils.isEmpty(wsUrl)) {
                danmakuLiveDataUtil = new DanmakuLiveDataUtil(mContext, this, shared);
                danmakuLiveDataUtil.connect(wsUrl);
            }
        } else {
            String url = ConfigureUtils.getUrl(api(), ApiConstants.COMMENT_GET_BARRAGE);
            if (!TextUtils.isEmpty(url)) {
                // The content id is appended with "&", so the configured URL must already carry a
                // query string.
                danmakuDataUtil = new DanmakuDataUtil(mContext, this, url + "&content_id=" + bean.getId());
                danmakuDataUtil.start();
            }
        }
    }

    private void stopDanmaku() {
        if (danmakuDataUtil != null) {
            danmakuDataUtil.cancel();
            danmakuDataUtil = null;
        }
        if (danmakuLiveDataUtil != null) {
            danmakuLiveDataUtil.disconnect();
            danmakuLiveDataUtil = null;
        }
    }

    /** 输入一条弹幕：直播发到 WebSocket，点播提交到接口并马上显示在当前位置 */
    @Override
    public void showSendDanmuLayout() {
        MMAlert.showInputDialog(mContext, getResources().getString(R.string.video_danmu_send), mainColor, new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String content) {
                sendDanmu(content);
            }

            @Override
            public void onCancelListener(EditText editText) {
            }

            @Override
            public void onClickPreListener(EditText editText) {
            }
        });
    }

    private void sendDanmu(final String content) {
        final PlayBean bean = getPlayBean();
        // Empty text or no program shows the empty-input toast and sends nothing.
        if (TextUtils.isEmpty(content) || bean == null) {
            CustomToast.showToast(mContext, R.string.video_danmu_empty, 0);
            return;
        }
        if (bean.isLive()) {
            // Without an open live connection, the text is dropped without any message.
            if (danmakuLiveDataUtil != null) {
                DanmuBean danmu = new DanmuBean();
                danmu.setContent(content);
                danmu.setOriginal_content_id(bean.getId());
                danmu.setOriginal_content_title(bean.getTitle());
                danmu.setSource_bundle(module_sign);
                danmu.setSource_title(bean.getTitle());
                danmu.setColor("ffffff");
                danmu.setFontsize("1");
                danmu.setModel("1");
                danmakuLiveDataUtil.sendMessage(danmu);
            }
            return;
        }
        // play_time is the video position at the moment of sending.
        final long playTime = getCurrentPosition();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("content", content);
        params.put("play_time", String.valueOf(playTime));
        params.put("color", "ffffff");
        params.put("font_size", "1");
        params.put("model", "1");
        params.put("user_name", Variable.SETTING_USER_NAME);
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(api(), ApiConstants.COMMENT_CREATE_BARRAGE), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    // Drawn 200 past the danmaku layer's own current position, so it appears just
                    // ahead of the playhead; a rejected response only shows a toast.
                    danmakuUtil.addDanmaku(content, 1, 12, true, false, danmakuUtil.getCurrentPosition() + 200, 14, Color.WHITE);
                } else {
                    CustomToast.showToast(mContext, R.string.video_danmu_fail, 0);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, R.string.video_danmu_fail, 0);
            }
        }, params);
    }

    @Override
    public void seekTo() {
        // Moves the video first, then moves the danmaku layer to the same getResumeTime.
        super.seekTo();
        danmakuUtil.seekTo(getResumeTime());
    }

    @Override
    public void pauseDanmu() {
        // The check covers any call made before this constructor has assigned the field.
        if (danmakuUtil != null) {
            danmakuUtil.pause();
        }
    }

    /** 加载层收起时调用（每秒一次）：弹幕时间对齐视频，视频在播时才走 */
    @Override
    public void resumeDanmu() {
        if (danmakuUtil == null) {
            return;
        }
        // Realigns on every call, so drift or seeks made elsewhere are corrected; the layer then
        // runs only while the video plays.
        danmakuUtil.seekTo(getCurrentPosition());
        if (isPlaying()) {
            danmakuUtil.resume();
        } else {
            danmakuUtil.pause();
        }
    }

    @Override
    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    @Override
    public void onDestroy() {
        // Feeds are stopped before the base class tears down the player.
        stopDanmaku();
        super.onDestroy();
    }
}
