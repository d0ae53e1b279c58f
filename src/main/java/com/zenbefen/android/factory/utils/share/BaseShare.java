/*
 * Base for share platforms that hand off to another app: it holds the platform's icon key, icon
 * and name, and reports auth as complete and the session as valid at once. started announces the
 * start to the share listener; handOver launches an app that gives no result, and onResult handles
 * a client's answer. handOver and onResult both end by closing the share screen through
 * finishActivity, and OK, CANCEL and FAIL are the codes onResult reads.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.utils.IShare;

import java.util.Map;

/**
 * 交给客户端（微信、QQ、微博、短信、邮件）的分享平台：图标、名称，和客户端回答后的提示、回调与关页
 */
abstract class BaseShare extends IShare {
    /**
     * onResult treats any value other than OK or CANCEL as a failure.
     */
    static final int OK = 0, CANCEL = 1, FAIL = 2;
    /**
     * Key into the userdata icon map read by getIcon(Map).
     */
    private final String key;
    private final int icon;
    private final int name;

    BaseShare(Activity activity, String key, int icon, int name) {
        super(activity);
        this.key = key;
        this.icon = icon;
        this.name = name;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    /**
     * 分享页自己的图标，没有时用平台的
     */
    @Override
    public int getIcon(Map<String, Integer> userdata) {
        // A null map or no entry for key falls back to the platform icon.
        Integer id = userdata == null ? null : userdata.get(key);
        return id == null ? icon : id;
    }

    @Override
    public String getName() {
        return getString(name);
    }

    /**
     * 由客户端分享，不用先授权
     */
    @Override
    public void auth(AuthListener listener, boolean isgetUserInfo) {
        // Stored in the inherited fields, then completion is reported at once; a null listener
        // only skips the callback.
        this.authListener = listener;
        this.isgetUserInfo = isgetUserInfo;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public boolean byThirdApp() {
        return true;
    }

    @Override
    public boolean isSessionValid() {
        return true;
    }

    void started() {
        if (shareListener != null) {
            shareListener.startShare();
        }
    }

    /**
     * 交给不回答结果的系统应用（短信、邮件），然后关掉分享页
     */
    void handOver(Intent intent) {
        started();
        try {
            // When no app handles the intent, only the failure toast is shown and shareFail is not
            // called; the page is closed either way.
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.share_fail), 101);
        }
        finishActivity();
    }

    /**
     * 客户端的回答：提示，告诉监听者，关掉打开它的分享页
     */
    void onResult(int result) {
        if (result == OK) {
            showToast(getString(R.string.share_success), 102);
            if (shareListener != null) {
                shareListener.shareSuccess();
            }
        } else if (result == CANCEL) {
            // Cancel shows a toast but notifies no listener.
            showToast(getString(R.string.share_cancel), 100);
        } else {
            showToast(getString(R.string.share_fail), 101);
            if (shareListener != null) {
                shareListener.shareFail();
            }
        }
        // Runs for every result, so the page also closes after a failure.
        finishActivity();
    }
}
