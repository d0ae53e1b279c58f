/*
 * The activity has no UI of its own. Each intent, whether it arrives at creation or when the
 * activity is reused, is handed to the WeChat API to decode into a callback, and the activity then
 * finishes at once. onResp routes a SendAuth.Resp to ThirdPlatUtil and every other response to
 * WeiXin; incoming requests are ignored.
 */
package com.zenbefen.android.factory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回到应用的入口（微信按 包名.wxapi.WXEntryActivity 找它）：把微信对登录的回答交给 ThirdPlatUtil，对分享的回答交给 WeiXin，然后关掉
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Variable.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The auth check comes first, because any response that is not an auth result falls
        // through to the share handler.
        if (resp instanceof SendAuth.Resp) {
            ThirdPlatUtil.onWeixinResp((SendAuth.Resp) resp);
            return;
        }
        WeiXin.onResp(resp);
    }
}
