// Stand-in for the Youzan store SDK's ShareDataEvent (com.youzan.sdk, not served): the store page
// asks the app to share a product.
package com.youzan.sdk.web.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class ShareDataEvent {

    public abstract void call(IBridgeEnv env, GoodsShareModel data);
}
