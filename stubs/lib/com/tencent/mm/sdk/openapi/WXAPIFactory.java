// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, a sharing and payment service that
// can't be had). There is no WeChat client: a registered app's message counts as sent, and a payment
// is never made. The answer comes back the way WeChat sends it, by starting the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a payment), which hands its intent to
// handleIntent. A sign-in request goes nowhere unless the WeChat app is installed; then it is
// answered with a code made here, or refused when the app registered no WeChat app id.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Each answer intent here is built by sendReq and read back by handleIntent in this same class,
 * through the extra keys below, rather than coming from the WeChat client.
 */
public class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type", ERR = "_wxapi_baseresp_errcode",
            TRANSACTION = "_wxapi_baseresp_transaction", PREPAY_ID = "_wxapi_payresp_prepayid",
            CODE = "_wxapi_sendauth_resp_token", STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    /**
     * checkSignature is ignored here; in the WeChat SDK it decides whether the WeChat client's
     * signature is verified.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return createWXAPI(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private final String appId;
        private boolean registered;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            registered = !TextUtils.isEmpty(appId) && appId.equals(this.appId);
            return registered;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !(registered || req instanceof SendAuth.Req)) {
                return false;
            }
            Intent answer = new Intent();
            answer.putExtra(TYPE, req.getType());
            answer.putExtra(TRANSACTION, req.transaction);
            String entry = "WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (Exception e) {
                    return false;
                }
                answer.putExtra(ERR, registered ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED);
                answer.putExtra(CODE, registered ? UUID.randomUUID().toString().replace("-", "") : null);
                answer.putExtra(STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                entry = "WXPayEntryActivity";
                answer.putExtra(PREPAY_ID, ((PayReq) req).prepayId);
                // Every payment is answered here as cancelled by the user (-2), whatever the
                // request holds, where WeChat reports the real outcome.
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                Log.i("WXAPI", "pay " + ((PayReq) req).prepayId + ": not paid");
            } else {
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                boolean ok = send.message != null && send.message.mediaObject != null;
                answer.putExtra(ERR, ok ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_SENT_FAILED);
                Log.i("WXAPI", "send to scene " + send.scene + ": " + (ok ? send.message.title : ""));
            }
            answer.setClassName(context, context.getPackageName() + ".wxapi." + entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(answer);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(TYPE, 0) == SendAuth.TYPE) {
                resp = new SendAuth.Resp();
                ((SendAuth.Resp) resp).code = intent.getStringExtra(CODE);
                ((SendAuth.Resp) resp).state = intent.getStringExtra(STATE);
            } else if (intent.getIntExtra(TYPE, 0) == PayReq.TYPE) {
                resp = new PayResp();
                ((PayResp) resp).prepayId = intent.getStringExtra(PREPAY_ID);
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void unregisterApp() {
            registered = false;
        }
    }
}
