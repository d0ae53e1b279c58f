package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 下载按钮（音视频详情页），图标由布局给出
 */
public class VideoDownloadIcon extends ImageView {

    public VideoDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
