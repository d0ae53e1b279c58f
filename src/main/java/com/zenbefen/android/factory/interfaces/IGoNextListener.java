/*
 * Single callback that passes the isLogin flag to the caller, which continues afterwards.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 校验完成后是否继续
 */
public interface IGoNextListener {
    void goNext(boolean isLogin);
}
