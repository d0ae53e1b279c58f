/*
 * Builds the login screen and routes each button either to the register page or to a third-party
 * authorization in ThirdPlatUtil; MobileLoginUtil then performs the login. The page adds itself to
 * LoginConstant.login_activities so the flow can close it together with its sibling pages.
 * Third-party answers come off the main thread through callBack and are posted to the UI thread
 * before the login request. onActivityResult forwards every result to ThirdPlatUtil so
 * authorizations returned that way reach it. Leaving while the token is still empty posts a cancel
 * event.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 登录页（attrs/userLoginType 为 1、login2.0 或未配置时打开）：短信登录、注册，以及 QQ、微博、微信登录。
 * 第三方授权后用平台和 openid 登录（userInfo/m_login）；登录成功时与登录流程的其他页面一起关闭，未登录就离开时发出取消
 */
public class CompLoginStyle1Activity extends BaseSimpleActivity implements ThirdPlatUtil.IThirdPlat {

	private ThirdPlatUtil thirdPlatUtil;
	private MobileLoginUtil loginUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.login_style1_layout);
		actionBar.setTitle(getString(R.string.user_login));
		// Login helper for this activity, released in onDestroy together with the third-party
		// helper.
		loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
		thirdPlatUtil = new ThirdPlatUtil(this, this);
		// One listener serves all five buttons, dispatched by view id; any other id is ignored.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.login_by_msg:
					goRegister(3);
					break;
				case R.id.login_register:
					goRegister(1);
					break;
				case R.id.login_qq:
					thirdPlatUtil.getQQData();
					break;
				case R.id.login_sina:
					thirdPlatUtil.getSinaData();
					break;
				case R.id.login_weixin:
					thirdPlatUtil.bindOfWeixin();
					break;
				}
			}
		};
		// Every id here must exist in login_style1_layout, otherwise findViewById returns null and
		// setting the listener throws.
		for (int id : new int[]{R.id.login_by_msg, R.id.login_register, R.id.login_qq, R.id.login_sina, R.id.login_weixin}) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * 短信登录（3）或手机号注册（1）
	 */
	private void goRegister(int opration_type) {
		// A fresh Bundle that carries only opration_type to the register page.
		Bundle bundle = new Bundle();
		bundle.putInt("opration_type", opration_type);
		Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
	}

	/**
	 * 第三方授权的回答，在子线程；userId 是平台名 qq、sina、weixin
	 */
	@Override
	public void callBack(final String name, final String iconUrl, final String userId, final String openId, ThirdBean third) {
		// The login request is posted to the UI thread; the platform name arrives in userId and is
		// passed as the first argument.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginUtil.onThirdLoginAction(userId, openId, name, iconUrl);
			}
		});
	}

	/**
	 * 只有绑定（setUserBean）才这样回答，登录页不绑定
	 */
	@Override
	public void callBack(String name, String iconUrl, UserBean bean, String openId, ThirdBean third) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result, whatever its request code, so the third-party helper can
		// pick out its own.
		thirdPlatUtil.onActivityResultAction(requestCode, resultCode, data);
	}

	@Override
	public void goBack() {
		// An empty token means the user leaves without logging in, so listeners get LOGIN_CANCEL
		// before the page closes.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			EventUtil.getInstance().post(new LoginEvent(LoginEvent.State.LOGIN_CANCEL, ""));
		}
		super.goBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both helpers are released here, after the activity's own teardown.
		thirdPlatUtil.destory();
		loginUtil.destory();
	}
}
