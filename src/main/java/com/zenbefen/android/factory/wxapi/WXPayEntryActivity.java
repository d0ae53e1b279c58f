/*
 * Inherits the intent handling and finish from its parent and replaces only onResp, which maps
 * errCode to a stored key and opens the URL saved under that key.
 */
package com.zenbefen.android.factory.wxapi;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信支付回到应用的入口（微信按 包名.wxapi.WXPayEntryActivity 找它）：按支付结果打开 WXPayUtil 保存的结果页
 * （0 成功，-2 取消，其余失败），然后关掉
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        String key = resp.errCode == BaseResp.ErrCode.ERR_OK ? "successUrl"
                : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancelUrl" : "errorUrl";
        // A key that was never saved yields the empty default as the target.
        Go2Util.goTo(this, "", SharedPreferenceService.getInstance(this).get(key, ""), "", null);
    }
}
