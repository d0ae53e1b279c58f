/*
 * Starts a WeChat Pay request through the Tencent SDK, after the constructor registers the app id
 * with an IWXAPI. The one-argument goWXPay fetches order payment parameters from the server behind
 * a progress dialog. parse reads those parameters and stores the callback urls in shared
 * preferences, and sendPayReq hands the resulting PayReq to the WeChat client. The multi-argument
 * goWXPay skips the server request and sends the given values directly.
 */
package com.zenbefen.android.factory.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.WXPayBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMProgress;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtil {
	private ProgressDialog mDialog;
	private IWXAPI api;
	private Context mContext;

	public WXPayUtil(Context con) {
		this.mContext = con;
		initWXPlat(mContext);
	}

	private void initWXPlat(Context con) {
		// The api must be created and registered before any sendReq call, which is why the
		// constructor does it.
		api = WXAPIFactory.createWXAPI(con, Variable.WEIXIN_APP_ID);
		api.registerApp(Variable.WEIXIN_APP_ID);
	}

	/**
	 * 获取支付参数
	 */
	public void goWXPay(final String param) {

		mDialog = MMProgress.showProgressDlg(mContext, null, BaseApplication
				.getInstance().getString(R.string.share_waiting), false, true,
				null);
		// param is appended as-is after an "&", e.g. "order_id=7" adds "&order_id=7" to the
		// configured url.
		String mUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map,
				"baseset/orderDetailWXPay") + "&" + param;
		DataRequestUtil.getInstance(mContext).request(mUrl,
				new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String result) {
						// Both callbacks dismiss the dialog and clear it, and the null check means
						// a later callback does not dismiss it again.
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}

						// Only a result that passes the validity check is parsed; otherwise no
						// payment is sent.
						if (ValidateHelper.isHogeValidData(mContext, result)) {
							parse(result);
						}
					}
				},
				new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
						
						// Request errors show a toast only in debug builds and are otherwise
						// silent.
						if (Variable.IS_DEBUG) {
							CustomToast.showToast(mContext, "获取参数失败->"
									+ error, 0, 101);
						}
					}
				});
	}

	/**
	 * 解析参数
	 */
	private void parse(String result) {
		SharedPreferenceService mSharedPreferenceService = SharedPreferenceService
				.getInstance(mContext);
		try {
			JSONObject obj = new JSONObject(result);
			WXPayBean bean = new WXPayBean();
			bean.setAppid(BaseJsonUtil.parseJsonBykey(obj, "appid"));
			bean.setNoncestr(BaseJsonUtil.parseJsonBykey(obj, "noncestr"));
			bean.setPartnerid(BaseJsonUtil.parseJsonBykey(obj, "partnerid"));
			bean.setWxpackage(BaseJsonUtil.parseJsonBykey(obj, "package"));
			bean.setPrepayid(BaseJsonUtil.parseJsonBykey(obj, "prepayid"));
			bean.setTimestamp(BaseJsonUtil.parseJsonBykey(obj, "timestamp"));
			bean.setSign(BaseJsonUtil.parseJsonBykey(obj, "sign"));
			bean.setAppkey(BaseJsonUtil.parseJsonBykey(obj, "appkey"));

			// The callback urls are saved under errorUrl, successUrl and cancelUrl before
			// sendPayReq, so they are already stored when the WeChat client opens.
			mSharedPreferenceService.put("errorUrl",
					BaseJsonUtil.parseJsonBykey(obj, "fail_callback"));
			mSharedPreferenceService.put("successUrl",
					BaseJsonUtil.parseJsonBykey(obj, "success_callback"));
			mSharedPreferenceService.put("cancelUrl",
					BaseJsonUtil.parseJsonBykey(obj, "cancel_callback"));
			sendPayReq(bean);
		} catch (JSONException e) {
			e.printStackTrace();
			if (Variable.IS_DEBUG) {
				CustomToast.showToast(mContext, "解析参数失败->"+ e.getMessage(), 0,
						101);
			}
		}
	}

	/**
	 * 发起支付
	 */
	public void goWXPay(String appid, String partnerid, String prepayid,
			String noncestr, String timestamp, String sign, String packageValue) {
		// Unlike the server path, this one stores no callback urls and leaves appkey unset.
		WXPayBean bean = new WXPayBean();
		bean.setAppid(appid);
		bean.setPartnerid(partnerid);
		bean.setPrepayid(prepayid);
		bean.setNoncestr(noncestr);
		bean.setTimestamp(timestamp);
		bean.setSign(sign);
		bean.setWxpackage(packageValue);
		sendPayReq(bean);
	}

	/**
	 * 支付上传参数
	 */
	private void sendPayReq(WXPayBean bean) {
		// Each field is copied one to one from the bean.
		PayReq req = new PayReq();
		req.appId = bean.getAppid();
		req.partnerId = bean.getPartnerid();
		req.prepayId = bean.getPrepayid();
		req.nonceStr = bean.getNoncestr();
		req.timeStamp = bean.getTimestamp();
		req.packageValue = bean.getWxpackage();
		req.sign = bean.getSign();

		api.sendReq(req);
	}
}
