// Stand-in for the Youzan store SDK's UserInfoEvent (com.youzan.sdk, not served): the store page
// asks who the app's user is.
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class UserInfoEvent {

    public abstract void call(IBridgeEnv env);
}
