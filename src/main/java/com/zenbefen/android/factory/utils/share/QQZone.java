/*
 * Shares a link to QQ Zone, using the Tencent instance and the result listener inherited from QQ.
 * The request is of the image-and-text type, and images are passed as a list of web URLs.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.tencent.connect.share.QzoneShare;

import java.util.ArrayList;

/**
 * 分享链接到 QQ 空间，图片用网络地址
 */
public class QQZone extends QQ {

    public QQZone(Activity activity) {
        super(activity, SharePlatform.SHARE_QQZONE, R.drawable.share_icon_qzone, R.string.share_qzone);
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        Bundle params = new Bundle();
        // The image-and-text type takes its image as a list of URLs, not as one string, unlike the
        // QQ friend share.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, tagurl);
        // The list is always put in the Bundle. It holds one URL when url is not empty, and is
        // empty otherwise.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            images.add(url);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        started();
        tencent().shareToQzone(mActivity, params, listener());
    }
}
