/*
 * Runs third-party sign-in for Sina Weibo, QQ and WeChat and hands the resulting nickname, avatar
 * URL, open id and token bundle to an IThirdPlat listener. Each flow starts with an SDK
 * authorization, then fetches the profile over HTTP on a worker thread, and every flow ends in
 * onBindAction, so the listener is called off the main thread. The hosting Activity must forward
 * its activity results to onActivityResultAction so that the Sina and QQ SDKs can finish
 * authorizing. WeChat answers arrive through the static onWeixinResp, which only works after
 * bindOfWeixin has stored this instance.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 用法：
 * 默认构造函数中传递mContext和IthreadPlat(回调函数) 必须写
 * setUserBean(UserBean bean) 如果是绑定则传递
 * setIThreadPlat()回调函数
 * 第三方登陆调用方法getSinaData()/getQQData()/bindOfWeixin()
 * unBindQQ()/unBindSina()/unBindTencent()解绑
 */

@SuppressWarnings("ALL")
public class ThirdPlatUtil {

	private final static String TAG = "login";
	private final Activity mContext;
	private IThirdPlat listener;
	/**
	 * Holds the last Sina token, set by AuthDialogListener.onSuccess.
	 */
	private Oauth2AccessToken accessToken;
	/**
	 * Only the Sina profile task is tracked here, and each call overwrites it, so destory releases
	 * just the latest one.
	 */
	private Future<String> future;
	protected IWXAPI mWApi;// 微信
	protected Tencent mQQTencent;// 腾讯分享
	protected SsoHandler mSsoHandler; // 新浪微博openapi
	private QQAuth mQQAuth;
	private UserInfo mInfo;
	/**
	 * When non-null, results go to the UserBean overload of the callback (bind mode); when null,
	 * they go to the String overload.
	 */
	private UserBean bean;
	// 等微信回答的登录
	private static ThirdPlatUtil weixinPending;

	public interface IThirdPlat {
		void callBack(String name, String iconUrl, UserBean bean, String openId, ThirdBean third);
		/**
		 * In this overload, userId receives the platform tag that onBindAction is given ("sina",
		 * "qq" or "weixin"), not a user id.
		 */
		void callBack(String name, String iconUrl, String userId, String openId, ThirdBean third);
	}


	public void setIThreadPlat(IThirdPlat listener) {
		this.listener = listener;
	}

	public ThirdPlatUtil(Activity c, IThirdPlat listener) {
		mContext = c;
		this.listener = listener;
		// Runs here so the QQ and WeChat handles exist before any login call; the Sina handler is
		// created only in getSinaData.
		initPlat();
	}

	protected void initPlat() {
		mQQTencent = Tencent.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
		mQQAuth = QQAuth.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
		mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Variable.WEIXIN_APP_ID, false);
		// The app id must be registered before sendReq in bindOfWeixin can reach WeChat.
		mWApi.registerApp(Variable.WEIXIN_APP_ID);
	}

	public void setUserBean(UserBean bean) {
		this.bean = bean;
	}

	public void getSinaData() {
		// 清空微博SDK缓存的客户端信息，使授权重新检测
		Field windField = null;
		try {
			windField = WeiboAppManager.class.getDeclaredField("wbAppInfo");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		windField.setAccessible(true);
		try {
			windField.set(WeiboAppManager.getInstance(mContext), null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// A fresh handler is made on every call; its result reaches AuthDialogListener only after
		// onActivityResultAction passes it to authorizeCallBack.
		mSsoHandler = new SsoHandler(mContext);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	private void getUserInfoOfSina(final String token, final String uid, final String expires_in, final String refresh_token) {
		// An empty response or any exception ends the task without a callback or a toast, so the
		// listener may never hear back.
		future = ThreadPoolUtil.executeCachedThread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = "https://api.weibo.com/2/users/show.json?" + "uid=" + uid + "&access_token=" + token;
					String json = Util.loadUrl(url);
					if (!TextUtils.isEmpty(json)) {
						UserBean userBean = JsonUtil.getSettingBean(json);
						ThirdBean third = new ThirdBean();
						third.setAccess_token(token);
						third.setOpenid(uid);
						third.setExpires_in(expires_in);
						third.setRefresh_token(refresh_token);
						// The display name and avatar come from the sina_name and sina_avatar_url
						// fields of the parsed UserBean.
						onBindAction(userBean.getSina_name(), userBean.getSina_avatar_url(),
								"sina", uid, third);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getQQData() {
		IUiListener listener = new BaseUiListener() {
			protected void doComplete(JSONObject values) {
				// The openid is read from the login response, while the token and its expiry come
				// from mQQAuth's QQToken.
				final String openId = BaseJsonUtil.parseJsonBykey(values, "openid");
				final String access_token = mQQAuth.getQQToken().getAccessToken();
				final String expires_in = String.valueOf(mQQAuth.getQQToken().getExpireTimeInSecond());
				getQQInfo(openId, access_token, expires_in);
			}
		};
		// Results come back through BaseUiListener once onActivityResultAction forwards them to
		// mQQTencent.
		mQQTencent.login(mContext, "all", listener);
	}

	private void getQQInfo(final String openId, final String access_token, final String expires_in) {
		// A plain thread, not tracked in future, so destory has no effect on it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "https://openmobile.qq.com/user/get_simple_userinfo?access_token=" + access_token
						+ "&openid=" + openId + "&oauth_consumer_key=" + Variable.TENCENT_ZONE_APP_ID;
				try {
					String json = Util.loadUrl(url);
					if (!TextUtils.isEmpty(json)) {
						JSONObject object = new JSONObject(json);
						String head_url = "";
						// The avatar is read from figureurl_qq_2 only when the response contains
						// figureurl; otherwise an empty avatar URL is passed on.
						if (object.has("figureurl")) {
							head_url = BaseJsonUtil.parseJsonBykey(object, "figureurl_qq_2");
						}
						// With no nickname or an empty openId, the flow ends silently with no
						// callback.
						if (object.has("nickname") && !TextUtils.isEmpty(openId)) {
							String nickname = BaseJsonUtil.parseJsonBykey(object, "nickname");
							ThirdBean third = new ThirdBean();
							third.setAccess_token(access_token);
							third.setOpenid(openId);
							third.setExpires_in(expires_in);
							// QQ supplies no refresh token or unionid here, so both are set to
							// empty strings.
							third.setRefresh_token("");
							third.setUnionid("");
							onBindAction(nickname, head_url, "qq", openId, third);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void bindOfWeixin() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		// Kept in a static field because the answer comes back through onWeixinResp, not through
		// this instance; a second call before the answer replaces the first, so only the latest
		// instance gets it.
		weixinPending = this;
		mWApi.sendReq(req);
	}

	/**
	 * 微信对登录请求的回答（wxapi.WXEntryActivity 交来）：同意时用 code 取用户，否则授权失败
	 */
	public static void onWeixinResp(SendAuth.Resp resp) {
		ThirdPlatUtil login = weixinPending;
		// Cleared before dispatch so that each response is handled at most once; a response with
		// no pending login is dropped.
		weixinPending = null;
		if (login == null) {
			return;
		}
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			login.getCode(resp.code);
		} else {
			login.showToast(login.mContext.getString(R.string.auth_failed), 101);
		}
	}

	/**
	 * This is the first of two network steps: it exchanges the code for a token, then
	 * getWXUserInfo fetches the profile on a second thread.
	 */
	public void getCode(final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid="
						+ Variable.WEIXIN_APP_ID + "&secret=" + Variable.WEIXIN_SECRET
						+ "&code=" + code + "&grant_type=authorization_code";
				try {
					String json = Util.loadUrl(url);
					if (!TextUtils.isEmpty(json)) {
						JSONObject object = new JSONObject(json);
						// Errors are found by looking for the text "errcode" anywhere in the raw
						// body, and the errmsg is shown with "!" appended.
						if (json.contains("errcode")) {// 获取数据失败的情况
							String error = BaseJsonUtil.parseJsonBykey(object, "errmsg");
							showToast(error + "!", 101);
						} else {
							String access_token = BaseJsonUtil.parseJsonBykey(object, "access_token");
							String openid = BaseJsonUtil.parseJsonBykey(object, "openid");
							String expires_in = BaseJsonUtil.parseJsonBykey(object, "expires_in");
							String refresh_token = BaseJsonUtil.parseJsonBykey(object, "refresh_token");
							// Each value is read as a string; expires_in is passed through as
							// text, not as a number.
							String unionid = BaseJsonUtil.parseJsonBykey(object, "unionid");
							getWXUserInfo(access_token, openid, expires_in, refresh_token, unionid);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getWXUserInfo(final String accessToken, final String openId, final String expires_in, final String refresh_token, final String unionid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token="
						+ accessToken + "&openid=" + openId;
				try {
					String json = Util.loadUrl(url);
					if (!TextUtils.isEmpty(json)) {
						JSONObject object = new JSONObject(json);
						// Same substring test as in getCode; an error ends the flow with a toast
						// and no callback.
						if (json.contains("errcode")) {
							String error = BaseJsonUtil.parseJsonBykey(object, "errmsg");
							showToast(error + "!", 101);
						} else {
							String nickname = BaseJsonUtil.parseJsonBykey(object, "nickname");
							String head_url = BaseJsonUtil.parseJsonBykey(object, "headimgurl");
							ThirdBean third = new ThirdBean();
							third.setAccess_token(accessToken);
							third.setOpenid(openId);
							third.setExpires_in(expires_in);
							third.setRefresh_token(refresh_token);
							third.setUnionid(unionid);
							onBindAction(nickname, head_url, "weixin", openId, third);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 统一处理绑定成功的接口
	private void onBindAction(String name, String iconUrl, String id, String openId, ThirdBean third) {
		if (listener != null) {
			if (bean == null) {
				listener.callBack(name, iconUrl, id, openId, third);
			} else {
				listener.callBack(name, iconUrl, bean, openId, third);
			}
		}
	}
	public void unBindQQ(){
		// Builds its own QQAuth rather than using the field, and logs out only when that session
		// is valid.
		QQAuth mQQAuth = QQAuth.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			mQQAuth.logout(mContext);
		}
	}
	public void unBindSina(){
	  	// Clears the Sina token through AccessTokenKeeper; no network call is made here.
	  	AccessTokenKeeper.clear(mContext);
	}
	public void unBindTencent(){
		com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
	}
	@SuppressWarnings("unused")
	public void showToast(String str, int type) {
		// Failures use type 101 and cancels use 0, as the callers in this class pass them.
		CustomToast.showToast(mContext, str, 0, type);
	}

	public void onActivityResultAction(int requestCode, int resultCode,
									   Intent data) {
		// mSsoHandler stays null until getSinaData runs, so before that only the QQ SDK receives
		// the result.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (mQQTencent != null) {
			mQQTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WbAuthListener {

		@Override
		public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
			accessToken = oauth2AccessToken;
			// The expiry is passed on as the string form of getExpiresTime.
			getUserInfoOfSina(accessToken.getToken(), accessToken.getUid(), String.valueOf(accessToken.getExpiresTime()), accessToken.getRefreshToken());
		}

		@Override
		public void cancel() {
			showToast(mContext.getString(R.string.cancle_auth), 0);
		}

		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
			showToast(mContext.getString(R.string.auth_failed), 101);
		}
	}

	/**
	 * mWApi is set to null here, so bindOfWeixin must not be called on this instance afterwards.
	 */
	public void destory() {
		if (mWApi != null) {
			mWApi.unregisterApp();
			mWApi = null;
		}
		if (future != null) {
			ThreadPoolUtil.releaseThreadPool(future);
		}
	}

	private class BaseUiListener implements IUiListener {
		public void onComplete(Object response) {
			// Casts the SDK response to JSONObject and hands it to doComplete, which does nothing
			// unless overridden, as getQQData does.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		public void onError(UiError e) {
			showToast(mContext.getString(R.string.validation_failed), 101);
		}

		public void onCancel() {
			showToast(mContext.getString(R.string.validation_cancel), 0);
		}
	}
}
