/*
 * Hosts a video player view inside a frame layout and draws its controls on top of it. These
 * include the top and bottom bars, a seek bar, a loading spinner, a mobile-data warning, a screen
 * lock, screenshot sharing, an episode ("drama") picker, ad overlays, and swipe gestures for
 * seeking, volume and brightness. The constructor inflates the subclass layout, picks a player
 * implementation, wires the listeners and starts a one-second timer. That timer posts loading
 * messages to a main-thread Handler, which also drives the progress refresh and the auto-hide of
 * the controls. The VideoState and NetState fields decide whether a new source plays at once or
 * waits behind the mobile-data tip. The host must forward onResume, onPause, onStop and onDestroy,
 * and its context must be an Activity, because many methods cast it.
 */
package com.zenbefen.android.factory.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.adapter.VisualAngleAdapter;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract base for player views; subclasses supply the layout, the seek hook, the danmaku pause
 * and resume, and the extra settings panels, while the lifecycle methods come from the implemented
 * lifecycle interface.
 */
public abstract class VideoPlayerBase extends FrameLayout implements VideoPlayerLifeCycleImpl {

    protected RelativeLayout video_player;
    protected RelativeLayout video_container;
    protected TextView tip_tv;
    protected ImageView video_view_img;
    protected ImageView play_start;
    protected ToggleButton lock_screen;
    protected ImageView play_next;
    protected NoDragSeekBar seek_bar;
    protected ImageView full_screen;
    protected LinearLayout loading_layout;
    protected RelativeLayout loading_root_layout;
    protected ToggleButton open_visual;
    protected TextView channel_name;
    protected ImageView screen_shot;
    protected ImageView channel_logo;
    protected HogeActionBar actionBar;
    protected TextView share_screen;
    private TextView share_btn;
    protected ImageView close_video;
    protected RelativeLayout audiocontainer;
    protected ImageView video_loading_icon;
    protected ImageView back_btn;
    private TextView video_more_setting;
    private TextView show_visual;

    /**
     * Layout inflated by init; it must contain every id looked up there, because the results are
     * used without null checks (for example shot_picture_tip is styled right away).
     */
    public abstract int getLayoutId();
    private View contentView;

    protected Context mContext;
    /**
     * Player implementation chosen in setVideoView: either a dynamic proxy over a class loaded by
     * name, or a NormalPlayer.
     */
    protected VideoPlayerImpl video_view;
    private LinearLayout tip_layout;
    private Button play_resume_bt, play_stop_bt;
    protected RelativeLayout top_bar, bottom_bar;
    protected RelativeLayout adcontainer;
    protected TextView total_time, current_time;
    private RelativeLayout new_share;
    protected LinearLayout visual_angle_layout;
    private ListView visual_angle_list;
    private LinearLayout player_visual_angle_layout;
    private TextView video_drama;
    protected ListView dramaList;
    private CustomDialog dramadialog;
    protected AudioManager mAM;
    protected int maxVolume;
    private int volume;
    private int currentVolume;
    private float brightness;
    private boolean firstTouch;
    private boolean volumeControl;
    private boolean toSeek;
    private NetChangeReceiver mNetChangeReceiver;
    protected VideoPlayerNewAdLayout adnewlayout;
    protected VideoPlayerAdLayout adlayout;
    private VideoPlayerDramaAdapter dramaAdapter;
    private DataListAdapter mDataListAdapter;
    private VideoPlayerAudioLayout audioLayout;
    protected LinearLayout progress_layout;
    protected TextView progress_current, progress_total;
    protected ImageView progress_icon;
    protected LinearLayout volume_layout;
    protected ImageView volume_icon;
    protected TextView volume_value;
    protected LinearLayout light_layout;
    protected ImageView light_icon;
    protected TextView light_value;
    private LinearLayout bottom_bar_ex;
    private LinearLayout top_bar_ex;
    protected String url;
    /**
     * Video aspect components; 0 in either one means unknown, and the layout code then substitutes
     * 4:3.
     */
    protected int videoWidth = 0;
    protected int videoHeight = 0;
    /**
     * Last computed player size, also passed to newly created ad layouts through getPlayerWidth
     * and getPlayerHeight.
     */
    protected int playerWidth;
    protected int playerHeight;
    protected int videoratio;
    int curPlayRate;
    /**
     * Set when the user pauses; it blocks auto-play in prepared(), resumePlay() and the loading
     * spinner.
     */
    protected boolean isPause;
    protected boolean isComplete;
    protected boolean isFull;
    protected long currentPosition = 0;
    /**
     * Last position seen by isShowLoading; resetting it to -1 makes any later positive position
     * count as playback moving forward, so the spinner hides.
     */
    protected long oldPosition = 0;
    /**
     * Built in a field initializer, which runs after the FrameLayout super constructor, so
     * getContext() already returns the context.
     */
    GestureDetector gesture = new GestureDetector(getContext(), new SimpleGestureHelper());
    protected int mainColor;
    protected AdBaseBean adbasebean;
    protected boolean isOpenShare;
    protected List<PlayBean> playBeans = new ArrayList<>();
    protected boolean hasDrama;
    protected boolean autoRoate;
    protected boolean canOffline = false;
    /**
     * Lets onOrientationPortrait hand over to landscape handling only the first time it finds the
     * screen already in landscape.
     */
    boolean isEnter = true;
    boolean locked = false;
    boolean isMove;
    /**
     * Duration and position snapshots taken in onDown; horizontal swipes seek relative to these
     * values, not to the live position.
     */
    long duration;
    long position;
    private String channelname;
    private int screenshottime = 0;

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * Stream name of the selected rate; setLiveChannelRateList fills it with the first entry's
     * name only while it is empty.
     */
    private String currentRateType;
    protected PlayBean mPlayBean;
    protected boolean hasFixedActionBar;

    private ImageView shot_picture_tip;
    private PopupWindow picturePop;

    public boolean isFull() {
        return isFull;
    }

    public int getPlayerWidth() {
        return playerWidth;
    }

    public int getPlayerHeight() {
        return playerHeight;
    }

    protected long mDuration;

    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Called when playback ends with no next episode and no end ad: it notifies the completion
     * listener, then rewinds the seek bar display.
     */
    public void onComplete() {
        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }
        seek_bar.setProgress(0);
        seek_bar.setSecondaryProgress(0);
    }

    /**
     * Message codes handled by handler; DEFAULT_TIMEOUT is in milliseconds and is the default
     * delay before the controls hide.
     */
    protected static final int SHOW_LOADING = -1;
    protected static final int HIDE_LOADING = 0;
    protected static final int PROGRESS_CHANGED = 1;
    protected static final int HIDE_CONTROLBAR = 2;
    protected static final int CHECK_VIDEO_POSITION = 4;
    protected static final int DEFAULT_TIMEOUT = 5000;
    /**
     * True when connected on a non-Wi-Fi network; set in the constructor and refreshed by
     * netRunnable, and read by initAdData to decide whether to show the data tip.
     */
    private boolean usemobiledata;
    /**
     * True while the user holds the seek bar thumb; it stops the progress loop from overwriting
     * the thumb and makes touches only hide the controls.
     */
    private boolean mDragging;
    /**
     * Canonical class name of the host context, used by the back button to choose between
     * finishing and leaving landscape.
     */
    private String className;
    private Timer timer;
    private TimerTask timerTask;
    private OnCompletionListener onCompletionListener;


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view; the timer thread posts here, so its view updates happen on that
     * thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:
                    // The spinner appears only if it is hidden now, the user has not paused and
                    // the data tip is not showing; it also hides the controls and pauses the
                    // danmaku.
                    if (loading_layout.getVisibility() == View.GONE && !isPause && !showtip) {
                        loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
                        Util.setVisibility(loading_root_layout, View.VISIBLE);
                        Util.setVisibility(loading_layout, View.VISIBLE);
                        pauseDanmu();
                        hide();
                    }
                    break;
                case HIDE_LOADING:
                    // In audio mode the root loading layer stays visible and only the spinner
                    // inside it is hidden.
                    Util.setVisibility(loading_root_layout, is_audio ? View.VISIBLE : View.GONE);
                    Util.setVisibility(loading_layout, View.GONE);
                    // The danmaku stays paused while the mobile-data tip is up, and resumes only
                    // after the tip is gone.
                    if (!showtip) {
                        resumeDanmu();
                    }
                    break;
                case PROGRESS_CHANGED:
                    // Refreshes the bar and reschedules itself at the next whole thousand: a
                    // position of 12345 gives a delay of 1000 - 345 = 655, so the next run lands
                    // near 13000. The loop stops while dragging or once the controls are hidden.
                    pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: mContext must be set before initAnim, and mainColor must be read before init
     * tints views with it. The timer starts last because its task calls video_view, which init
     * creates.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public VideoPlayerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAnim();
        // Sets netState before anything is played, so setVideoUrl and setPlayBean can choose
        // between playing now and showing the tip.
        getNetState();
        // Counts as mobile data only when connected and Wi-Fi is not active.
        usemobiledata = Util.isConnected() && !Util.isWifiActive(context);
        Class clazz = context.getClass();
        className = clazz.getCanonicalName();
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Maximum music-stream volume, used to scale volume swipes and percentages.
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        shared = SharedPreferenceService.getInstance(mContext);
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        // Registers the connectivity receiver; onDestroy and onreset unregister it.
        initListener();
        init(mContext);
        initTimer();
    }

    public VideoPlayerBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerBase(Context context) {
        this(context, null);
    }

    /**
     * Returns the window's own brightness override; the platform value -1 means the window follows
     * the system brightness.
     */
    public static float getLightness(Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        return lp.screenBrightness;
    }

    /**
     * Inflates with a null parent, looks up every control and creates the player before
     * setListener runs, because setListener registers a listener on video_view. It then adds the
     * layout as this view's only content.
     */
    public void init(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        open_visual = (ToggleButton) view.findViewById(R.id.open_visual);
        visual_angle_layout = (LinearLayout) view.findViewById(R.id.visual_angle_layout);
        visual_angle_list = (ListView) view.findViewById(R.id.visual_angle_list);
        player_visual_angle_layout = (LinearLayout) view.findViewById(R.id.player_visual_angle_layout);
        video_player = (RelativeLayout) view.findViewById(R.id.video_player);
        video_container = (RelativeLayout) view.findViewById(R.id.video_container);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        bottom_bar = (RelativeLayout) view.findViewById(R.id.bottom_bar);
        tip_tv = (TextView) view.findViewById(R.id.tip_tv);
        tip_layout = (LinearLayout) view.findViewById(R.id.tip_layout);
        play_resume_bt = (Button) view.findViewById(R.id.video_resume_play);
        play_stop_bt = (Button) view.findViewById(R.id.video_stop_play);
        loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
        loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
        video_view_img = (ImageView) view.findViewById(R.id.video_view_img);
        video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
        bottom_bar_ex = (LinearLayout) view.findViewById(R.id.bottom_bar_ex);
        top_bar_ex = (LinearLayout) view.findViewById(R.id.top_bar_ex);
        channel_logo = (ImageView) view.findViewById(R.id.channel_logo);
        volume_layout = (LinearLayout) view.findViewById(R.id.volume_layout);
        volume_icon = (ImageView) view.findViewById(R.id.volume_icon);
        volume_value = (TextView) view.findViewById(R.id.volume_value);
        light_layout = (LinearLayout) view.findViewById(R.id.light_layout);
        light_icon = (ImageView) view.findViewById(R.id.light_icon);
        light_value = (TextView) view.findViewById(R.id.light_value);
        progress_layout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progress_icon = (ImageView) view.findViewById(R.id.progress_icon);
        progress_current = (TextView) view.findViewById(R.id.progress_current);
        progress_total = (TextView) view.findViewById(R.id.progress_total);
        screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
        lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);
        adcontainer = (RelativeLayout) view.findViewById(R.id.adcontainer);
        back_btn = (ImageView) view.findViewById(R.id.back_btn);
        close_video = (ImageView) view.findViewById(R.id.close_video);
        channel_name = (TextView) view.findViewById(R.id.channel_name);
        video_drama = (TextView) view.findViewById(R.id.video_drama);
        new_share = (RelativeLayout) view.findViewById(R.id.new_share);
        share_screen = (TextView) view.findViewById(R.id.share_screen);
        share_btn = (TextView) view.findViewById(R.id.share_btn);
        play_start = (ImageView) view.findViewById(R.id.play_start);
        play_next = (ImageView) view.findViewById(R.id.play_next);
        seek_bar = (NoDragSeekBar) view.findViewById(R.id.seek_bar);
        full_screen = (ImageView) view.findViewById(R.id.full_screen);
        current_time = (TextView) view.findViewById(R.id.current_time);
        total_time = (TextView) view.findViewById(R.id.total_time);
        audiocontainer = (RelativeLayout) view.findViewById(R.id.audio_layout);
        shot_picture_tip = (ImageView) view.findViewById(R.id.shot_picture_tip);
        // Tints the screenshot badge with the theme color, so mainColor must already be set by the
        // constructor.
        shot_picture_tip.setBackgroundDrawable(VideoPlayerUtil.getOvalDrawable(mainColor));
        video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);

        // Must come before setListener, which dereferences video_view.
        setVideoView();

        ThemeUtil.loadGif(mContext, video_loading_icon, R.drawable.video_typetwo_loadding_icon);
        progress_current.setTextColor(mainColor);
        open_visual.setBackgroundDrawable(VideoPlayerUtil.getVisualCornerDrawable(mainColor, Util.dip2px(10.0f)));

        this.contentView = view;
        addView(contentView);

        setListener();
        // The seek bar works in thousandths of the duration; every conversion in this class
        // divides or multiplies by 1000 for this reason.
        seek_bar.setMax(1000);
        VideoPlayerUtil.setSeekBarBg(seek_bar);
    }

    public void setShowTopBack(boolean showTopBack) {
        if (showTopBack) {
            Util.setVisibility(back_btn, View.VISIBLE);
        } else {
            Util.setVisibility(back_btn, View.GONE);
        }
    }

    /**
     * Swaps the back arrow for a close button, whose click reports back() to videoPlayListener.
     */
    public VideoPlayerBase showVideoCloseBtn() {
        Util.setVisibility(back_btn, View.GONE);
        Util.setVisibility(close_video, View.VISIBLE);
        return this;
    }

    protected SharedPreferenceService shared;
    private NetState netState = NetState.G4;

    /**
     * Tries to load a player class by its fully qualified name; if that fails, it falls back to
     * NormalPlayer. A loaded class needs a public Context constructor, and its instance is reached
     * only through a Proxy that implements VideoPlayerImpl, with every call routed to a
     * VideoPlayerHandler built around that instance.
     */
    public void setVideoView() {
        Class clazz = null;
        try {
            clazz = Class
                    .forName("com.zenbefen.android.factory.QiNiuPlayer");
        } catch (Exception e) {

        }
        // A lookup failure is swallowed above and leaves clazz null, which selects the built-in
        // player.
        if (clazz == null) {
            setNormal();
        } else {
            Constructor constructor;
            try {
                constructor = clazz.getConstructor(Context.class);
                try {
                    Object player = constructor.newInstance(mContext);
                    VideoPlayerHandler handler = new VideoPlayerHandler(player);
                    // The proxy uses the loaded class's own class loader and exposes only the
                    // VideoPlayerImpl interface.
                    video_view = (VideoPlayerImpl) Proxy.newProxyInstance(player.getClass()
                                    .getClassLoader(), new Class[]{VideoPlayerImpl.class},
                            handler);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.END_OF);
                    // The proxied player supplies its view through getView(), since the proxy
                    // object itself is not a View.
                    video_container.addView(video_view.getView(), layoutParams);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the built-in player, which is cast straight to View and fills the container.
     */
    public void setNormal() {
        video_view = new NormalPlayer(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.END_OF);
        video_container.addView((View) video_view, layoutParams);
    }

    private Animation anim_alpha_in, anim_top_in, anim_top_out, anim_right_in, anim_right_out, anim_bottom_in, anim_bottom_out;

    /**
     * Loads the slide and fade animations that show() and hide() apply to the bars and the tip.
     */
    private void initAnim() {
        anim_alpha_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_alpha_in);
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    @SuppressWarnings("MissingPermission")
    public NetState getNetState() {
        if (Util.isConnected()) {
            if (Util.isWifiActive(mContext)) {
                netState = NetState.Wifi;
            } else {
                netState = NetState.G4;
            }
        } else {
            netState = NetState.OffLine;
        }
        return netState;
    }

    /**
     * Timer tasks run on the Timer's own background thread, starting after 1000 ms and then every
     * 1000 ms. Each run checks the loading state, which posts to handler, and checks the audio
     * service.
     */
    public void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                isShowLoading();
                stopAudioService();
            }
        };
        timer.schedule(timerTask, 1000, 1000);// 每隔1秒执行一次
    }

    // 为videoview设置播放完成事件监听器
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setListener() {
        // Accepting the mobile-data warning hides it, clears the user pause and sets ignoredata;
        // then it resumes whatever the tip interrupted, according to videoState.
        play_resume_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip();
                isPause = false;
                // Nothing in this class sets ignoredata back to false, so once accepted, later
                // sources skip the tip for as long as this view exists.
                ignoredata = true;
                // PlayAd brings back the ad that showTip paused; PlayVideo resumes the player;
                // WaitingAd re-runs ad setup, which now passes the data check; WatingPlayVideo
                // replays the stored bean.
                if (videoState == VideoState.PlayAd) {
                    if (adnewlayout != null && adnewlayout.isAdOn() && adnewlayout.getVisibility() == View.INVISIBLE) {
                        adnewlayout.onResume();
                        adnewlayout.setVisibility(View.VISIBLE);
                    }

                } else if (videoState == VideoState.PlayVideo) {
                    if (!video_view.isplay()) {
                        video_view.onresume();
                    }
                    updatePausePlay();
                } else if (videoState == VideoState.WaitingAd) {
                    if (mPlayBean != null) {
                        initAdData(adbasebean, mPlayBean);
                    }
                } else if (videoState == VideoState.WatingPlayVideo) {
                    setPlayBean(mPlayBean);
                }
            }
        });
        // Declining the warning finishes the host activity.
        play_stop_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                lockScreen(isChecked);
            }
        });
        // Captures the current frame; on success it shows the share popup for the saved file, and
        // a failure is ignored.
        screen_shot.setOnClickListener(new OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                video_view.captureScreen(new VideoPlayerUtil.ICaptureCallBack() {
                    @Override
                    public void onFaild() {
                    }

                    @Override
                    public void onSuccess(String path) {
                        showPictureSharePop(path);
                    }
                });
            }
        });

        // The player reports its lifecycle here; only prepared and completed act, and the other
        // callbacks are empty.
        video_view.setPlayerListener(new VideoPlayerListener() {
            @Override
            public void prepared() {
                // Dragging is enabled only when the player reports a positive duration; the seek
                // bar callbacks return early otherwise.
                mDuration = video_view.getTime();
                seek_bar.setDragEnable(mDuration > 0);
                // Autoplays on prepare unless the user had paused.
                if (!isPause) {
                    video_view.play();
                }
            }

            @Override
            public void error(String provider, int what, int extra) {

            }

            // On completion it rewinds the bar and the player, marks isComplete so the spinner
            // stays hidden, and drops a pending SHOW_LOADING. It then prefers the end ad, then the
            // next episode when there are at least two, and otherwise calls onComplete.
            @Override
            public void completed() {
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                video_view.seek(0);
                isComplete = true;
                handler.removeMessages(SHOW_LOADING);
                if (adnewlayout != null && adbasebean != null && adbasebean.getEnd_bean() != null) {
                    adnewlayout.onComplement();
                } else {
                    if (dramaAdapter != null && dramaAdapter.getCount() > 1) {
                        dramaAdapter.next();
                    } else {
                        onComplete();
                    }
                }
            }

            @Override
            public void info(String provider, int what, int extra) {

            }

            @Override
            public void seekCompleted() {

            }

            @Override
            public void buffered(String provider, int percent) {

            }

            @Override
            public void close() {

            }
        });
        // Every touch on the player area goes to this view's onTouchEvent and is always consumed,
        // whatever that method returns.
        video_player.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchEvent(event);
                return true;
            }
        });
        video_drama.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDramaLayout();
            }
        });
        new_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goSharePicEdit();
            }
        });
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside an activity whose class name contains "VideoPlayerActivity", back closes
                // it; elsewhere it only requests portrait, which leaves full screen.
                if (className.contains("VideoPlayerActivity")) {
                    ((Activity) mContext).finish();
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        play_start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseOrResume();
            }
        });
        // All three callbacks do nothing when the duration is under 1 or dragging is disabled, so
        // a seek bar without a known duration stays inert.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Resets the loading baseline so the first advancing position after the seek hides
                // the spinner.
                oldPosition = -1;
                handler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                // Restarts the progress loop one second later and hides the controls after
                // DEFAULT_TIMEOUT * 3 / 5 = 3000 ms.
                handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                handler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, DEFAULT_TIMEOUT * 3 / 5);
                // Lets the subclass react to the end of a drag; the player has already been moved
                // during onProgressChanged.
                seekTo();
                if (isPause() || isComplete) {
                    return;
                }
                // 延时播放
                handler.postDelayed(new Runnable() {
                    public void run() {
                        video_view.play();
                    }
                }, 1000);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Stopping the progress loop keeps it from moving the thumb under the user's
                // finger.
                mDragging = true;
                handler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (video_view.getTime() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                if (fromUser) {
                    // Divides before multiplying, so the sub-1000 part of the duration is dropped.
                    // For example, a duration of 125500 at progress 400 gives 125 * 400 = 50000.
                    // Seeking happens on every change during the drag, not only on release.
                    long newposition = (mDuration / 1000) * progress;
                    video_view.seek((int) newposition);
                    // Keeps the controls visible while the user is scrubbing.
                    handler.removeMessages(HIDE_CONTROLBAR);
                    String time = Util.generateTime(newposition);
                    if (current_time != null) {
                        current_time.setText(time);
                    }
                }
            }
        });
        // Only requests the opposite sensor orientation; the layout change itself happens in
        // onOrientationPortrait and onOrientationLandscape.
        full_screen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
        // Advances to the next episode when an episode adapter exists; otherwise the click does
        // nothing.
        play_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (dramaAdapter != null) {
                    dramaAdapter.next();
                }
            }
        });
        video_more_setting.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                showMoreLayout();
            }
        });
        // The close button leaves it to the listener to decide what back means.
        close_video.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoPlayListener != null) {
                    videoPlayListener.back();
                }
            }
        });
    }

    /**
     * Without saved screenshots it shows a toast; otherwise it opens the PictureEdit page of
     * module_sign with the screenshot list under the "pictures" key.
     */
    private void goSharePicEdit() {
        ArrayList<String> pics = Util.getScreenShotPicture();
        if (pics == null || pics.size() == 0) {
            CustomToast.showToast(mContext, getResources().getString(R.string.video_screen_shot_tip), 0);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pictures", Util.getScreenShotPicture());
            Go2Util.startDetailActivity(mContext, module_sign, "PictureEdit", null, bundle);
        }
    }

    protected VideoPlayListener videoPlayListener;

    /**
     * Flag stored for callers through the fluent setter; this class only stores and returns it.
     */
    public boolean isLiveInteractive() {
        return isLiveInteractive;
    }

    public VideoPlayerBase setLiveInteractive(boolean isLiveInteractive) {
        this.isLiveInteractive = isLiveInteractive;
        return this;
    }

    private boolean isLiveInteractive;

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    // 隐藏状态栏
    private void hideSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mContext).getWindow().setAttributes(attr);
    }

    // 显示系统状态栏
    private void showSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) mContext).getWindow().getAttributes();
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) mContext).getWindow().setAttributes(attr);
    }

    /**
     * Latest position returned by setProgress; the handler uses it to time the next refresh.
     */
    private long pos = 0;

    // 设置播放进度
    private long setProgress() {
        long position = video_view.getCurrentPos();
        if (mDuration <= 0 || position <= 0) {
            return position;
        }
        // The division is done in long arithmetic before it is stored as a float, so the fraction
        // is already truncated.
        float pos = (1000L * position / mDuration);
        if (pos > 0) {
            seek_bar.setProgress((int) pos);
        }
        if (total_time != null) {
            total_time.setText(Util.generateTime(mDuration));
        }
        if (current_time != null) {
            current_time.setText(Util.generateTime(position));
        }
        return position;
    }

    /**
     * Runs on the timer thread every second. The spinner is hidden when paused, stopped, complete
     * or moving; otherwise it stays hidden only while the position keeps rising past oldPosition,
     * or while the host is paused.
     */
    public void isShowLoading() {
        if (isPause || isStop || isComplete || isMove) {
            sendMessage(HIDE_LOADING);
        } else {
            int currentPos = (int) video_view.getCurrentPos();
            // && binds tighter than ||, so onPause alone is enough to hide the spinner, whatever
            // the position is.
            if (currentPos > oldPosition && currentPos > 0 || onPause) {
                oldPosition = currentPos;
                sendMessage(HIDE_LOADING);
            } else {
                sendMessage(SHOW_LOADING);
            }
        }
    }

    /**
     * Every message sent this way arrives one second late, so spinner changes trail the position
     * check by about a second.
     */
    public void sendMessage(int what) {
        Message message = handler.obtainMessage(what);
        handler.sendMessageDelayed(message, 1000);
    }

    public void sendMessage(int what, int value) {
        Message message = handler.obtainMessage(what);
        message.arg1 = value;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Falls back to an estimate from the seek bar when the player throws IllegalStateException or
     * returns 0: a duration of 200000 at progress 250 gives 50000.
     */
    public long getCurrentPosition() {
        long curpos = 0;
        try {
            curpos = video_view.getCurrentPos();
        } catch (IllegalStateException e) {
        }
        if (curpos == 0 && seek_bar != null) {
            return mDuration * seek_bar.getProgress() / 1000;
        }
        return curpos;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * Set by onStop; resume paths then seek back to the seek bar position when the player type is
     * 0.
     */
    protected boolean isStop;

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    public VideoPlayerBase setUploadData(boolean isLiveVideo, String video_id, String name, String column_id, String column_name) {
        return this;
    }

    public VideoPlayerBase setProgramName(String channelname) {
        this.channelname = channelname;
        return this;
    }

    /**
     * Shows the screenshot badge. The first call shows the controls for 5000 ms, builds the popup
     * and shows it, but only if the file exists; later calls reuse the popup, and a touch on it
     * opens the picture editor. Either way, a 2000 ms timer dismisses it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showPictureSharePop(String path) {
        Util.setVisibility(shot_picture_tip, View.VISIBLE);
        if (picturePop == null) {
            show(5000);
            View picture_share_pop = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView imageview = (ImageView) picture_share_pop.findViewById(R.id.video_share_picture);
            File file = new File(path);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(mContext, file, imageview, ImageLoaderUtil.loading_400);
                // Despite its name, this value is used as the horizontal offset: the popup is
                // shifted left by half its 180 dp width plus the anchor width.
                int offsetY = new_share.getMeasuredWidth();
                picturePop = new PopupWindow(picture_share_pop, Util.toDip(180.0f), Util.toDip(80.0f), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                // A background drawable is set so that outside touches can dismiss the popup.
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                picture_share_pop.setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                            goSharePicEdit();
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                // This four-argument showAsDropDown overload with gravity exists from KitKat on,
                // which is why the method is marked for that API level.
                picturePop.showAsDropDown(new_share, -Util.toDip(180.0f) / 2 - offsetY, 10, Gravity.BOTTOM);
            }
        } else {
            int offsetY = new_share.getMeasuredWidth();
            picturePop.showAsDropDown(new_share, -Util.toDip(180.0f) / 2 - offsetY, 10, Gravity.BOTTOM);
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (picturePop != null && picturePop.isShowing()) {
                    picturePop.dismiss();
                }
            }
        }, 2000);
    }

    public VideoPlayerBase displayLogo(String url) {
        LogUtil.log("视频logo", url);
        return this;
    }

    /**
     * Stores a position; onPause overwrites it with the current position, and resumePlay resets it
     * to -1.
     */
    public VideoPlayerBase setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }

    private long play_position;
    private boolean is_audio;

    /**
     * Parses the string flag and adds or removes the audio-only layout to match.
     */
    public VideoPlayerBase setIs_audio(String is_audio) {
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;
    }

    protected String videoUrl;

    /**
     * Stores and logs the URL without touching the player; the other setters call it before
     * deciding whether to play.
     */
    public VideoPlayerBase setVideoUrlOnly(String videoUrl) {
        this.videoUrl = videoUrl;
        LogUtil.d("视频播放url：" + videoUrl);
        return this;
    }

    /**
     * An empty URL only rewinds the seek bar. Otherwise it resets the pause, complete and loading
     * state, clears the screenshot path, and either waits behind the data tip (mobile network with
     * no consent) or hands the URL to the player.
     */
    public VideoPlayerBase setVideoUrl(String video_url) {
        seek_bar.setProgress(0);
        if (!TextUtils.isEmpty(video_url)) {
            this.videoUrl = video_url;
            isPause = false;
            isComplete = false;
            oldPosition = -1;
            Util.setVisibility(shot_picture_tip, View.GONE);
            Util.deleteFile(new File(Util.getScreenShotPath()));
            setVideoUrlOnly(video_url);
            // This path checks netState, while initAdData checks usemobiledata; both come from the
            // same connectivity test.
            if (netState == NetState.G4 && !ignoredata) {
                videoState = VideoState.WatingPlayVideo;
                showTip();
            } else {
                video_view.setUrl(videoUrl);
                videoState = VideoState.PlayVideo;
            }
        }
        return this;
    }

    public VideoPlayerBase setVideoTitle(String title) {
        if (channel_name != null) {
            channel_name.setText(title);
        }
        return this;
    }

    protected int maxWidth;

    /**
     * Stores the module context and sizes; sharing is enabled only when the "attrs/isOpenShare"
     * value converts to true, with "0" as the default.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String module_sign, Map<String, String> module_data, int videoWidth, int videoHeight, int maxWidth) {
        this.module_data = module_data;
        this.module_sign = module_sign;
        this.isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.maxWidth = maxWidth;
        return this;
    }

    protected Map<String, String> module_data;
    protected String module_sign;

    public PlayBean getPlayBean() {
        return mPlayBean;
    }

    /**
     * Same flow as setVideoUrl, but reads the URL and the title from the bean. A null bean or an
     * empty m3u8 still stores the bean, rewinds, hides the controls and clears isComplete, but
     * starts nothing.
     */
    public VideoPlayerBase setPlayBean(final PlayBean bean) {
        mPlayBean = bean;
        seek_bar.setProgress(0);
        hide();
        isComplete = false;
        if (bean != null && !TextUtils.isEmpty(bean.getM3u8())) {
            videoUrl = bean.getM3u8();
            isPause = false;
            oldPosition = -1;
            Util.setVisibility(shot_picture_tip, View.GONE);
            Util.deleteFile(new File(Util.getScreenShotPath()));
            setVideoUrlOnly(videoUrl);
            setVideoTitle(bean.getTitle());
            if (netState == NetState.G4 && !ignoredata) {
                videoState = VideoState.WatingPlayVideo;
                showTip();
            } else {
                video_view.setUrl(videoUrl);
                videoState = VideoState.PlayVideo;
            }
        }
        return this;
    }

    private List<PlayBean> visualangles = new ArrayList<>();

    private VisualAngleAdapter visualAngleAdapter;

    /**
     * Copies the list and creates the adapter only once. When angles exist it selects the first
     * and shows the angle button; otherwise it hides it.
     */
    public void setVisualangle(List<PlayBean> playBeans) {
        visualangles.clear();
        visualangles.addAll(playBeans);
        if (visualAngleAdapter == null) {
            visualAngleAdapter = new VisualAngleAdapter(mContext, this);
            visual_angle_list.setAdapter(visualAngleAdapter);
        }
        visualAngleAdapter.clearData();
        if (visualangles.size() > 0) {
            visualAngleAdapter.appendData((ArrayList) playBeans);
            visualAngleAdapter.setSelected(0);
            player_visual_angle_layout.setVisibility(View.VISIBLE);
        } else {
            player_visual_angle_layout.setVisibility(View.GONE);
        }
    }

    // 设置视频尺寸
    private void setVideoLayout() {
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
        }
        int w;
        int h;
        if (isFull) {
            w = Variable.HEIGHT;
            h = Variable.WIDTH;
        } else {
            w = Variable.WIDTH;
            h = w * videoHeight / videoWidth;
        }

        playerWidth = w;
        playerHeight = h;
        if (adlayout != null) {
            adlayout.setAdVideoSize(w, h);
        }
        if (adnewlayout != null) {
            adnewlayout.setAdVideoSize(w, h);
        }
        video_container.getLayoutParams().width = w;
        video_container.getLayoutParams().height = h;
        if (isFull) {
            // In full screen the player view uses the saved ratio mode, 2 by default, while the
            // container fills the screen.
            int videoratio = shared.get("videoratio", 2);
            setVideoSize(videoratio);
        } else {
            // In portrait the player view is sized from maxWidth, which is set in
            // setVideoLayoutBaseData, rather than from the container width.
            video_view.setParams(new RelativeLayout.LayoutParams(maxWidth, maxWidth * videoHeight / videoWidth));
        }

        video_container.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        video_player.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
    }

    /**
     * Mode 0 uses half of Variable.WIDTH as height and 1 uses three quarters, each with the width
     * from the aspect ratio. Mode 2 fits: 1080 at 16:9 gives min(Variable.HEIGHT, 1920). Mode 3
     * stretches to the full screen. An unknown size only sets 4:3 and returns, and any other mode
     * changes nothing.
     */
    public void setVideoSize(int viewsize) {
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = 4;
            videoHeight = 3;
            return;
        }
        int w, h;
        switch (viewsize) {
            case 0:
                h = (int) (Variable.WIDTH * 0.5);
                w = h * videoWidth / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            case 1:
                h = (int) (Variable.WIDTH * 0.75);
                w = h * videoWidth / videoHeight;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            case 2:
                w = Math.min(Variable.HEIGHT, Variable.WIDTH * videoWidth / videoHeight);
                h = Variable.WIDTH;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
            case 3:
                w = Variable.HEIGHT;
                h = Variable.WIDTH;
                video_view.setParams(new RelativeLayout.LayoutParams(w, h));
                break;
        }
    }

    /**
     * The icon shows the action a tap will take: pause while playing, play otherwise.
     */
    private void updatePausePlay() {
        if (video_view.isplay()) {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_pause);
        } else {
            ThemeUtil.setImageResource(mContext, play_start, R.drawable.video_player_play);
        }
    }

    // 重力变化时调用的方法
    public void onOrientationPortrait() {
        // If the first call finds the screen already landscape, it runs the landscape setup once
        // instead; after that, every call takes the portrait branch.
        Configuration newConfig = getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && isEnter) {
            onOrientationLandscape();
            isEnter = false;
        } else {
            // Leaving full screen restores the status bar, resizes, hides every bar and keeps the
            // lock visible only while locked.
            isFull = false;
            showSystemUI();
            setVideoLayout();
            Util.setVisibility(actionBar, View.GONE);
            Util.setVisibility(top_bar_ex, View.GONE);
            Util.setVisibility(play_next, View.GONE);
            Util.setVisibility(share_btn, View.VISIBLE);
            Util.setVisibility(top_bar, View.GONE);
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(bottom_bar, View.GONE);
            Util.setVisibility(lock_screen, locked ? View.VISIBLE : View.GONE);

            Util.setVisibility(player_visual_angle_layout, visualAngleAdapter != null && visualAngleAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

            ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
            hide();
            hideDialog();
        }

    }

    /**
     * Hides the status bar and resizes to full screen. Inside a "VideoPlayerActivity" host it also
     * hides the full-screen and lock buttons; the top extension bar is shown, and the next button
     * is shown only when an episode adapter exists.
     */
    public void onOrientationLandscape() {
        isFull = true;
        hideSystemUI();
        setVideoLayout();
        if (mContext.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, View.GONE);
            Util.setVisibility(lock_screen, View.GONE);
        }
        Util.setVisibility(visual_angle_layout, View.GONE);
        Util.setVisibility(player_visual_angle_layout, View.GONE);
        Util.setVisibility(top_bar, View.GONE);
        Util.setVisibility(bottom_bar, View.GONE);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(screen_shot, View.GONE);

        Util.setVisibility(top_bar_ex, View.VISIBLE);
        Util.setVisibility(play_next, dramaAdapter == null ? View.GONE : View.VISIBLE);

        // hide() runs right after this, and the lock visibility it sets (autoRoate and locked) is
        // the one that stays.
        Util.setVisibility(lock_screen, locked || isShow ? View.VISIBLE : View.GONE);

        ThemeUtil.setImageResource(mContext, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
        hide();
        hideDialog();
    }

    /**
     * A lock, a visible ad, a drag or the data tip swallows the touch after hiding the controls.
     * Otherwise the gesture detector gets the first chance, and a finger lift closes the seek,
     * volume and brightness overlays and resets the loading baseline.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 锁屏时拦截触摸
        if (locked) {
            return true;
        } else {
            //广告触摸事件
            if ((adlayout != null && adlayout.isAdOn()) ||
                    (adnewlayout != null && adnewlayout.isAdOn()) ||
                    locked || mDragging || showtip) {
                hide();
                return true;
            } else {
                if (gesture.onTouchEvent(ev)) {
                    return true;
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        hideSettingLayout();
                        isMove = false;
                        oldPosition = -1;
                        break;
                }
            }
        }
        // Returning false here has no effect on player touches, because the touch listener on
        // video_player always returns true.
        return false;
    }

    private long newPosition;

    /**
     * Gesture handling: onDown takes snapshots; the first scroll event fixes the mode for the rest
     * of the gesture (horizontal means seek, vertical means volume on the right half or brightness
     * on the left); a single tap toggles the controls.
     */
    public class SimpleGestureHelper extends GestureDetector.SimpleOnGestureListener {

        // 双击事件
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doPauseOrResume();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the start of a new gesture so that onScroll picks its mode again.
            firstTouch = true;
            duration = video_view.getTime();
            position = video_view.getCurrentPos();
            volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);// 系统音量
            // Brightness can be -1 here when the window follows the system setting;
            // onBrightnessSlide then starts from 0.5.
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // e1 is the down event, so the deltas measure the whole drag from its start and are
            // applied to the snapshots, not added up step by step.
            final float mOldX = e1.getX();
            final float mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();

            LogUtil.i(Variable.HEIGHT + "");
            if (firstTouch) {
                // Compares the first scroll step only; a mostly horizontal start commits the whole
                // gesture to seeking.
                toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                if (isFull) {
                    // The half-screen split uses Variable.HEIGHT as the width in full screen and
                    // Variable.WIDTH in portrait.
                    volumeControl = mOldX > Variable.HEIGHT * 0.5f;
                } else {
                    volumeControl = mOldX > Variable.WIDTH * 0.5f;
                }
                firstTouch = false;
            }
            if (toSeek) {
                LogUtil.i((deltaX / Variable.HEIGHT) + "");
                // A left-to-right drag of 540 on a Variable.HEIGHT of 1920 gives deltaX = -540, so
                // the percent is +0.28: a seek forward by 28% of the duration.
                onProgressSlide(-deltaX / Variable.HEIGHT);
            } else {
                // deltaY is positive when the finger moves up, so an upward swipe raises the
                // volume or the brightness.
                float percent = deltaY / Variable.WIDTH;

                LogUtil.i(percent + "")
                ;
                if (volumeControl) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        // 单击触摸事件
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isShow) {
                hide();
            } else {
                show();
            }
            return true;
        }
    }

    // 快进或者快退
    private void onProgressSlide(float percent) {
        Util.setVisibility(progress_layout, View.VISIBLE);
        newPosition = (long) (position + duration * percent);
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }
        if (percent > 0) {
            progress_icon.setImageResource(R.drawable.video_typetwo_left_to_right);
        } else {
            progress_icon.setImageResource(R.drawable.video_typetwo_right_to_left);
        }
        LogUtil.i("newPosition  " + newPosition);
        video_view.seek((int) newPosition);
        progress_current.setText(Util.generateTime(newPosition));
        progress_total.setText(Util.generateTime(duration));
    }

    // 滑动改变亮度
    private void onBrightnessSlide(float percent) {
        Util.setVisibility(light_layout, View.VISIBLE);
        if (brightness <= 0.00f) {
            brightness = 0.50f;
        } else if (brightness < 0.01f) {
            brightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);
        int value = (int) (lpa.screenBrightness * 100);
        light_value.setText(value + "%");
    }

    // 滑动改变音量
    private void onVolumeSlide(float percent) {
        Util.setVisibility(volume_layout, View.VISIBLE);
        if (volume < 0) {
            volume = 0;
        }
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        // 变更声音
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int percentValue = (int) (index * 1.0 / maxVolume * 100);
        String s = percentValue + "%";
        volume_value.setText(s);
    }

    /**
     * Closes all three gesture overlays; called when the finger lifts.
     */
    public void hideSettingLayout() {
        Util.setVisibility(progress_layout, View.GONE);
        Util.setVisibility(light_layout, View.GONE);
        Util.setVisibility(volume_layout, View.GONE);
    }

    public VideoPlayerBase setLive(boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    protected boolean isLive;

    protected boolean isShow;
    private boolean isShowShareBtn;

    /**
     * Shows the controls with the default 5000 ms auto-hide.
     */
    private void show() {
        show(DEFAULT_TIMEOUT);
    }

    // 显示播放器
    public void show(int timeout) {
        visual_angle_layout.setVisibility(View.GONE);
        if (locked) {
            return;
        }
        // Cancels an earlier auto-hide so that the new timeout replaces it.
        handler.removeMessages(HIDE_CONTROLBAR);

        isShow = true;
        if (isFull) {
            if (hasDrama) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }
            Util.setVisibility(top_bar, View.VISIBLE);
            Util.startAnimation(top_bar, anim_top_in);
            Util.setVisibility(share_btn, View.GONE);
            Util.setVisibility(screen_shot, View.VISIBLE);
            Util.setVisibility(lock_screen, autoRoate ? View.VISIBLE : View.GONE);

        } else {
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(lock_screen, View.GONE);
            if (actionBar != null) {
                resetActionBar();
                Util.setVisibility(top_bar, View.GONE);
                Util.setVisibility(actionBar, View.VISIBLE);
                Util.startAnimation(actionBar, anim_top_in);
            } else if (!hasFixedActionBar) {
                Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);
            }

        }

        Util.setVisibility(bottom_bar, View.VISIBLE);
        bottom_bar.startAnimation(anim_bottom_in);
        updatePausePlay();
        handler.sendEmptyMessage(PROGRESS_CHANGED);
        if (timeout != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(HIDE_CONTROLBAR), timeout);
        }
    }

    // 关闭播放器
    protected void hide() {
        visual_angle_layout.setVisibility(View.GONE);
        isShow = false;
        if (isFull) {
            Util.setVisibility(top_bar, View.GONE);
            Util.startAnimation(top_bar, anim_top_out);
        } else {
            if (actionBar != null) {
                Util.setVisibility(top_bar, View.GONE);
                Util.setVisibility(actionBar, View.GONE);
                Util.startAnimation(actionBar, anim_top_out);
            } else if (hasFixedActionBar) {
                Util.setVisibility(top_bar, View.GONE);
            } else {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            }
        }

        Util.setVisibility(bottom_bar, View.GONE);
        bottom_bar.startAnimation(anim_bottom_out);

        // handler is null after onDestroy or onreset, and hide() can still run then.
        if (handler != null) {
            handler.removeMessages(PROGRESS_CHANGED);
            handler.removeMessages(HIDE_CONTROLBAR);
        }
        Util.setVisibility(lock_screen, !autoRoate || !locked ? View.GONE : View.VISIBLE);
        Util.setVisibility(screen_shot, View.GONE);
    }

    private boolean showtip;

    // 显示流量提示并暂停播放
    private void showTip() {
        // Does nothing without a current bean or while the tip is already up; setting showtip then
        // keeps the spinner away and makes touches only hide the controls.
        if (tip_layout == null || mPlayBean == null || tip_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        showtip = true;
        handler.sendEmptyMessage(HIDE_LOADING);
        Util.setVisibility(tip_layout, View.VISIBLE);
        tip_layout.startAnimation(anim_alpha_in);
        if (videoState == VideoState.PlayAd) {
            if (adnewlayout != null && adnewlayout.isAdOn()) {
                adnewlayout.onPause();
                adnewlayout.setVisibility(View.INVISIBLE);
            }
        } else if (videoState == VideoState.PlayVideo) {
            updatePausePlay();
        }
        // The player is paused in every state, including when an ad was the one playing.
        video_view.onpause();
    }

    /**
     * Only removes the tip and clears the flag; the caller resumes playback.
     */
    private void hideTip() {
        if (tip_layout == null || View.GONE == tip_layout.getVisibility()) {
            return;
        }
        showtip = false;
        Util.setVisibility(tip_layout, View.GONE);

    }

    public void hideDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    /**
     * Turns the seek bar thousandths back into time: a duration of 90000 at progress 500 gives
     * 45000, and no duration gives 0.
     */
    public long getResumeTime() {
        return mDuration == 0 ? 0 : mDuration * seek_bar.getProgress() / 1000;
    }

    /**
     * True between the host's onPause and onResume; while it is set, isShowLoading keeps the
     * spinner hidden.
     */
    protected boolean onPause;

    /**
     * Needs more than one item to count as a series, and keeps the source adapter's selection;
     * with one item or none it hides the episode and next buttons.
     */
    public void setDramaAdapter(DataListAdapter dataListAdapter) {
        playBeans.clear();
        mDataListAdapter = dataListAdapter;

        List<PlayBean> beans = dataListAdapter.getItems();
        hasDrama = beans != null && beans.size() > 1;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            dramaAdapter.setSelected(dataListAdapter.getSelected());
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setDramaAdapter, a single item already counts as a series here; it starts at the
     * first episode.
     */
    public void setDramaDataList(List<PlayBean> beans) {
        playBeans.clear();
        hasDrama = beans != null && beans.size() > 0;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            dramaAdapter.setSelected(0);
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the requested episode only when the index is below the list size; otherwise the new
     * adapter keeps its default selection.
     */
    public void setDramaDataList(List<PlayBean> beans, int position) {
        playBeans.clear();
        hasDrama = beans != null && beans.size() > 0;
        if (hasDrama) {
            playBeans.addAll(beans);
            if (isFull) {
                Util.setVisibility(video_drama, View.VISIBLE);
                Util.setVisibility(play_next, View.VISIBLE);
            }
            dramaAdapter = new VideoPlayerDramaAdapter(mContext, this, module_data);
            dramaAdapter.appendData((ArrayList) playBeans);
            if (position < beans.size()) {
                dramaAdapter.setSelected(position);
            }
        } else {
            Util.setVisibility(video_drama, View.GONE);
            play_next.setVisibility(View.GONE);
        }
    }

    /**
     * Remembers the auto-rotate flag and the requested orientation, forces portrait, and adds the
     * audio layout only if none with the "AUDIOLAYOUT" tag exists yet, hiding the full-screen
     * button.
     */
    public void initAudioLayut() {
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");
        if (view == null) {
            audioLayout = new VideoPlayerAudioLayout(mContext);
            audiocontainer.addView(audioLayout);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    public VideoPlayerBase hideFullScreenBtn() {
        Util.setVisibility(full_screen, View.GONE);
        return this;
    }

    private boolean currentAutoRotate;
    private int currentOrientation;

    /**
     * Restores the saved auto-rotate flag, and requests portrait when the saved orientation was
     * SCREEN_ORIENTATION_SENSOR. The tagged audio layout is removed and the full-screen button
     * comes back.
     */
    public void removeAudioLayout() {

        this.is_audio = false;
        this.autoRoate = currentAutoRotate;
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View view = audiocontainer.findViewWithTag("AUDIOLAYOUT");

        if (view != null && audioLayout != null) {
            audiocontainer.removeView(audioLayout);
            Util.setVisibility(full_screen, View.VISIBLE);
        }

    }

    /**
     * Builds a bean holding only the URL and id "1", pauses the player and tears down a previous
     * ad of this kind. Then: mobile data without consent waits behind the tip; no ad plays the URL
     * directly; otherwise a new ad layout sized to the player is added.
     */
    public void initAdData(AdBaseBean adbean, String videoUrl) {
        this.adbasebean = adbean;
        mPlayBean = new PlayBean();
        mPlayBean.setM3u8(videoUrl);
        mPlayBean.setId("1");
        video_view.onpause();
        setVideoUrlOnly(videoUrl);
        if (adlayout != null) {
            adcontainer.removeAllViews();
            adlayout.onDestroy();
        }
        if (usemobiledata && !ignoredata) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else if (adbean == null) {
            setVideoUrl(videoUrl);
            videoState = VideoState.PlayVideo;
        } else {
            videoState = VideoState.PlayAd;
            adlayout = new VideoPlayerAdLayout(mContext);
            adlayout.initAdLayout(adbean, videoUrl, this, videoPlayListener);
            adlayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adlayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adcontainer.addView(adlayout);
        }
    }

    /**
     * Same flow for the newer ad layout and a full bean. The state starts at Idle, so a failure
     * before the branches leaves no stale state behind.
     */
    public void initAdData(AdBaseBean adbean, PlayBean bean) {
        this.adbasebean = adbean;
        mPlayBean = bean;
        videoState = VideoState.Idle;
        video_view.onpause();
        setVideoUrlOnly(url);
        if (adnewlayout != null) {
            adcontainer.removeAllViews();
            adnewlayout.onDestroy();
        }
        if (usemobiledata && !ignoredata) {
            videoState = VideoState.WaitingAd;
            showTip();
        } else if (adbean == null) {
            setPlayBean(bean);
            videoState = VideoState.PlayVideo;
        } else {
            videoState = VideoState.PlayAd;
            adnewlayout = new VideoPlayerNewAdLayout(mContext);
            adnewlayout.initAdLayout(adbean, bean, this, videoPlayListener);
            adnewlayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adnewlayout.setAdVideoSize(getPlayerWidth(), getPlayerHeight());
            adcontainer.addView(adnewlayout);
        }
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    public VideoPlayerDramaAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    /**
     * Builds the episode dialog once and reuses it later. Each call re-attaches the adapter,
     * scrolls to the selected episode and replaces the item listener, which switches the episode
     * and posts a "vod"/"drama_change" event with the position.
     */
    public void showDramaLayout() {
        if (dramadialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramaList.setSelection(dramaAdapter.getSelected());
            dramadialog.showOfTypeTwoView();
        }
        dramaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dramaAdapter.onClick(position);
                EventUtil.getInstance().post("vod", "drama_change", position);
                if (mDataListAdapter != null) {
                }
            }
        });
    }

    public void setDramaText(String dramaText) {
        if (video_drama != null) {
            video_drama.setText(dramaText);
        }
    }

    public ListView getDramaList() {
        return dramaList;
    }

    /**
     * Disables or re-enables the next button without changing its visibility.
     */
    public void banNextBtn() {
        play_next.setEnabled(false);
    }

    public void resetNextBtn() {
        play_next.setEnabled(true);
    }

    public VideoPlayerBase setTopShareBtnVisible(boolean isShowShareBtn) {
        this.isShowShareBtn = isShowShareBtn;
        return this;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener l) {
        this.videoPlayListener = l;
        return this;
    }

    /**
     * With more than one rate it picks a URL: the first entry when no rate is chosen yet,
     * otherwise the last entry whose stream name matches. With no match, or with one rate or none,
     * the given URL comes back unchanged.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String video_url) {
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String currentRateType = getCurrentRateType();
            if (TextUtils.isEmpty(currentRateType)) {
                video_url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean ratebean : mLiveChannelRateList) {
                    if (currentRateType.equals(ratebean.getStream_name())) {
                        video_url = ratebean.getM3u8();
                    }
                }
            }
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return video_url;
    }

    /**
     * Sets the current rate to the first entry's stream name only while none is chosen, so a rate
     * chosen earlier survives later lists.
     */
    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        if (TextUtils.isEmpty(currentRateType) && mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
            if (mLiveChannelRateList.size() > 1) {
            }
        }
    }

    /**
     * Gives an attached action bar a transparent look with no divider before it is shown over the
     * video.
     */
    private void resetActionBar() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }

    }

    /**
     * On, the orientation follows the sensor and the lock shows with the controls; off, the sensor
     * is ignored and the lock is hidden.
     */
    public VideoPlayerBase setAutoRoate(boolean autoRoate) {
        this.autoRoate = autoRoate;
        if (autoRoate) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isShow ? View.VISIBLE : View.GONE);
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            Util.setVisibility(lock_screen, View.GONE);
        }

        return this;
    }

    /**
     * Locking pins sensor landscape and hides the controls, and touches are then swallowed;
     * unlocking returns to full sensor rotation.
     */
    public VideoPlayerBase lockScreen(boolean locked) {
        this.locked = locked;
        if (locked) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            hide();
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            Util.setVisibility(lock_screen, isFull || isShow ? View.VISIBLE : View.GONE);

        }
        return this;
    }

    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public VideoPlayerBase setPortrait() {
        Util.setVisibility(full_screen, View.GONE);
        Util.setVisibility(lock_screen, View.GONE);
        return this;
    }

    public boolean isPlaying() {
        return this.video_view.isplay();
    }

    /**
     * Toggles playback. Resuming after completion resets the loading baseline, and resuming after
     * a stop seeks to the seek bar time when the player type is 0. In both directions the ad
     * layouts are paused, the icon is updated and a HIDE_LOADING is sent with the one-second
     * delay.
     */
    public void doPauseOrResume() {
        if (video_view.isplay()) {
            video_view.onpause();
            isPause = true;
        } else {
            if (isComplete) {
                isComplete = false;
                oldPosition = -1;
            }
            if (isStop && video_view.getPlayerType() == 0) {
                video_view.seek((int) getResumeTime());
                isStop = false;
            }
            isPause = false;
            video_view.play();
        }
        if (adlayout != null) {
            adlayout.onPause();
        }
        if (adnewlayout != null) {
            adnewlayout.onPause();
        }
        updatePausePlay();
        sendMessage(HIDE_LOADING);
    }

    private void initListener() {
        registerNetChangeReceiver();
    }

    /**
     * The old-style ad resumes only if the host has not stopped. A running newer ad takes
     * priority; otherwise the video resumes. The onPause flag is then cleared, and the spinner is
     * hidden at once.
     */
    @Override
    public void onResume() {
        if (adlayout != null && !isStop) {
            adlayout.onResume();
        }
        if (adnewlayout != null && adnewlayout.isAdOn()) {
            adnewlayout.onResume();
        } else {
            resumePlay();
        }
        onPause = false;
        handler.sendEmptyMessage(HIDE_LOADING);
    }

    /**
     * Starts the player unless the user paused it. After a stop with player type 0 it seeks back
     * to the seek bar time, then clears the stop flag.
     */
    public void resumePlay() {

        if (!isPause) {
            video_view.play();
            if (isStop && video_view.getPlayerType() == 0) {
                video_view.seek((int) getResumeTime());
            }
            isStop = false;
        }
        play_position = -1;
    }

    /**
     * Saves the current position, falling back to the seek bar estimate, before pausing the
     * player.
     */
    @Override
    public void onPause() {
        onPause = true;
        play_position = getCurrentPosition();
        video_view.onpause();
        visual_angle_layout.setVisibility(View.GONE);
    }

    /**
     * Only flags the stop and forwards it to the ads; the player is left as is, and the resume
     * paths handle the seek back.
     */
    @Override
    public void onStop() {
        visual_angle_layout.setVisibility(View.GONE);
        isStop = true;
        if (adlayout != null) {
            adlayout.onStop();
        }
        if (adnewlayout != null) {
            adnewlayout.onStop();
        }
    }

    /**
     * Releases the player, stops the timer and the handler, restores the volume, clears the
     * screenshot path and unregisters the receiver, like onDestroy but without touching the ads or
     * stopping playback first.
     */
    public void onreset() {
        video_view.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Setting the handler to null stops later posts from reaching it; hide() checks for
            // this.
            handler = null;
        }
        resetVolume();
        Util.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
    }

    /**
     * Tears everything down: the ads, the player, the timer, the handler messages, the volume
     * change, the screenshot path and the network receiver.
     */
    @Override
    public void onDestroy() {
        if (adlayout != null) {
            adlayout.onDestroy();
        }
        if (adnewlayout != null) {
            adnewlayout.onDestroy();
        }
        // The player is stopped if it is playing, then always released.
        if (video_view.isplay()) {
            video_view.onstop();
        }
        video_view.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resetVolume();
        Util.deleteFile(new File(Util.getScreenShotPath()));
        unregisterNetChangeReceiver();
    }

    /**
     * Runs on the timer thread every second. While video plays and the audio service runs, the
     * service is told to pause when the floating-window service is also running, and is stopped
     * otherwise; any exception is ignored.
     */
    @SuppressWarnings("MissingPermission")
    public void stopAudioService() {
        try {
            if (video_view.isplay()) {
                if (Util.isServiceRunning(mContext, "com.zenbefen.android.factory.service.AudioService")) {
                    if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
                        Intent intent = new Intent(mContext, AudioService.class);
                        intent.putExtra("state", "pause");
                        intent.putExtra("outLink", AudioService.outLink);
                        mContext.startService(intent);
                    } else {
                        mContext.stopService(new Intent(mContext, AudioService.class));
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    public abstract void showSendDanmuLayout();

    public abstract void showMoreLayout();

    /**
     * Registers with the host context; the receiver stays registered until onDestroy or onreset
     * unregisters it.
     */
    private void registerNetChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, filter);
    }

    /**
     * 取消网络状态变化监听
     */
    private void unregisterNetChangeReceiver() {
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Forwards only connectivity-change broadcasts to checkNetWork.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }

    /**
     * Runs 500 ms after the last connectivity change. Offline shows a toast; mobile without
     * consent sets the warning text, marks usemobiledata and shows the tip; any other state clears
     * usemobiledata.
     */
    private Runnable netRunnable = new Runnable() {
        @Override
        public void run() {
            getNetState();
            if (netState == NetState.OffLine) {
                CustomToast.showToast(mContext, getResources().getString(R.string.video_network_error), Toast.LENGTH_SHORT);
            } else {
                if (netState == NetState.G4 && !ignoredata) {
                    tip_tv.setText(getResources().getString(R.string.video_use_mobile_network));
                    usemobiledata = true;
                    showTip();
                } else {
                    usemobiledata = false;
                }
            }
        }
    };

    private enum NetState {
        OffLine, Wifi, G4
    }

    /**
     * Set once the user accepts mobile data; it lets every later path skip the tip.
     */
    private boolean ignoredata;

    /**
     * Downloads into a folder named by the MD5 of the m3u8 URL; if that folder already exists, it
     * opens the VideoCache page instead. The bean id must parse as an int, while a duration that
     * does not parse is only logged and left unset.
     */
    public void download() {
        if (mPlayBean != null) {

            DownloadManager downloadmanager = DownloadService.getDownloadManager(mContext);
            String id = mPlayBean.getId();
            String target = DownLoadUtil.getPath() + Util.md5(mPlayBean.getM3u8()) + "/";

            //当前选集文件夹已下载，不再次下载
            File fileDir = new File(target);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(mPlayBean.getM3u8());
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mPlayBean.getTitle());
                downloadInfo.setFileSavePath(target);
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic("");
                downloadInfo.setCreate_time("" + System.currentTimeMillis());
                try {
                    downloadInfo.setDuration(Long.parseLong(mPlayBean.getDuration()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
            } else {
                Go2Util.goTo(mContext, Go2Util.join(module_sign, "VideoCache", null), "", "", null);
            }
        }
    }

    public abstract void seekTo();

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    /**
     * Debounces bursts of broadcasts: each one cancels the pending check, so only the last within
     * 500 ms runs.
     */
    private void checkNetWork() {
        handler.removeCallbacks(netRunnable);
        handler.postDelayed(netRunnable, 500);
    }

    /**
     * Playback phase: WaitingAd and WatingPlayVideo mean the data tip is holding back the ad or
     * the video, and the resume button uses this phase to continue.
     */
    private enum VideoState {
        Idle, WaitingAd, PlayAd, WatingPlayVideo, PlayVideo, Error
    }

    /**
     * Starts as PlayVideo, so a resume tap before any source was set only resumes the player.
     */
    private VideoState videoState = VideoState.PlayVideo;

    private int oldVolume;

    /**
     * Saves the current volume and mutes the music stream; resetVolume restores it later.
     */
    public void quiet() {
        oldVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Restores only a saved non-zero volume, then clears it; if the volume was already 0 when
     * muted, nothing is restored.
     */
    public void resetVolume() {
        if (oldVolume != 0) {
            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            oldVolume = 0;
        }
    }

    /**
     * Called by handler when the spinner appears and disappears, so subclasses keep danmaku in
     * step with buffering.
     */
    public abstract void pauseDanmu();
    public abstract void resumeDanmu();
    public abstract DanmakuUtil getDanmakuUtil();
}
