/*
 * Builds the share targets that the config lists, keeps a URL-keyed cache of loaded share images,
 * and starts a share. getSharePlats turns the configured names into IShare objects. displayImg
 * loads the image ahead of time into the static cache. startShare then reads that cache, or
 * decodes a local file, and calls the platform's send. startShare also wraps the caller's
 * listener, so a successful share by a signed-in user claims the share reward before the caller is
 * told.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享：配置的分享平台、分享图片的加载和发起分享
 */
public class ShareUtils {

    /**
     * Receives the share image from displayImg, or null when loading failed.
     */
    public interface IDisplayImgListener {
        void displayListener(Bitmap bitmap);
    }

    // 已取到的分享图片，按地址
    private static final Map<String, Bitmap> images = new HashMap<>();

    /**
     * 配置 attrs/share_plant 列出的平台，按配置的顺序；认不出的名字跳过
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> plats = new ArrayList<>();
        for (String name : ConfigureUtils.readSharePlat()) {
            // Names are trimmed, so spaces around the config entries still match the SharePlatform
            // keys.
            IShare plat = newPlat(activity, name.trim());
            if (plat != null) {
                plats.add(plat);
            }
        }
        return plats;
    }

    /**
     * Maps one SharePlatform key to its share class. An unknown key gives null, and getSharePlats
     * skips it.
     */
    private static IShare newPlat(Activity activity, String name) {
        switch (name) {
            case SharePlatform.SHARE_WEIXINFRIEND:
                return new WeiXin(activity);
            case SharePlatform.SHARE_WEIXINTIMELINE:
                return new WeiXinMoments(activity);
            case SharePlatform.SHARE_QQ:
                return new QQ(activity);
            case SharePlatform.SHARE_QQZONE:
                return new QQZone(activity);
            case SharePlatform.SHARE_SINA:
                return new SinaWeibo(activity);
            case SharePlatform.SHARE_MESSAGE:
                return new ShortMessage(activity);
            case SharePlatform.SHARE_EMAIL:
                return new Email(activity);
            default:
                return null;
        }
    }

    /**
     * 取分享图片。已取到的立即交给 listener 并返回；否则返回 null，取到后交给 listener（取不到时给 null）
     */
    public static Bitmap displayImg(Activity activity, final String url, final IDisplayImgListener listener) {
        // On a cache hit the listener is called synchronously, before this method returns.
        Bitmap bitmap = images.get(url);
        if (bitmap != null) {
            listener.displayListener(bitmap);
            return bitmap;
        }
        // On a miss the result comes only through the loader callback. Only successful loads are
        // cached, so after a failure the next call tries again.
        ImageLoaderUtil.loadingImg(activity, url, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                images.put(url, (Bitmap) resource);
                listener.displayListener((Bitmap) resource);
            }

            @Override
            public void onLoadFailed() {
                listener.displayListener(null);
            }
        });
        // null means "loading", so callers must use the listener to get the image.
        return null;
    }

    /**
     * 分享 bundle 的 title、content、content_url 和图片（本地 pic_path，没有时为 displayImg 取到的
     * pic_url）到 share。分享成功后登录用户领分享积分；listener 可为 null
     */
    public static void startShare(final Activity activity, String sign, IShare share, Bundle bundle,
                                  final IShare.ShareListener listener) {
        // The wrapper replaces any listener set on share before. It works with a null caller
        // listener, and the reward call runs before the caller's shareSuccess.
        share.setShareListener(new IShare.ShareListener() {
            @Override
            public void startShare() {
                if (listener != null) {
                    listener.startShare();
                }
            }

            @Override
            public void shareSuccess() {
                // The share reward is claimed only when a user token is present, that is, for a
                // signed-in user.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    ShareCallBack.shareCallBack(activity, "share");
                }
                if (listener != null) {
                    listener.shareSuccess();
                }
            }

            @Override
            public void shareFail() {
                if (listener != null) {
                    listener.shareFail();
                }
            }
        });
        // A local pic_path wins over the cache. When pic_path is empty, the bitmap is the cached
        // image for pic_url, or null if displayImg has not finished. WeiXin and SinaWeibo then
        // send without an image, while QQ and QQZone still use picUrl.
        String picUrl = bundle.getString("pic_url");
        String picPath = bundle.getString("pic_path");
        Bitmap bitmap = TextUtils.isEmpty(picPath) ? images.get(picUrl) : BitmapFactory.decodeFile(picPath);
        share.send(bundle.getString("content"), bundle.getString("title"), bundle.getString("content_url"), bitmap, picUrl);
    }

    /**
     * 同上；finish 为 true 时发起后关闭调用的页面（详情页正文里的分享按钮传 false，留在详情页）
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle bundle,
                                  IShare.ShareListener listener, boolean finish) {
        // The page is finished only after send has been called, so platforms that need the
        // activity to start their SDK or intent get it first.
        startShare(activity, sign, share, bundle, listener);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 分享的文字：内容摘要去掉 HTML 标签和首尾空白
     */
    public static String getShareContent(String brief) {
        // For example, "<b>Hi</b> " becomes "Hi". A null or empty brief gives "" instead of being
        // parsed.
        return TextUtils.isEmpty(brief) ? "" : Html.fromHtml(brief).toString().trim();
    }
}
