/*
 * A tap-to-play audio button that drives AudioService with intents and mirrors playback in a text
 * state and a frame animation. Clicks are turned into message codes on the handler. The handler
 * sends the service command, starts or resets the animation and records the new state. Three
 * broadcast receivers registered in the constructor let outside events update that same state: a
 * telephone event, media state changes and completion. Because each constructor registers them,
 * the owner must call unregisterReceiver when the view is finished with. setTimeText turns a
 * seconds value into a minutes'seconds" label.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

public class CommunityAudioViewLayout extends FrameLayout {
    private ImageView communityAudioBtn;
    private TextView communityAudioTime;
    private RelativeLayout communityAudioLayout;
    private Context context;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    /**
     * Either null before the first tap, "" after completion, or a value written by the handler or
     * a media-state broadcast. The click handler branches on it.
     */
    private String state;
    private String audioUrl;
    private AnimationDrawable animation;

    /**
     * Message codes handled by handler; they are not the strings kept in state.
     */
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private final static int STATE_STOP = 3;
    /**
     * Frames cycled by startAnim, in this order.
     */
    private int[] res = new int[]{R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
    private IPlayCallBack playListener;

    /**
     * Stops the service through the stored context; receivers and the button image are left
     * unchanged.
     */
    public void stopAudioService() {
        context.stopService(new Intent(context, AudioService.class));
    }

    public CommunityAudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With no parent passed, the layout root's layout_ attributes are dropped.
        View view = LayoutInflater.from(context).inflate(R.layout.community_audio_layout, null);
        assignViews(view);
        setBackgroundColor(0xff404141);
        addView(view);
        // Registration happens on every construction, so each instance needs a matching
        // unregisterReceiver call.
        registerReceiver();
        setListener();
    }

    private void assignViews(View view) {
        communityAudioLayout = (RelativeLayout) view.findViewById(R.id.community_audio_layout);
        communityAudioBtn = (ImageView) view.findViewById(R.id.community_audio_btn);
        communityAudioTime = (TextView) view.findViewById(R.id.community_audio_time);
    }

    /**
     * A zero argument keeps the current value. For example, resetViewSize(300, 0) changes only the
     * width. Nothing happens if the layout has no params yet.
     */
    public void resetViewSize(int w, int h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) communityAudioLayout.getLayoutParams();
        if (lp != null) {
            if (w != 0) {
                lp.width = w;
            }
            if (h != 0) {
                lp.height = h;
            }
            communityAudioLayout.setLayoutParams(lp);
        }
    }

    /**
     * Each call builds a new looping animation at 500 ms per frame and replaces the field, so
     * later stop calls act on the newest one.
     */
    public void startAnim() {
        animation = new AnimationDrawable();
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(context.getResources().getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);
        communityAudioBtn.setImageDrawable(animation);
        animation.start();
    }

    public void showPlayTime(String time) {
        communityAudioTime.setText(time);
    }

    public void setTextColor() {
        communityAudioTime.setTextColor(Color.parseColor("#999999"));
    }

    public TextView getTextTimeView() {
        return communityAudioTime;
    }

    public void setAudioUrl(String audio_url) {
        this.audioUrl = audio_url;
    }

    private void setListener() {
        communityAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL set, a toast is shown and no command is sent.
                if (!TextUtils.isEmpty(audioUrl)) {

                    // The callback gets the handler before the command is posted, so outside code
                    // can send messages, such as a pause, to this view.
                    if (playListener != null) {
                        playListener.playListener(handler);
                    }

                    // Null or "" sends STATE_PLAY, "play" or "playing" sends STATE_PAUSE, and
                    // "pause" or "stop" sends STATE_PLAYING. Any other state shows a toast.
                    if (TextUtils.isEmpty(state)) {
                        handler.sendEmptyMessage(CommunityAudioViewLayout.STATE_PLAY);
                    } else if ("play".equals(state) || "playing".equals(state)) {
                        handler.sendEmptyMessage(CommunityAudioViewLayout.STATE_PAUSE);
                    } else if ("pause".equals(state) || "stop".equals(state)) {
                        handler.sendEmptyMessage(CommunityAudioViewLayout.STATE_PLAYING);
                    } else {
                        CustomToast.showToast(context, "请选择要播放的音频", 100);
                    }
                } else {
                    CustomToast.showToast(context, "播放地址不存在", 100);
                }
            }
        });
    }

    /**
     * An outside pause goes through the same handler path as a tap.
     */
    public void pausePlayer() {
        handler.sendEmptyMessage(CommunityAudioViewLayout.STATE_PAUSE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so commands
     * run on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Intent intent = null;
            switch (msg.what) {
                // PLAY and PLAYING differ only in the state extra sent to the service. Both
                // include the URL and restart the animation.
                case STATE_PLAY:
                    startAnim();
                    intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", audioUrl);
                    context.startService(intent);
                    (CommunityAudioViewLayout.this).state = "play";
                    break;
                case STATE_PLAYING:
                    startAnim();
                    intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("url", audioUrl);
                    context.startService(intent);
                    (CommunityAudioViewLayout.this).state = "playing";
                    break;
                // A pause carries no URL; the static icon replaces the animated drawable.
                case STATE_PAUSE:
                    intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
                    (CommunityAudioViewLayout.this).state = "pause";
                    break;
                // STATE_STOP is handled the same as STATE_PAUSE: it sends "pause" and records
                // "pause".
                case STATE_STOP:
                    intent = new Intent(context, AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
                    (CommunityAudioViewLayout.this).state = "pause";
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public void setPlayListener(IPlayCallBack callBack) {
        this.playListener = callBack;
    }

    /**
     * The value is taken as decimal seconds and rounded. For example, "125.4" becomes 125, shown
     * as 2'5". On a parse error the trace is printed and the text is left unchanged.
     */
    public void setTimeText(String timevalue) {
        if (!TextUtils.isEmpty(timevalue)) {
            try {
                String vtime = getTime(Math.round(Double.parseDouble(timevalue)));
                communityAudioTime.setText(vtime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Action names are prefixed with the app's package name, for example "<package>.media.state".
     */
    public void registerReceiver() {
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter(context.getPackageName() + ".telephone");
        context.registerReceiver(telReceiver, filter1);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".media.state");
        context.registerReceiver(stateReceiver, filter2);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".complete");
        context.registerReceiver(completeReceiver, filter3);
    }

    /**
     * When needPlayBack is false, the service is stopped. When it is true, playback continues and
     * a tip is shown only if Wi-Fi is not active and AudioService.playing is true.
     */
    public void unregisterReceiver(boolean needPlayBack) {
        if (telReceiver != null) {
            context.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
        }
        if (!needPlayBack) {
            context.stopService(new Intent(context, AudioService.class));
        } else {
            if (!Util.isWifiActive(context) && AudioService.playing == true) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
        }

    }

    /**
     * Any telephone broadcast marks the state as paused and shows the static icon, without sending
     * a command to the service.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
            (CommunityAudioViewLayout.this).state = "pause";
        }

    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            (CommunityAudioViewLayout.this).state = intent.getStringExtra("state");

            // Both "pause" and "stop" stop the animation and reset the icon, "playing" restarts
            // it, and any other value only updates state.
            if ((CommunityAudioViewLayout.this).state.equals("pause")) {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
            }
            if ((CommunityAudioViewLayout.this).state.equals("playing")) {
                startAnim();
            }
            if ((CommunityAudioViewLayout.this).state.equals("stop")) {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
            }
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            (CommunityAudioViewLayout.this).state = "";
            // Clearing the state to "" makes the next tap send STATE_PLAY, a fresh start with the
            // URL.
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            communityAudioBtn.setImageResource(R.drawable.audio_player_icon);
            // The listener is called after the view is reset; this is the only listener method
            // this class calls.
            if (listener != null) {
                listener.onCompleteListener();
            }
        }
    }

    private AudioLayoutListener listener;

    public void setAudioLayoutListener(AudioLayoutListener listener) {
        this.listener = listener;
    }

    public interface AudioLayoutListener {
        void onProgressChangedListener(long totalTime);

        void onCompleteListener();
    }

    /**
     * Zero gives 0" and under a minute gives seconds only, such as 45". Otherwise the result is
     * minutes and seconds: 125 gives 2'5" and 60 gives 1'0".
     */
    private String getTime(long time) {
        String formatTime = "";
        if (time == 0) {
            formatTime = "0\"";
        } else if (time < 60) {
            formatTime = time + "\"";
        } else {
            long second = time % 60;
            long minute = time / 60;
            if (minute > 0) {
                formatTime = minute + "'";
            }

            if (second >= 0) {
                formatTime += second + "\"";
            }
        }

        return formatTime;
    }

    /**
     * The handler is handed to the callback on each tap that has a URL.
     */
    public interface IPlayCallBack {
        void playListener(Handler handler);
    }
}
