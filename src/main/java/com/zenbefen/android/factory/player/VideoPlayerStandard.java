/*
 * Default player on VideoPlayerBase with no danmaku: its danmaku hooks do nothing, and
 * getDanmakuUtil returns null. The constructor wires the angle toggle, and sends the share button
 * to the page's VideoPlayListener. Seeking and the full-screen ratio menu are implemented here.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * 标准播放器：没有弹幕。机位按钮展开机位列表，顶栏分享交给页面，"更多"里选全屏画面比例
 */
public class VideoPlayerStandard extends VideoPlayerBase {

    public VideoPlayerStandard(Context context) {
        super(context);
        open_visual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The angle list is shown while the toggle is checked and hidden otherwise.
                Util.setVisibility(visual_angle_layout, isChecked ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.share_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share does nothing when no page listener is set.
                if (videoPlayListener != null) {
                    videoPlayListener.share();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_standard;
    }

    /** 拖动进度条松手后跳到进度条的位置 */
    @Override
    public void seekTo() {
        // Seeks the video core to getResumeTime, the progress bar's position.
        video_view.seek(getResumeTime());
    }

    /** 全屏画面比例：0 为 50%、1 为 75%、2 适应屏幕、3 铺满，记在 videoratio 中 */
    @Override
    public void showMoreLayout() {
        final String[] items = getResources().getStringArray(R.array.video_ratio_items);
        MMAlert.showAlert(mContext, getResources().getString(R.string.video_ratio_title), items, null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int which) {
                // Indexes outside the menu are ignored. A valid choice is always saved to shared,
                // but the video is resized at once only in full screen; while windowed the choice
                // is only stored.
                if (which < items.length) {
                    shared.put(VideoPlayConstants.VIDEORATIO, which);
                    if (isFull) {
                        setVideoSize(which);
                    }
                }
            }
        }, null, false);
    }

    @Override
    public void showSendDanmuLayout() {
    }

    @Override
    public void pauseDanmu() {
    }

    @Override
    public void resumeDanmu() {
    }

    /**
     * Callers get null here and must check before using the danmaku layer.
     */
    @Override
    public DanmakuUtil getDanmakuUtil() {
        return null;
    }
}
