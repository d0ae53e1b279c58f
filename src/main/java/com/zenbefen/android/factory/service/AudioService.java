/*
 * Plays one audio stream at a time in a background service, steered by start intents whose "state"
 * extra is "play", "pause", "playing" or "stop". onStartCommand stores the requested state in two
 * preference stores and then does one of four things: builds a fresh ExoPlayer through playMusic,
 * pauses it, resumes it, or stops the service. A pooled worker thread runs run(), which polls the
 * player every 200 ms while the app is in the foreground and broadcasts position, total and
 * completion. Seek percentages arrive through a registered receiver, and phone calls pause
 * playback. onDestroy releases the player, unregisters the receiver, clears the stored playback
 * keys and hands the worker's future back to the pool.
 */
package com.zenbefen.android.factory.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.ThreadPoolUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import java.util.concurrent.Future;

public class AudioService extends Service implements Runnable {
    /**
     * 音频播放的模式
     */
    public static String MODE = "";
    /**
     * Replaced by each start intent's "outLink" extra, even when that extra is absent, and passed
     * unchanged to every notification update.
     */
    public static String outLink;

    /**
     * 音频播放对象
     */
    private SimpleExoPlayer player = null;
    /**
     * Receives PLAY_STATE and the VOD position and duration values; reSetAudioSharedPreference
     * blanks these keys on destroy.
     */
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Receives AUDIO_STATE and VOD_IS_QUICK_CLOSE, and is cleared when the service is destroyed.
     */
    private AudioSharedPreference audioSharedPreference;

    /**
     * Key under which onStartCommand stores the last requested state string, including values it
     * does not act on.
     */
    public static final String PLAY_STATE = "audio_play_state"; // 播放状态

    public static final String VOD_PLAY_CHINNAL_ID = "vod_play_chinnal_id";// 当前播放的频道id
    public static final String VOD_PLAY_ID = "vod_play_id";
    public static final String VOD_PLAY_NAME = "vod_play_name";// 当前播放的单个音频名称
    public static final String VOD_PLAY_POSITION = "vod_play_position";// 用于列表音频播放，位置点
    public static final String VOD_PLAY_PROGRAM = "vod_play_program";// 当前播放的单个音频的节目单名称
    public static final String VOD_PLAY_URL = "vod_play_url";// 当前播放的单个音频的url
    public static final String VOD_PLAY_LOGO = "vod_play_logo";// 当前播放的单个音频的默认封面
    public static final String VOD_PLAY_FID = "vod_play_fid";// 当前播放的单个音频的文章id
    public static final String VOD_IS_QUICK_CLOSE = "is_quick_close";// 当前播放的单个音频是否是快讯
    /**
     * Written by pauseAudio in milliseconds from the player, and reset to an empty string rather
     * than a number by reSetAudioSharedPreference.
     */
    public static final String VOD_PLAY_CURRENTPOS = "vod_play_currentpos";
    public static final String VOD_PLAY_TOTALPOS = "vod_play_totalpos";
    public static final String MUSICCENTER_PLAY_ID = "musiccenter_paly_id";// 音频中心音频播放id
    public static final String MUSICCENTER_PLAY_NAME = "musiccenter_paly_name";// 音频中心音频播放名称
    public static final String MUSICCENTER_PLAY_SINGER = "musiccenter_paly_singer";// 音频中心音频播放歌手
    public static final String MUSICCENTER_PLAY_PIC_WIDTH = "musiccenter_paly_pic_width";// 音频中心音频播放图片宽度
    public static final String MUSICCENTER_PLAY_PIC_HEIGHT = "musiccenter_paly_pic_height";// 音频中心音频播放图片高度
    public static final String MUSICCENTER_PLAY_URL = "musiccenter_paly_url";// 音频中心音频播放url
    public static final String MUSICCENTER_PLAY_INDEXPIC = "musiccenter_paly_indexpic";// 音频中心音频播放图片
    public static final String MUSICCENTER_PLAY_TUNE_TYPE = "musiccenter_paly_tune_type";// 音频中心音频类型

    public static final String LIVE_PLAY_CHINNAL_ID = "live_play_chinnal_id";// 当前播放的频道id
    public static final String LIVE_PLAY_ID = "live_play_id";
    public static final String LIVE_PLAY_NAME = "live_play_name";// 当前播放的直播名称
    public static final String LIVE_PLAY_POSITION = "live_play_position";// 用于列表音频，位置
    public static final String LIVE_PLAY_PROGRAM = "live_play_program";// 当前播放的节目单名称
    public static final String LIVE_PLAY_URL = "live_play_url";// 当前播放的url
    public static final String LIVE_PLAY_LOGO = "live_play_logo";// 当前播放的默认封面
    public static final String LIVE_PLAY_ZONE = "live_play_zone";// 当前播放的是哪里的直播

    /**
     * Last state requested by a start intent, or "pause" after pauseAudio; the "play" and "stop"
     * checks in onStartCommand read it.
     */
    private String state;
    /**
     * Handle of the run() loop; playMusic starts a new loop only when this is null or done.
     */
    private Future<String> future;
    /** A stream that fails is rebuilt this many times in a row, then left stopped. */
    private static final int MAX_ERROR_RETRIES = 3;
    /**
     * Counts rebuilds since the player last reached STATE_READY; an explicit "play" request also
     * resets it to 0.
     */
    private int errorRetries;
    /**
     * 自定义广播，接收前台发送的拖动事件
     */
    private SeekBarBroadcastReceiver receiver;
    /**
     * Stays null when the phone permission check fails, so no call-state listener is registered
     * and no call-state snapshot is taken.
     */
    private TelephonyManager mTelephonyManager;
    /**
     * Call state captured at the end of each onStartCommand; the phone listener pauses only on a
     * non-idle state that differs from it, so a call already active when playback started does not
     * pause it.
     */
    private int mInitialCallState;
    private AudioManager mAudioMgr;
    public final static String Audio_Name = AudioService.class.getName();

    /**
     * Pauses the existing player without releasing it, so a later "playing" request resumes at the
     * same position. It broadcasts "pause" and saves position and duration in milliseconds. With
     * no player it does nothing, not even the broadcast.
     */
    private void pauseAudio() {
        if (player != null) {
            state = "pause";
            if (!TextUtils.isEmpty(MODE)) {
                // The notification is only refreshed when MODE is non-empty.
                mRadioNotification.show(AudioService.this, STATE_PAUSE, MODE, outLink);
            }
            player.setPlayWhenReady(false);
            playing = false;
            toSendBroadcast(state);
            long currentDur = player.getCurrentPosition();
            // For a live or not yet prepared stream this can be C.TIME_UNSET, and that value is
            // stored as is.
            long totalDur = player.getDuration();
            mSharedPreferenceService.put(AudioService.VOD_PLAY_CURRENTPOS, currentDur);
            mSharedPreferenceService.put(AudioService.VOD_PLAY_TOTALPOS, totalDur);

        }
    }

    /**
     * Last non-empty URL from a start intent; it is kept across intents, so a later "play" or
     * "playing" without a URL rebuilds the same stream. run() reads it on every pass.
     */
    private String url;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before any loop starts, because run() exits once isRun is false and both
        // onDestroy and completion clear it.
        isRun = true;
        Variable.SERVICE_NAMES.add(getClass().getName());
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        audioSharedPreference = AudioSharedPreference.getInstance(this);
        mRadioNotification = new RadioNotification(this);
        receiver = new SeekBarBroadcastReceiver();
        // 定义一个IntentFilter对象，接收拖动seekbar的广播
        IntentFilter filter = new IntentFilter(getPackageName() + ".seekBar");
        // 将BroadcastReceiver注册到指定的Context中
        getApplicationContext().registerReceiver(receiver, filter);
        //设置电话监听事件，来电时暂停播放
        if (PermissionUtil.Phone(getApplicationContext())) {
            mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // 对电话呼叫状态监听   PhoneStateListener监听手机的各种状态（通过TelephonyManager来监听）
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Built once and shared by every media source buildMediaSource creates; it reports
        // transfers to BANDWIDTH_METER.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // The Handler binds to the thread running onCreate, which is the main thread for a
        // service.
        mainHandler = new Handler();
    }

    private RadioNotification mRadioNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The URL is replaced only when the extra is non-empty; otherwise the previous URL is
        // reused.
        if (intent.getStringExtra("url") != null && !Util.isEmpty(intent.getStringExtra("url"))) {
            this.url = intent.getStringExtra("url");
        }
        // The intent must carry a "state" extra, because the equals calls below dereference it; an
        // unrecognised value is stored but changes nothing else.
        state = intent.getStringExtra("state");
        outLink = intent.getStringExtra("outLink");
        String isClose = intent.getStringExtra("isClose");
        audioSharedPreference.putString(VOD_IS_QUICK_CLOSE, isClose);
        LogUtil.d("outLink:" + outLink);
        mSharedPreferenceService.put(AudioService.PLAY_STATE, state);
        audioSharedPreference.putString(AUDIO_STATE, state);
        // "play" always throws away any existing player and restarts from the stored URL with a
        // full retry budget.
        if (state.equals("play")) {
            if (player != null) {
                player.release();
                player = null;
            }
            errorRetries = 0;
            try {
                playMusic(url);
                // Sent after playMusic returns. That includes an empty URL, where playMusic does
                // nothing, so listeners can receive "play" with no player. An exception skips it.
                toSendBroadcast(state);//发送状态改变广播
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (state.equals("pause")) {
            pauseAudio();
        } else if (state.equals("playing")) {
            // Resumes in place; when no player exists, a new one is built from the stored URL, but
            // this branch sends no state broadcast.
            if (player != null) {
                if (!TextUtils.isEmpty(MODE)) {
                    mRadioNotification.show(AudioService.this, STATE_PLAY, MODE, outLink);
                }
                player.setPlayWhenReady(true);
                toSendBroadcast(state);//发送状态改变广播
            } else {
                try {
                    playMusic(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (state.equals("stop")) {
            audioSharedPreference.putString(AUDIO_STATE, state);
            toSendBroadcast("stop");
            // stopSelf leads to onDestroy, which releases the player and clears both preference
            // stores.
            stopSelf();
        }
        if (mTelephonyManager != null) {
            mInitialCallState = mTelephonyManager.getCallState();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // onStartCommand never receives a null intent.
        return Service.START_NOT_STICKY;
    }


    /**
     * Values passed to RadioNotification.show; this class passes STATE_PLAY and STATE_PAUSE.
     */
    public final static int STATE_PLAY = 0; // 播放
    public final static int STATE_PLAYING = 1;
    public final static int STATE_PAUSE = 2; // 暂停
    public final static int STATE_RESET = 3;

    /**
     * 发送状态改变广播
     *
     * @param state
     */
    private void toSendBroadcast(String state) {
        // The action is the package name plus ".media.state", and the "state" extra carries the
        // same string that was stored.
        Intent it = new Intent(getPackageName() + ".media.state");
        it.putExtra("state", state);
        sendBroadcast(it);
    }

    /**
     * Metered factory used for HLS and extractor sources and for DASH and SmoothStreaming chunks;
     * manifests are fetched through a separate factory without the meter.
     */
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Static, so every instance of the service feeds one meter, and adaptive track selection reads
     * its estimates.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER =
            new DefaultBandwidthMeter();
    private Handler mainHandler;

    /**
     * 播放音频，出错时重新播放（连续 MAX_ERROR_RETRIES 次为止）
     *
     * @param url 音频地址
     * @throws Exception
     */
    private void playMusic(final String url) throws Exception {
        // An empty URL leaves everything unchanged and adds no listener.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.d("\u64ad\u653e\u5e7f\u64ad\uff1a" + url);
            if (player != null) {
                player.release();
                player = null;
            }
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();
            // Each call builds a new player, track selector and load control, so every retry
            // starts from a clean state.
            player = ExoPlayerFactory.newSimpleInstance(AudioService.this, trackSelector, loadControl);
            // An unsupported content type throws here, after the player is created but before
            // prepare, and the exception reaches the caller's catch block.
            final MediaSource videoSource = buildMediaSource(Uri.parse(url));
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            if (!TextUtils.isEmpty(MODE)) {
                mRadioNotification.show(AudioService.this, STATE_PLAY, MODE, outLink);
            }
            // Starts the progress loop in run() unless a previous loop is still running.
            if (future == null || future.isDone()) {
                future = ThreadPoolUtil.executeCachedThread(this);
            }
            // The listener is attached to this player only; a rebuild drops it along with the
            // released player and attaches a new one.
            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == ExoPlayer.STATE_READY) {
                        // Resetting the count on READY makes the limit apply only to consecutive
                        // failures.
                        errorRetries = 0;
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // The post-increment compares the old value: with counts 0, 1 and 2 the stream
                    // is rebuilt, and at 3 it stays stopped, giving three rebuilds.
                    if (errorRetries++ >= MAX_ERROR_RETRIES) {
                        return;
                    }
                    try {
                        // The recursive call releases the failed player before building its
                        // replacement.
                        playMusic(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player first stops the polling thread from reporting further progress,
        // because it checks for null.
        if (player != null) {
            player.release();
            player = null;
        }
        // The polling loop sees this on its next check and ends.
        isRun = false;
        //当服务销毁时，注销广播
        if (receiver != null) {
            getApplicationContext().unregisterReceiver(receiver);
        }
        playing = false;
        // Cleared so that notifications stay hidden until MODE is set again.
        MODE = "";
        mRadioNotification.remove();
        // This also clears audioSharedPreference, and the next line clears it once more through
        // the instance field.
        reSetAudioSharedPreference();
        if (audioSharedPreference != null) {
            audioSharedPreference.clear();
        }
        // The focus listener is abandoned only when an AudioManager is present, and is then set to
        // null.
        if (mAudioFocusChangeListener != null) {
            if (mAudioMgr != null) {
                mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            }
            mAudioFocusChangeListener = null;
        }
        ThreadPoolUtil.releaseThreadPool(future);
    }


    /**
     * 自定义广播接收器，用来接收拖动进度的广播。
     */
    private class SeekBarBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //拿到进度百分比，跳转播放位置
            int currentPos = intent.getIntExtra("seekBarPosition", 0);
            LogUtil.d("" + currentPos);
            if (player != null) {
                // Multiplication comes before division, so with 25 and a duration of 200000 ms the
                // seek goes to 50000 ms. Playback always resumes after the seek.
                player.seekTo(currentPos * player.getDuration() / 100);//设置当前播放的位置
                player.setPlayWhenReady(true);
            }

        }
    }

    /**
     * 是否运行
     */
    public static Boolean isRun = true;
    /**
     * 是否播放
     */
    public static Boolean playing = false;


    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null because the service is only started with intents and offers no binding.
        return null;
    }

    @Override
    public void run() {
        // 发送 播放音频播放的状态
        while (isRun) {
            if (Util.isRunningForeground(this)) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    if (player != null) {
                        if (player.getPlayWhenReady()) {
                            playing = true;
                            long p = 0;
                            long t = 0;
                            p = player.getCurrentPosition();
                            t = player.getDuration();
                            // For URLs containing "playlist.m3u8" the front end receives 0/0, and
                            // the completion check below can never fire.
                            if (url.contains("playlist.m3u8")) {
                                p = 0;
                                t = 0;
                            }
                            Intent intent = new Intent(getPackageName() + ".progress");
                            intent.putExtra("position", p);
                            intent.putExtra("total", t);
                            sendBroadcast(intent);// 发送广播，前台接收显示

                            // A total of 0 (live) or below (unknown, C.TIME_UNSET) must not
                            // count as finished.
                            if (t > 0 && p >= t) {// 设置播放到尽头结束音频播放
                                // Ends this loop before stopSelf; onDestroy clears the flag again.
                                isRun = false;
                                Intent completionIntent = new Intent(getPackageName() + ".complete");
                                sendBroadcast(completionIntent);
                                // Written straight to the preferences because this path does not
                                // go through onStartCommand.
                                audioSharedPreference.putString(AUDIO_STATE, "stop");
                                stopSelf();
                            }
                        } else {
                            playing = false;
                        }
                    }


                } catch (Exception e) {
                }
            } else {
                // Cancels the notification posted under id 1 before stopping, so nothing stays on
                // screen once the app is in the background.
                NotificationManager manager = (NotificationManager) AudioService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(1);
                stopSelf();
                break;
            }
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The type is inferred from the URI, for example ".m3u8" gives TYPE_HLS and a plain ".mp3"
        // gives TYPE_OTHER.
        @C.ContentType int type = com.google.android.exoplayer2.util.Util.inferContentType(uri);
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming fetch their manifest through an unmetered factory and
                // their chunks through the metered shared factory; a null listener means source
                // events go nowhere.
                mediaSource = new DashMediaSource(uri,
                        buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource(uri,
                        buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, null);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, null);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource(uri, mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), mainHandler, null);
                break;
            default: {
                // Unknown types end in an exception, which playMusic passes on to its caller.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return mediaSource;
    }


    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves local, asset and content URIs itself and hands http and
        // https to the factory built below.
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(
            DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is built from the application's name field.
        return new DefaultHttpDataSourceFactory(com.google.android.exoplayer2.util.Util.getUserAgent(this, getApplicationInfo().name),
                bandwidthMeter);
    }

    /**
     * 静态变量AUDIO_STATE用于与外界沟通当前音频的状态
     */
    public static String AUDIO_STATE = "audio_state";

    /**
     * On a call-state change to a non-idle state that differs from the snapshot, it pauses the
     * player and broadcasts the package name plus ".telephone". The state string, preferences and
     * notification are left unchanged. Example: a snapshot of IDLE followed by RINGING pauses
     * playback, while a snapshot of OFFHOOK followed by OFFHOOK does nothing. A return to IDLE
     * does not resume playback.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String inComingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) { // 非空闲状态，即响铃或接听中
                if (state != mInitialCallState) { // 通话状态发生变化
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    //发送广播，通知界面停止播放
                    Intent broadcast = new Intent(getPackageName() + ".telephone");
                    sendBroadcast(broadcast);
                }
            }
        }
    };
    /**
     * 音频焦点发送变化监听
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent focus loss is handled; transient loss is ignored, and the pause
            // happens only while run() has marked playback as active.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {//长时间失去焦点
                if (playing) {
                    pauseAudio();
                }
            }
        }
    };

    /**
     * Static, so other code can reset the stored playback keys without a running service; it uses
     * the application instance as context. Positions are reset to -1, LIVE_PLAY_ZONE to -3 and all
     * other keys to "". It also clears the audio preference store and the floating view's current
     * channel.
     */
    public static void reSetAudioSharedPreference() {
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        mSharedPreferenceService.put(AudioService.PLAY_STATE, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_CHINNAL_ID, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_ID, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_NAME, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_POSITION, -1);
        mSharedPreferenceService.put(AudioService.VOD_PLAY_PROGRAM, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_URL, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_LOGO, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_FID, "");
        mSharedPreferenceService.put(AudioService.VOD_IS_QUICK_CLOSE, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_CURRENTPOS, "");
        mSharedPreferenceService.put(AudioService.VOD_PLAY_TOTALPOS, "");

        // ===========================清空直播
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_ID, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_CHINNAL_ID, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_LOGO, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_NAME, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_POSITION, -1);
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_PROGRAM, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_URL, "");
        mSharedPreferenceService.put(AudioService.LIVE_PLAY_ZONE, -3);

        AudioSharedPreference audioSharedPreference = AudioSharedPreference.getInstance(BaseApplication.getInstance());
        audioSharedPreference.clear();
        FloatViewUtil.clearCurrentChannle();
    }

}
