/*
 * Collects a password and passes it, together with the account, code and type from the extras, to
 * MobileLoginUtil.onRegisterAction. The page joins LoginConstant.login_activities so the login
 * flow can close it. When the extras already hold a non-empty password, registration starts at
 * once in onCreate without waiting for the button.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/**
 * 注册的最后一步：bundle 带来手机号或邮箱、已校验的验证码和 opration_type（1 手机、2 邮箱），在这里设密码
 * （已带密码时直接用）后注册（userInfo/m_register），新用户与短信登录一样登录
 */
public class PasswordSettingStyle1Activity extends BaseSimpleActivity {

	private EditText password_et;
	private Button password_confirm_btn;
	private MobileLoginUtil loginUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.password_setting_layout);
		actionBar.setTitle(getString(R.string.user_set_password));
		loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
		password_et = (EditText) findViewById(R.id.password_et);
		password_confirm_btn = (Button) findViewById(R.id.password_confirm_btn);
		// The button starts disabled and is handed, with the field, to listenEditView.
		loginUtil.enableButton(password_confirm_btn, false);
		loginUtil.listenEditView(password_confirm_btn, password_et);
		password_confirm_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				register(password_et.getText().toString());
			}
		});
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("password"))) {
			register(bundle.getString("password"));
		}
	}

	private void register(String password) {
		// An empty password only shows a toast; no request is sent.
		if (TextUtils.isEmpty(password)) {
			showToast(R.string.user_password_empty, 0);
			return;
		}
		// opration_type defaults to 1, phone registration, when the extras lack it.
		loginUtil.onRegisterAction(bundle.getString("mobile"), bundle.getString("email"), bundle.getString("code"), password,
				bundle.getInt("opration_type", 1));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the login helper after the activity's own teardown.
		loginUtil.destory();
	}
}
