/*
 * Base type for share targets. Each subclass supplies its icon, name, auth flow and send logic,
 * while this class holds the host Activity and the auth and share listeners. It also gives shared
 * helpers for toasts, string lookup and closing share screens. Subclasses that need user data or a
 * bundle-based send override the empty defaults.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zenbefen.android.factory.CompShareStyle5Activity;
import com.zenbefen.android.factory.ShareMXUNewActivity;
import com.zenbefen.android.factory.ShareNewActivity;
import com.zenbefen.android.factory.ShareOldActivity;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

public abstract class IShare {
    public interface ShareListener {
        public void startShare();

        public void shareSuccess();

        public void shareFail();

    }

    public interface AuthListener {
        public void onComplete();

        public void onCancel();

        public void onFail();
    }

    protected Activity mActivity;
    protected AuthListener authListener;
    protected ShareListener shareListener;
    protected boolean isgetUserInfo = false;

    /**
     * The no-argument constructor leaves mActivity null, so a subclass must set it before
     * getString, the showToast overloads or finishActivity are used.
     */
    public IShare() {
    }

    public IShare(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 获取分享图标
     */
    public abstract int getIcon();

    public abstract int getIcon(Map<String, Integer> userdata);

    /**
     * 分享名称
     */
    public abstract String getName();

    /**
     * 获取用户数据
     */
    public String getuserData() {
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    public abstract void auth(AuthListener listener, boolean isgetUserInfo);

    /**
     * 发送分享
     *
     * @param content 要分享的文字
     * @param title   要分享的文字标题
     * @param tagurl  要分享的链接
     */
    public abstract void send(String content, String title, String tagurl, Bitmap bitmap, String url);

    /**
     * @return 是否是第三方分享器 true 三方分享 false 自定义分享
     */
    public abstract boolean byThirdApp();

    public abstract boolean isSessionValid();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void send(Bundle bundle) {

    }

    protected void getUserInfo() {
    }

    /**
     * 仅在分享页面中结束activity
     */
    public void finishActivity() {
        // Only the four share activities are finished, so a share started from any other screen
        // leaves that screen open.
        if (mActivity instanceof ShareOldActivity || mActivity instanceof ShareNewActivity || mActivity instanceof ShareMXUNewActivity || mActivity instanceof CompShareStyle5Activity) {
            mActivity.finish();
        }
    }

    /**
     * 类里的getString
     */
    protected String getString(int res) {
        return mActivity.getString(res);
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * The overloads without a time argument pass 0 as the display time.
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(mActivity, msg, 0, type);
    }

    public void showToast(String msg, int time, int type) {
        CustomToast.showToast(mActivity, msg, time, type);
    }

    public void showToast(int msgid, int type) {
        CustomToast.showToast(mActivity, msgid, 0, type);
    }

    public void showToast(int msgid, int time, int type) {
        CustomToast.showToast(mActivity, msgid, time, type);
    }
}
