/*
 * Screen where the user enters an emailed verification code, reused for three flows chosen by
 * opration_type in the base-class bundle: 2 for registration, 5 for binding an email and 10 for
 * changing it. onCreate fills in the tip text for the flow and gets a MobileLoginUtil. initView
 * then colors the controls and hides the parts that flow does not use, and setListener wires the
 * buttons. Confirming sends the code through loginUtil.onValidateCodeAction. In its callback,
 * registration moves on to password setting, while bind and change make a second call and show a
 * toast when it succeeds.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;

/**
 * 验证邮箱
 *
 */

public class EmailConfirmStyle1Activity extends BaseSimpleActivity {
	private TextView email_text, email_send_again, email_change_mobile;
	private EditText email_code_et;
	private TextView email_code_send_again;
	private Button email_confirm_btn;
	private LinearLayout email_bottom_layout;

	// 要进行的操作
	private int opration_type;
	private MobileLoginUtil loginUtil;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_confirm_new);
		// Adds this screen to the shared LoginConstant.login_activities list.
		LoginConstant.login_activities.add(this);
		assignViews();
		actionBar.setTitle(getResources().getString(R.string.user_varify_email));
		// bundle, actionBar, mActivity, mContext and sign are inherited from BaseSimpleActivity.
		if (bundle != null) {
			email = bundle.getString("email");
			// opration_type defaults to 2 when absent; values other than 2, 5 and 10 leave the tip
			// text unset, and initView hides nothing for them.
			opration_type = bundle.getInt("opration_type", 2);
			switch (opration_type) {
				case 2:
					email_text.setText(getResources().getString(R.string.register_email_tip, email));
					break;
				case 5:
					email_text.setText(getResources().getString(R.string.bind_email_tip, email));
					break;
				case 10:
					email_text.setText(getResources().getString(R.string.reset_email_tip, email));
					break;
			}
		}
		// Created before initView, which needs it to paint the button backgrounds.
		loginUtil = MobileLoginUtil.getInstance(mActivity, 1);
		initView();
		setListener();
	}

	private void assignViews() {
		email_text = (TextView) findViewById(R.id.email_text);
		email_code_et = (EditText) findViewById(R.id.email_code_et);
		email_code_send_again = (TextView) findViewById(R.id.email_code_send_again);
		email_confirm_btn = (Button) findViewById(R.id.email_confirm_btn);
		email_bottom_layout = (LinearLayout) findViewById(R.id.email_bottom_layout);
		email_send_again = (TextView) findViewById(R.id.email_send_again);
		email_change_mobile = (TextView) findViewById(R.id.email_change_mobile);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the onCreate setup from the inherited bundle field, then re-colors the views and
		// sets the click listeners again, replacing the earlier ones.
		actionBar.setTitle(getResources().getString(R.string.user_varify_email));
		if (bundle != null) {
			email = bundle.getString("email");
			opration_type = bundle.getInt("opration_type", 2);
			switch (opration_type) {
				case 2:
					email_text.setText(getResources().getString(R.string.register_email_tip, email));
					break;
				case 5:
					email_text.setText(getResources().getString(R.string.bind_email_tip, email));
					break;
				case 10:
					email_text.setText(getResources().getString(R.string.reset_email_tip, email));
					break;
			}
		}
		initView();
		setListener();
	}

	private void initView() {
		// The configured theme color, or #ffffff when none is set, tints the links and both
		// buttons.
		int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
		email_send_again.setTextColor(main_color);
		email_change_mobile.setTextColor(main_color);
		loginUtil.setSolideBg(email_confirm_btn, main_color);
		loginUtil.setStrokeBg(email_code_send_again, main_color);
		email_code_send_again.setTextColor(main_color);

		// Registration hides only the resend-code button; bind and change hide email_bottom_layout
		// instead.
		switch (opration_type) {
			case 2:
				// 注册
				Util.setVisibility(email_code_send_again, View.GONE);
				break;
			case 5:
				// 绑定邮箱
				email_bottom_layout.setVisibility(View.GONE);
				break;
			case 10:
				// 更换邮箱
				email_bottom_layout.setVisibility(View.GONE);
				break;
		}
	}

	private void setListener() {
		email_confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckEmailAction();
			}
		});

		email_change_mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// 手机号注册
				bundle.putInt("opration_type", 1);
				// Opens RegisterStyle1 with opration_type 1; the target is built by joining sign
				// with the screen name.
				Go2Util.goTo(mContext, Go2Util.join(sign, "RegisterStyle1", null), null, null, bundle);
			}
		});

		email_send_again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 重新发送验证码
				loginUtil.sendEmailCode(email, opration_type, true, email_send_again, null);
			}
		});

		email_code_send_again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 重新发送验证码
				email_code_send_again.setTag("show");
				loginUtil.sendEmailCode(email, opration_type, true, email_code_send_again, null);
			}
		});
	}

	/**
	 * 校验邮箱验证码
	 */
	private void onCheckEmailAction() {
		final String code = email_code_et.getText().toString();
		if (TextUtils.isEmpty(code)) {// 验证码为空
			showToast(loginUtil.TIP_EMPTY_CODE, 0);
		} else {
			// The callback's action depends on opration_type; no branch matches any other value,
			// so nothing happens for it.
			loginUtil.onValidateCodeAction(null, email, code, opration_type, new MobileLoginUtil.IMobileLogin() {
				@Override
				public void callBack(Object obj) {
					switch (opration_type) {
						case 2:// 注册
							Bundle bundle = new Bundle();
							bundle.putString("email", email);
							bundle.putString("code", code);
							bundle.putInt("opration_type", 2);
							// Registration passes the email and the validated code on to password
							// setting, keeping opration_type 2.
							Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
							break;
						case 5:
							// 绑定邮箱
							loginUtil.onBindAction(email, "email", code, new MobileLoginUtil.IMobileLogin() {
								@Override
								public void callBack(Object obj) {
									showToast(R.string.user_bind_email_success, 0);
								}
							});
							break;
						case 10:
							// 更换邮箱
							loginUtil.onEmailRebindAction(email, code, new MobileLoginUtil.IMobileLogin() {
								@Override
								public void callBack(Object obj) {
									showToast(R.string.user_update_email_success, 0);
								}
							});
							break;
					}
				}
			});
		}
	}
}
