/*
 * Shares a link card to QQ friends through the Tencent SDK. send fills a Bundle with the title,
 * summary, target link, optional image URL and app name, marks the share as started, and hands the
 * Bundle to the SDK. The IUiListener from listener() turns the SDK callbacks into OK, FAIL or
 * CANCEL results. QQZone reuses tencent() and listener() and only changes how the request is
 * built.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享链接给 QQ 好友，图片用网络地址
 */
public class QQ extends BaseShare {

    public QQ(Activity activity) {
        this(activity, SharePlatform.SHARE_QQ, R.drawable.share_icon_qq, R.string.share_qq);
    }

    /**
     * Package-private so QQZone can pass its own platform key, icon and name while keeping this
     * class's SDK setup and result mapping.
     */
    QQ(Activity activity, String key, int icon, int name) {
        super(activity, key, icon, name);
    }

    /**
     * Creates a Tencent instance on each call, using the app id in Variable. That id must already
     * be loaded from the config before a share starts.
     */
    Tencent tencent() {
        return Tencent.createInstance(Variable.TENCENT_ZONE_APP_ID, mActivity);
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, tagurl);
        // The image URL key is added only when a URL is given, so a null or empty url leaves the
        // card without an image.
        if (!TextUtils.isEmpty(url)) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, url);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, Variable.APP_NAME);
        // started() runs before the SDK call, so a result reported through the listener always
        // follows the start notice.
        started();
        tencent().shareToQQ(mActivity, params, listener());
    }

    /**
     * Ignores the response and error details: completion maps to OK, an error to FAIL and a cancel
     * to CANCEL.
     */
    IUiListener listener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                onResult(OK);
            }

            @Override
            public void onError(UiError error) {
                onResult(FAIL);
            }

            @Override
            public void onCancel() {
                onResult(CANCEL);
            }
        };
    }
}
