// Stand-in for Sina Weibo SDK's WbShareCallback (com.sina.weibo.sdk, not served): the share result.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
