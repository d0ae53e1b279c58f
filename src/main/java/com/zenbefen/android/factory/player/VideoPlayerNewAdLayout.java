/*
 * Ad layer that also runs an end ad. initAdLayout takes the PlayBean's m3u8 as the main video, and
 * onComplement shows end_bean. The endAd flag makes the finish after that ad call
 * player.onComplete instead of loading a video.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

/**
 * 按 PlayBean 播放的广告层：片头广告之后播正片；正片播完后播片尾广告，之后视频播完
 */
public class VideoPlayerNewAdLayout extends VideoPlayerAdLayout {
    private AdBaseBean adBase;
    private boolean endAd;

    public VideoPlayerNewAdLayout(Context context) {
        super(context);
    }

    public void initAdLayout(AdBaseBean adBase, PlayBean bean, VideoPlayerBase player, VideoPlayListener listener) {
        this.adBase = adBase;
        initAdLayout(adBase, bean.getM3u8(), player, listener);
    }

    /** 正片播完：播片尾广告 */
    public void onComplement() {
        endAd = true;
        // Without an end ad, showAd finishes at once, so player.onComplete still runs.
        showAd(adBase == null ? null : adBase.getEnd_bean());
    }

    @Override
    protected void onAdFinished() {
        if (endAd) {
            // Cleared first, so the next ad is treated as a pre-roll again.
            endAd = false;
            player.onComplete();
        } else {
            super.onAdFinished();
        }
    }
}
