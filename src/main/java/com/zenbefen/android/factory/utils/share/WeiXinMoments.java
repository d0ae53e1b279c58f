/*
 * Shares the same web-page card as WeiXin, but to the WeChat Moments timeline instead of a single
 * chat.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 分享链接到微信朋友圈
 */
public class WeiXinMoments extends WeiXin {

    public WeiXinMoments(Activity activity) {
        super(activity, SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_icon_wechatmoments, R.string.share_weixin_moments);
    }

    /**
     * This scene is the only difference from WeiXin: the request building and result handling are
     * inherited.
     */
    @Override
    int scene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
