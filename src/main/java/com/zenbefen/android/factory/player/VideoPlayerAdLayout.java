/*
 * Pre-roll ad layer shown over the player. initAdLayout stores the main URL, the player and the
 * page, then calls showAd, which either plays the ad or, with no bean or material, finishes at
 * once. While an ad is on, a main-thread Handler runs tick once a second to count remain down.
 * Reaching zero or tapping skip calls finishAd, which stops the timer, frees any ad video, hides
 * the layer and calls onAdFinished. The page must forward onResume, onPause and onDestroy here to
 * hold or stop the timer.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * 播放器上的片头广告：图片或视频素材，右上角倒计时（VideoPlayerUtil.getAdTime），is_over 为 1 时可跳过，
 * 点击广告打开其链接。广告结束后把正片地址交给页面（VideoPlayListener.loadVideoUrl），没有页面时直接播放
 */
public class VideoPlayerAdLayout extends RelativeLayout {
    protected VideoPlayerBase player;
    protected VideoPlayListener listener;
    private String videoUrl;
    private boolean adOn;
    private boolean paused;
    /**
     * Milliseconds left of the current ad.
     */
    private int remain;
    private final ImageView adImage;
    private final RelativeLayout adVideoContainer;
    private NormalPlayer adVideo;
    private final TextView countdown;
    private final TextView skip;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remain -= 1000;
            // Example: remain 2500 shows 3, then 1500 shows 2, then 500 shows 1, and the next tick
            // reaches -500 and finishes the ad.
            if (remain <= 0) {
                finishAd();
            } else {
                showRemain();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public VideoPlayerAdLayout(Context context) {
        super(context);
        // Children are added bottom to top: ad video, then the ad image over it, then the
        // countdown at top right and the skip button at bottom right.
        setBackgroundColor(0xff000000);
        adVideoContainer = new RelativeLayout(context);
        addView(adVideoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        countdown = new TextView(context);
        countdown.setTextColor(0xffffffff);
        countdown.setBackgroundColor(0x88000000);
        countdown.setPadding(12, 6, 12, 6);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(countdown, lp);
        skip = new TextView(context);
        skip.setText(R.string.video_ad_skip);
        skip.setTextColor(0xffffffff);
        skip.setBackgroundColor(0x88000000);
        skip.setGravity(Gravity.CENTER);
        skip.setPadding(12, 6, 12, 6);
        LayoutParams skipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipLp.addRule(ALIGN_PARENT_RIGHT);
        skipLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(skip, skipLp);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAd();
            }
        });
    }

    /** 片头广告（adBase 的 start_bean）之后播放 videoUrl */
    public void initAdLayout(AdBaseBean adBase, String videoUrl, VideoPlayerBase player, VideoPlayListener listener) {
        this.videoUrl = videoUrl;
        this.player = player;
        this.listener = listener;
        showAd(adBase == null ? null : adBase.getStart_bean());
    }

    /** 播放一条广告；没有广告或没有素材时立即结束 */
    protected void showAd(final AdBean bean) {
        // An empty ad still goes through finishAd, so the main video is handed on without delay.
        if (bean == null || TextUtils.isEmpty(bean.getMaterial())) {
            finishAd();
            return;
        }
        adOn = true;
        paused = false;
        setVisibility(VISIBLE);
        // Only type "video" plays through an embedded NormalPlayer; any other type is loaded as an
        // image.
        if ("video".equals(bean.getType())) {
            adImage.setVisibility(GONE);
            adVideo = new NormalPlayer(getContext());
            adVideoContainer.addView(adVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adVideo.setUrl(bean.getMaterial());
            adVideo.play();
        } else {
            adImage.setVisibility(VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), bean.getMaterial(), adImage);
        }
        // Skip is offered only when is_over is "1".
        skip.setVisibility("1".equals(bean.getIs_over()) ? VISIBLE : GONE);
        // The whole layer opens the ad link on tap; when there is no link, the click listener is
        // cleared.
        setOnClickListener(TextUtils.isEmpty(bean.getLink()) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(getContext(), "", bean.getLink(), "", null);
            }
        });
        remain = VideoPlayerUtil.getAdTime(bean);
        showRemain();
        // Removes a pending tick, so repeated showAd calls do not run two countdowns.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    private void showRemain() {
        // Rounds up to whole seconds, e.g. 1500 ms shows 2.
        countdown.setText(getResources().getString(R.string.video_ad_countdown, (remain + 999) / 1000));
    }

    /**
     * The layer is hidden and the ad video freed before onAdFinished, so the main video starts
     * without the ad over it.
     */
    private void finishAd() {
        adOn = false;
        handler.removeCallbacks(tick);
        releaseAdVideo();
        setVisibility(GONE);
        onAdFinished();
    }

    /** 片头广告结束：交给页面决定播网络地址还是缓存 */
    protected void onAdFinished() {
        if (listener != null) {
            listener.loadVideoUrl(videoUrl);
        } else if (player != null) {
            player.setVideoUrl(videoUrl);
        }
    }

    private void releaseAdVideo() {
        if (adVideo != null) {
            adVideo.onDestroy();
            adVideoContainer.removeView(adVideo);
            adVideo = null;
        }
    }

    public void setAdVideoSize(int width, int height) {
        // Zero or negative sizes are ignored and the current layout is kept.
        if (width > 0 && height > 0) {
            setLayoutParams(new LayoutParams(width, height));
        }
    }

    public boolean isAdOn() {
        return adOn;
    }

    public void onResume() {
        // The paused flag keeps a resume without a prior pause, or a second resume, from posting
        // an extra tick.
        if (adOn && paused) {
            paused = false;
            if (adVideo != null) {
                adVideo.play();
            }
            handler.postDelayed(tick, 1000);
        }
    }

    public void onPause() {
        if (adOn && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            if (adVideo != null) {
                adVideo.onpause();
            }
        }
    }

    public void onStop() {
        // Stopping only pauses; onResume continues the ad from where it was.
        onPause();
    }

    public void onDestroy() {
        // Unlike finishAd, this does not call onAdFinished, so no main video is started.
        adOn = false;
        handler.removeCallbacks(tick);
        releaseAdVideo();
    }
}
