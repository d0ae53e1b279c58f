/*
 * Callback for a login result: subclasses must handle success, while cancel defaults to doing
 * nothing.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * 登录结果回调，取消登录可不处理
 */
public abstract class ILoginListener {
    public abstract void onLoginSuccess(Context mContext);

    public void onLoginCancel(Context mContext) {
    }
}
