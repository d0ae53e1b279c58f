/*
 * Drives one screen for several account flows, chosen by opration_type from the launch bundle: 1
 * mobile register, 2 email register, 3 SMS-code login, 4 bind mobile, 5 bind email, 9 change
 * mobile, 10 change email. changeRegisterType sets the title, visible input layouts, button text
 * and the fields MobileLoginUtil watches. oprationNextStep sends a button tap to the handler for
 * the current type. Mobile flows validate the code through MobileLoginUtil callbacks before moving
 * on; email flows send a code and open EmailConfirmStyle1 with the email and type. The activity
 * adds itself to LoginConstant.login_activities and releases loginUtil in onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

public class RegisterStyle1Activity extends BaseSimpleActivity {

	private LinearLayout register_edit_mobile_layout;
	private EditText user_name_et;
	private TextView user_send_code;
	private EditText user_code_et;
	private LinearLayout register_edit_email_layout;
	private EditText email_et;
	private Button register_next_btn;
	private TextView login_info,register_by_email;

	/**
	 * Defaults to 1 when no bundle or key is given. Values other than 1, 2, 3, 4, 5, 9 and 10
	 * leave the views as laid out, and the next button then does nothing.
	 */
	private int opration_type = 1;
	private MobileLoginUtil loginUtil;

	private void assignViews() {
		register_edit_mobile_layout = (LinearLayout) findViewById(R.id.register_edit_mobile_layout);
		user_name_et = (EditText) findViewById(R.id.user_name_et);
		user_send_code = (TextView) findViewById(R.id.user_send_code);
		user_code_et = (EditText) findViewById(R.id.user_code_et);
		register_edit_email_layout = (LinearLayout) findViewById(R.id.register_edit_email_layout);
		email_et = (EditText) findViewById(R.id.email_et);
		register_next_btn = (Button) findViewById(R.id.register_next_btn);
		login_info = (TextView) findViewById(R.id.login_info);
		register_by_email = (TextView) findViewById(R.id.register_by_email);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before initView, which reads strings through it.
		mContext = this;
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.register_layout_new);
		// loginUtil and the views must exist before initView, because changeRegisterType calls
		// listenEditView on them; this fixes the order of these calls.
		loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
		assignViews();
		// Reads the inherited bundle field; a missing bundle keeps type 1.
		if (null != bundle) {
			opration_type = bundle.getInt("opration_type", 1);
		}
		initView();
		setListener();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance takes its new type from the "extra" bundle and reconfigures the views,
		// replacing the click listeners set earlier.
		bundle = intent.getBundleExtra("extra");
		if (null != bundle) {
			opration_type = bundle.getInt("opration_type", 1);
		}
		initView();
		setListener();
	}

	private void initView() {
		changeRegisterType();
		// Falls back to white when the configuration has no colour scheme entry.
		int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
		// The button starts disabled on every (re)initialisation; enabling it is left to the
		// watchers that changeRegisterType registers through listenEditView.
		loginUtil.enableButton(register_next_btn, false);
		loginUtil.setStrokeBg(user_send_code, main_color);
		user_send_code.setTextColor(main_color);

		// setText resets the label before the agreement link is appended, so a second initView
		// from onNewIntent does not append the link twice.
		login_info.setText(getString(R.string.quick_login_tip));
		String string = mContext.getString(R.string.user_agreement);
		SpannableString spStr = new SpannableString(string);
		spStr.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(main_color);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View view) {
				System.out.println("onClick");
			}
		}, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the background flash when the span is tapped, and
		// LinkMovementMethod is what lets the ClickableSpan receive taps at all.
		login_info.setHighlightColor(Color.TRANSPARENT); 
		login_info.append(spStr);
		login_info.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 根据不同的场景，切换不同的状态
	 */
	private void changeRegisterType() {
		// Only cases 1 and 2 set both input layouts explicitly, because the email toggle switches
		// between them; the other cases only show their own layout and rely on the layout file for
		// the rest.
		switch (opration_type) {
		case 1:
			actionBar.setTitle(mContext.getString(R.string.user_register));
			Util.setVisibility(register_by_email, View.VISIBLE);
			Util.setVisibility(register_edit_email_layout, View.GONE);
			Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);

			register_by_email.setText(mContext.getString(R.string.user_register_by_email));// 手机号码、邮箱注册
			user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
			break;
		case 2:
			actionBar.setTitle(mContext.getString(R.string.user_register));
			Util.setVisibility(register_by_email, View.VISIBLE);
			Util.setVisibility(register_edit_email_layout, View.VISIBLE);
			Util.setVisibility(register_edit_mobile_layout, View.GONE);

			register_by_email.setText(mContext.getString(R.string.user_register_by_mobile));// 手机号码、邮箱注册
			register_next_btn.setText(mContext.getString(R.string.user_next_step));// 下一步
			loginUtil.listenEditView(register_next_btn, email_et);
			break;
		case 3:
			actionBar.setTitle(mContext.getString(R.string.user_login_by_msg));
			Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
			register_next_btn.setText(mContext.getString(R.string.user_confirm_and_login));
			Util.setVisibility(login_info, View.VISIBLE);
			user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
			break;
		case 4:
			actionBar.setTitle(mContext.getString(R.string.user_bind_mobile));
			Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
			register_next_btn.setText(mContext.getString(R.string.user_confirm_bind));
			user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
			break;
		case 5: {
			actionBar.setTitle(mContext.getString(R.string.user_bind_email));
			Util.setVisibility(register_edit_email_layout, View.VISIBLE);
			register_next_btn.setText(mContext.getString(R.string.user_next_step));// 下一步
			email_et.setHint(mContext.getString(R.string.user_input_email));
			loginUtil.listenEditView(register_next_btn, email_et);
			break;
		}
		case 9:
			actionBar.setTitle(mContext.getString(R.string.user_update_mobile));
			Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
			register_next_btn.setText(mContext.getString(R.string.user_confrim_update));
			user_name_et.setHint(mContext.getString(R.string.user_input_new_mobile));
			user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
			break;
		case 10:
			actionBar.setTitle(mContext.getString(R.string.user_update_email));
			Util.setVisibility(register_edit_email_layout, View.VISIBLE);
			register_next_btn.setText(mContext.getString(R.string.user_next_step));// 下一步
			email_et.setHint(mContext.getString(R.string.user_input_new_email));
			loginUtil.listenEditView(register_next_btn, email_et);
			break;
		default:
			break;
		}
	}

	private void setListener() {
		register_next_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				oprationNextStep();
			}
		});

		register_by_email.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View view) {
				// Flips between 1 and 2; from any other type it yields 1. For example, a tap while
				// in type 3 switches the screen to mobile registration.
				opration_type = (opration_type == 1) ? 2
						: 1;
				changeRegisterType();
			}
		});

		user_send_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mobile number is checked by judgeMobile before any request; an invalid
				// number does nothing here.
				final String mobile = user_name_et.getText().toString();
				if (loginUtil.judgeMobile(mobile)) {
					// Type 3 sends the code at once. Every other type first asks checkBind, and
					// only "0" (not yet bound) leads to sending the code.
					if (opration_type == 3) {// 登录不判断是否被绑定
						loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
							@Override
							public void callBack(Object obj) {
								goBack();
							}
						}, user_send_code);
					} else {
						loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {

							@Override
							public void callBack(Object obj) {
								if (TextUtils.equals("0", obj.toString())) {
									loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
										@Override
										public void callBack(Object obj) {
											goBack();
										}
									}, user_send_code);
								} else {
									// When the number is already taken, type 4 only shows a toast
									// and stays on screen, while other types show a toast and
									// leave through goBack.
									if (opration_type == 4) {
										showToast(R.string.user_mobile_bind_by_other, 0);
									} else {
										showToast(R.string.user_mobile_registed_and_login, 0);
										goBack();
									}
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 下一步的操作，根据不同的场景，调用不同的接口
	 */
	private void oprationNextStep() {
		// Types without a case (6, 7, 8 and others) make the button do nothing.
		switch (opration_type) {
		case 1:
			registerByMobile();
			break;
		case 2:
			registerByEmail();
			break;
		case 3:
			loginByMobile();
			break;
		case 4:
			bindByMobile();
			break;
		case 5:
			bindByEmail();
			break;
		case 10:
			resetByEmail();
			break;
		case 9:
			resetByMobile();
			break;
		}
	}

	/**
	 * 注册提交
	 */
	public void registerByMobile() {
		final String mobile = user_name_et.getText().toString();
		final String code = user_code_et.getText().toString();

		// valideJudge gates the request; on failure nothing is sent.
		if (loginUtil.valideJudge(mobile, code)) {
			onRegisterAction(mobile, code);
		}
	}

	/**
	 * 邮箱注册提交
	 */
	public void registerByEmail() {
		final String email = email_et.getText().toString();

		if (!loginUtil.judgeEmail(email)) {
			return;
		}
		loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				// The checkBind result is cast to String and compared with "0"; any other value is
				// treated as already registered.
				String is_bind = (String) obj;
				if ("0".equals(is_bind)) {
					// 发送邮件验证码
					loginUtil.sendEmailCode(email, opration_type, false, null, null);

					Bundle bundle = new Bundle();
					bundle.putString("email", email);
					bundle.putInt("opration_type", 2);
					Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
				} else {
					showToast(R.string.user_email_registed_and_login, 0);
					goBack();
				}
			}
		});
	}

	/**
	 * 登录提交.并校验
	 */
	public void loginByMobile() {
		final String mobile = user_name_et.getText().toString();
		final String code = user_code_et.getText().toString();
		if (loginUtil.valideJudge(mobile, code)) {
			checkVerifyCode(mobile, code);
		}
	}

	/**
	 * 绑定手机
	 */
	public void bindByMobile() {
		final String mobile = user_name_et.getText().toString();
		final String code = user_code_et.getText().toString();
		if (loginUtil.valideJudge(mobile, code)) {
			loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {

				@Override
				public void callBack(Object obj) {
					// Only sets RESULT_OK after binding; the screen is not finished here.
					setResult(Activity.RESULT_OK);
				}
			});
		}
	}

	/**
	 * 绑定邮箱
	 */
	public void bindByEmail() {
		final String email = email_et.getText().toString();
		if (!loginUtil.judgeEmail(email)) {
			return;
		}
		loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				String is_bind = (String) obj;
				if ("0".equals(is_bind)) {
					// 发送邮件验证码
					loginUtil.sendEmailCode(email, opration_type, false, null, null);
					Bundle bundle = new Bundle();
					bundle.putString("email", email);
					bundle.putInt("opration_type", 5);
					Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);
				} else {
					showToast(R.string.user_email_binded, 0);
				}
			}
		});
	}

	/**
	 * 改绑手机
	 */
	public void resetByMobile() {
		final String mobile = user_name_et.getText().toString();
		final String code = user_code_et.getText().toString();
		if (loginUtil.valideJudge(mobile, code)) {
			loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {

				@Override
				public void callBack(Object obj) {
					// On success the new mobile number is stored in the global Variable so other
					// screens see it.
					Variable.SETTING_USER_MOBILE = mobile;
				}
			});
		}
	}

	/**
	 * 改绑邮箱
	 */
	public void resetByEmail() {
		final String email = email_et.getText().toString();
		if (!loginUtil.judgeEmail(email)) {
			return;
		}
		// 发送邮件验证码
		loginUtil.sendEmailCode(email, opration_type, false, null, null);
		Bundle bundle = new Bundle();
		bundle.putString("email", email);
		bundle.putInt("opration_type", 10);
		Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmStyle1", null), null, null, bundle);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through goBack so that the forced-binding dialog can stop the user
		// from leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 注册第一步，校验验证码
	 */
	private void onRegisterAction(final String tel, final String verifyCode) {
		loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				Bundle bundle = new Bundle();
				bundle.putString("mobile", tel);
				bundle.putString("code", verifyCode);
				bundle.putInt("opration_type", 1);
				Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
			}
		});
	}

	/**
	 * 注册第一步，校验验证码
	 */
	private void onRegisterAction(final String tel, final String password, final String verifyCode) {
		// Same as the two-argument version, except that the password is also passed on to
		// PasswordSettingStyle1.
		loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				Bundle bundle = new Bundle();
				bundle.putString("mobile", tel);
				bundle.putString("code", verifyCode);
				bundle.putString("password", password);
				bundle.putInt("opration_type", 1);
				Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingStyle1", null), null, null, bundle);
			}
		});
	}

	private void checkVerifyCode(final String tel, final String verifyCode) {
		// Login is attempted only after the server accepts the code, using the same number and
		// code.
		loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {

			@Override
			public void callBack(Object obj) {
				loginUtil.onLoginAction(tel, verifyCode);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// loginUtil is released here, so it must not be used after the activity is destroyed.
		loginUtil.destory();
	}

	@Override
	public void goBack() {
		// Leaving is blocked only in type 4, when no mobile is bound and IS_FORCE_MOBILE_BIND is
		// non-empty and not "0". For example, with the flag "1" the dialog is shown and the
		// activity stays, since its handlers do nothing; with "0" or "" the activity finishes.
		if (!Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND) && opration_type==4) {
			MMAlert.showAlert(mContext, null, mContext.getString(R.string.user_bind_dialog_title), mContext.getString(R.string.user_tips),
					mContext.getString(R.string.user_i_know), null, new MMAlert.OnDialogClick() {
						@Override
						public void onOkListener(String content) {

						}
						@Override
						public void onClickPreListener(EditText et) {

						}
						@Override
						public void onCancelListener(EditText et) {

						}
					}, true, false);
			return;
		}
		finish();
		// The slide animations make the screen leave towards the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
