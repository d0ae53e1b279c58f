/*
 * Posts to Weibo through the Weibo SDK's WbShareHandler. send builds a message from the text and
 * link, adds the bitmap when there is one, creates and registers a new handler, and then shares.
 * The three WbShareCallback methods turn the SDK's answer into OK, CANCEL or FAIL.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 发一条新浪微博：文字加链接，有图片时带图。微博的回答以新 intent 回到分享页，分享页交给
 * getShareHandler().doResultIntent(intent, this)
 */
public class SinaWeibo extends BaseShare implements WbShareCallback {
    /**
     * Static so the share page can reach the handler from the last send when the result comes
     * back. It is null before the first send and is replaced on every send.
     */
    private static WbShareHandler shareHandler;

    public SinaWeibo(Activity activity) {
        super(activity, SharePlatform.SHARE_SINA, R.drawable.share_icon_sina, R.string.share_sina);
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject text = new TextObject();
        text.text = content + " " + tagurl;
        message.textObject = text;
        // Without a bitmap, only text is posted. ShareUtils gives null here when no image was
        // cached or decoded.
        if (bitmap != null) {
            ImageObject image = new ImageObject();
            image.setImageObject(bitmap);
            message.imageObject = image;
        }
        // A new handler is bound to the current activity on each send, and registerApp must run
        // before shareMessage.
        shareHandler = new WbShareHandler(mActivity);
        shareHandler.registerApp();
        // started() comes before shareMessage, so the start notice always comes before any result
        // callback.
        started();
        shareHandler.shareMessage(message, false);
    }

    @Override
    public void onWbShareSuccess() {
        onResult(OK);
    }

    @Override
    public void onWbShareCancel() {
        onResult(CANCEL);
    }

    @Override
    public void onWbShareFail() {
        onResult(FAIL);
    }
}
