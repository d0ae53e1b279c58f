/*
 * Result callback pair: success passes the loaded UserBean, while error carries no detail.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.UserBean;

/**
 * Util.getUserInfo 的回调
 */
public interface LoadUserInfoListener {
    void success(UserBean bean);

    void error();
}
