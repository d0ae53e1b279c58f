/*
 * Shares a web-page card through the WeChat SDK. send builds the page object, an optional
 * thumbnail and the request, then keeps itself in the static pending slot until the WeChat result
 * arrives through onResp. WeiXinMoments changes only the target scene, by overriding scene().
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享链接给微信好友。微信的回答到 wxapi.WXEntryActivity，再由 onResp 交回这里
 */
public class WeiXin extends BaseShare {
    /**
     * The largest side of the thumbnail, in pixels.
     */
    private static final int THUMB_SIZE = 150;
    // 等微信回答的分享
    private static WeiXin pending;

    public WeiXin(Activity activity) {
        this(activity, SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_icon_wechat, R.string.share_weixin);
    }

    /**
     * Package-private so WeiXinMoments can pass its own key, icon and name.
     */
    WeiXin(Activity activity, String key, int icon, int name) {
        super(activity, key, icon, name);
    }

    /**
     * Overridden to choose where the message is sent. Here it is a single chat.
     */
    int scene() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void send(String content, String title, String tagurl, Bitmap bitmap, String url) {
        // The API object is created and registered with the app id from Variable on every send.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Variable.WEIXIN_APP_ID);
        api.registerApp(Variable.WEIXIN_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = tagurl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        if (bitmap != null) {
            // 微信的缩略图要小：长边缩到 THUMB_SIZE
            float scale = THUMB_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction id differ between sends.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene();
        started();
        // pending is set before sendReq, because the answer can only be matched to this share
        // through it.
        pending = this;
        // When sendReq returns false, no answer will come, so the slot is cleared and the failure
        // is reported at once.
        if (!api.sendReq(req)) {
            pending = null;
            onResult(FAIL);
        }
    }

    /**
     * 微信对分享的回答
     */
    public static void onResp(BaseResp resp) {
        // The slot is cleared before the result is reported, so an answer that comes twice, or
        // with no share waiting, is ignored. Codes other than OK and user-cancel count as FAIL.
        WeiXin share = pending;
        pending = null;
        if (share != null) {
            share.onResult(resp.errCode == BaseResp.ErrCode.ERR_OK ? OK
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? CANCEL : FAIL);
        }
    }
}
