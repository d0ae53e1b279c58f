/*
 * Runs the account screens' verification-code and login flows against the userInfo API and keeps
 * the UI in step. It styles and enables buttons, checks input with toasts, and runs resend
 * countdowns. Every call goes through the private request method. request builds the URL from the
 * api config and sends parameters either URL-encoded in a GET or as a POST form. It passes the raw
 * response to the success callback only when ValidateHelper reports success. All login paths share
 * onLoggedIn, which stores the user in Variable and in preferences, posts a LoginEvent and
 * finishes the screens in LoginConstant. Each instance belongs to one screen. After destory,
 * requests and toasts do nothing.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.UserInfoConstants;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号、邮箱的验证码流程（userInfo 接口）：查是否已绑定、发验证码、校验验证码、短信登录、注册、绑定、改绑，以及第三方登录。
 * 接口出错时提示接口的 ErrorText，回调只在成功时调用（sendMobileCode 的回调见其说明）。
 */
public class MobileLoginUtil {

    /**
     * String resource id of the empty-code tip that valideJudge shows.
     */
    public static final int TIP_EMPTY_CODE = R.string.user_code_empty;
    // 验证码重发倒计时（秒）
    private static final int COUNT_DOWN = 60;

    /**
     * Single callback type for every flow. The argument is the raw response string, a status text
     * passed to onError, or "1"/"0" from checkBind.
     */
    public interface IMobileLogin {
        void callBack(Object obj);
    }

    /**
     * destory sets this to null. request, toast, countDown and saveMobile check it and do nothing
     * once it is null.
     */
    private Activity mActivity;
    private FinalDb fdb;
    // 页面样式：1 为主题色圆角按钮
    private final int style;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Every countdown this instance has started, kept so destory can cancel them.
     */
    private final List<CountDownTimer> timers = new ArrayList<CountDownTimer>();

    /**
     * Uses the shared DataRequestUtil for the activity. Timers and the activity reference belong
     * to this instance only.
     */
    private MobileLoginUtil(Activity activity, FinalDb fdb, int style) {
        this.mActivity = activity;
        this.fdb = fdb;
        this.style = style;
        mDataRequestUtil = DataRequestUtil.getInstance(activity);
    }

    /**
     * 每个页面一个，页面关闭时调用 destory
     */
    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int style) {
        return new MobileLoginUtil(activity, fdb, style);
    }

    public static MobileLoginUtil getInstance(Activity activity, int style) {
        // Uses the app-wide FinalDb from Util.
        return new MobileLoginUtil(activity, Util.getFinalDb(), style);
    }

    public void destory() {
        for (CountDownTimer timer : timers) {
            // Cancelling stops further onTick and onFinish calls, so the code button is neither
            // updated nor restored afterwards.
            timer.cancel();
        }
        timers.clear();
        mActivity = null;
    }

    /********************** 界面 **********************/

    private int radius() {
        // Style 1 rounds corners by 4dp; every other style draws square corners.
        return style == 1 ? Util.toDip(4) : 0;
    }

    private int mainColor() {
        // Theme colour from the configured colour scheme, or white when none is configured.
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
    }

    /**
     * 不可点时为灰色
     */
    public void enableButton(Button button, boolean enable) {
        button.setEnabled(enable);
        // A disabled button is drawn gray and an enabled one in the theme colour, both with this
        // style's corner radius.
        setSolideBg(button, enable ? mainColor() : Color.parseColor("#cccccc"));
    }

    public void setStrokeBg(TextView view, int color) {
        ThemeUtil.setStrokeBg(view, color, radius());
    }

    public void setSolideBg(Button button, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius());
        button.setBackground(drawable);
    }

    /**
     * 所有输入框都有内容时按钮才可点
     */
    public void listenEditView(final Button button, final EditText... editTexts) {
        // All fields share one watcher, so an edit in any of them rechecks every field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean filled = true;
                for (EditText et : editTexts) {
                    // trim makes whitespace-only input count as empty. For example, a filled
                    // mobile field with a code of two spaces keeps the button disabled.
                    filled &= et.getText().toString().trim().length() > 0;
                }
                enableButton(button, filled);
            }
        };
        // Nothing runs until the first edit, so until then the button keeps whatever state it
        // already had.
        for (EditText et : editTexts) {
            et.addTextChangedListener(watcher);
        }
    }

    /********************** 校验 **********************/

    private void toast(int resId) {
        // Toasts are dropped after destory.
        if (mActivity != null) {
            CustomToast.showToast(mActivity, resId, 0);
        }
    }

    public boolean judgeMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast(R.string.user_mobile_empty);
            return false;
        }
        // The format is checked only after the emptiness check, so each case shows its own tip.
        if (!CheckUtil.checkPHONE(mobile)) {
            toast(R.string.user_mobile_wrong);
            return false;
        }
        return true;
    }

    public boolean judgeEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            toast(R.string.user_email_empty);
            return false;
        }
        if (!CheckUtil.checkEmail(email)) {
            toast(R.string.user_email_wrong);
            return false;
        }
        return true;
    }

    /**
     * 手机号正确且验证码不为空
     */
    public boolean valideJudge(String mobile, String code) {
        // Stops at the first failure, so only one tip is shown.
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            toast(TIP_EMPTY_CODE);
            return false;
        }
        return true;
    }

    /********************** 接口 **********************/

    private void request(String key, Map<String, String> params, IMobileLogin onSuccess, IMobileLogin onError) {
        request(key, params, false, onSuccess, onError);
    }

    /**
     * GET 接口，post 时参数放在表单里（如密码）；成功（不是 ErrorCode/ErrorText）时回调 onSuccess，失败时提示并回调 onError（可为 null）
     */
    private void request(String key, Map<String, String> params, boolean post, final IMobileLogin onSuccess, final IMobileLogin onError) {
        // After destory nothing is sent and neither callback runs.
        if (mActivity == null) {
            return;
        }
        DataRequestUtil.SuccessResponseListener success = new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The screen may have closed while the request was in flight; in that case the
                // answer is ignored.
                if (mActivity == null) {
                    return;
                }
                // Only the status "success" counts as success; any other value, including an empty
                // one, goes to the failure branch.
                String status = ValidateHelper.getHogeValidData(mActivity, result);
                if ("success".equals(status)) {
                    onSuccess.callBack(result);
                } else {
                    // An empty status falls back to the generic request-failed text.
                    CustomToast.showToast(mActivity, TextUtils.isEmpty(status) ? mActivity.getString(R.string.user_request_fail) : status, 0, 101);
                    if (onError != null) {
                        onError.callBack(status);
                    }
                }
            }
        };
        // A network failure only shows an error and does not call onError. Callers such as
        // sendMobileCode's onRefuse therefore hear only about refusals from the server.
        DataRequestUtil.ErrorResponseListener failure = new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mActivity != null) {
                    ValidateHelper.showFailureError(mActivity, error);
                }
            }
        };
        if (post) {
            // POST sends the parameters as a form without URL encoding. The map is copied into the
            // Object-valued map that post takes.
            mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, key), success, failure, new HashMap<String, Object>(params));
        } else {
            // GET parameter values are URL-encoded first and then passed to ConfigureUtils.getUrl
            // with the configured key.
            mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, key, encode(params)), success, failure);
        }
    }

    /**
     * Encodes each value as UTF-8 URL text. A value that fails to encode is kept unchanged, so one
     * bad value does not stop the request.
     */
    private static Map<String, String> encode(Map<String, String> params) {
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            try {
                map.put(e.getKey(), Util.enCodeUtf8(e.getValue()));
            } catch (Exception ex) {
                map.put(e.getKey(), e.getValue());
            }
        }
        return map;
    }

    /**
     * Only non-empty values are added, so passing null for the unused account type leaves its key
     * out. If both are empty, the map is empty.
     */
    private static Map<String, String> account(String mobile, String email) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        return params;
    }

    /**
     * 手机号（或邮箱）是否已被绑定，回调 "1" 或 "0"
     */
    public void checkBind(String mobile, String email, final IMobileLogin listener) {
        request(UserInfoConstants.m_check_mobile_bind, account(mobile, email), new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // An answer that can't be parsed, or that has an empty is_bind, is reported as
                // "0".
                String is_bind = "0";
                try {
                    is_bind = JsonUtil.parseJsonBykey(new org.json.JSONObject((String) obj), "is_bind");
                } catch (Exception e) {
                }
                listener.callBack(TextUtils.isEmpty(is_bind) ? "0" : is_bind);
            }
        }, null);
    }

    /**
     * 发短信验证码，成功后 codeView 倒计时。接口拒绝发送（如登录时号码未注册）时提示原因并回调 onRefuse
     *
     * @param extraParams 额外的请求参数，可为 null
     */
    public void sendMobileCode(String mobile, int type, Map<String, String> extraParams, IMobileLogin onRefuse, final TextView codeView) {
        // extraParams are added last, so they can override mobile or type.
        Map<String, String> params = account(mobile, null);
        params.put("type", String.valueOf(type));
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        request(UserInfoConstants.m_mobile_sendcode, params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // The countdown starts only after the server has accepted the send.
                toast(R.string.user_code_sent);
                countDown(codeView);
            }
        }, onRefuse);
    }

    /**
     * 发邮件验证码；isResend 时提示已重发。成功后 codeView（可为 null）倒计时并回调 listener（可为 null）
     */
    public void sendEmailCode(String email, int type, final boolean isResend, final TextView codeView, final IMobileLogin listener) {
        Map<String, String> params = account(null, email);
        params.put("type", String.valueOf(type));
        request(UserInfoConstants.m_mail_sendcode, params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                toast(isResend ? R.string.user_code_resent : R.string.user_email_code_sent);
                countDown(codeView);
                if (listener != null) {
                    listener.callBack(obj);
                }
            }
        }, null);
    }

    /**
     * Disables the code button for 60 seconds and shows the remaining seconds on each tick. At the
     * end it restores the original text and enables the button again.
     */
    private void countDown(final TextView codeView) {
        if (codeView == null || mActivity == null) {
            return;
        }
        // The label is saved before counting starts so that onFinish can put it back.
        final CharSequence text = codeView.getText();
        codeView.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(COUNT_DOWN * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds, rounded down: 59,400 ms left shows 59.
                codeView.setText(codeView.getResources().getString(R.string.user_code_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                codeView.setText(text);
                codeView.setEnabled(true);
            }
        };
        // Kept so that destory can cancel it if the screen closes mid-countdown.
        timers.add(timer);
        timer.start();
    }

    /**
     * 校验验证码（手机号或邮箱其一），正确时回调
     */
    public void onValidateCodeAction(String mobile, String email, String code, int type, IMobileLogin listener) {
        Map<String, String> params = account(mobile, email);
        params.put("verifycode", code);
        params.put("type", String.valueOf(type));
        // The caller's listener receives the raw answer directly, and no success toast is shown.
        request(UserInfoConstants.m_check_verifycode, params, listener, null);
    }

    /**
     * 给当前用户绑定手机（type "shouji"）或邮箱（"email"）
     */
    public void onBindAction(final String account, final String type, String code, final IMobileLogin listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("value", account);
        params.put("verifycode", code);
        request(UserInfoConstants.m_bind, params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // Only a phone bind updates the stored mobile; an email bind saves nothing
                // locally.
                if (TextUtils.equals("shouji", type)) {
                    saveMobile(account);
                }
                toast(R.string.user_bind_success);
                listener.callBack(obj);
            }
        }, null);
    }

    public void onMobileRebindAction(final String mobile, String code, final IMobileLogin listener) {
        Map<String, String> params = account(mobile, null);
        params.put("verifycode", code);
        request(UserInfoConstants.m_mobile_rebind, params, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // Saved before the caller's listener runs, so the listener already sees the new
                // mobile in Variable.
                saveMobile(mobile);
                toast(R.string.user_update_mobile_success);
                listener.callBack(obj);
            }
        }, null);
    }

    public void onEmailRebindAction(String email, String code, IMobileLogin listener) {
        // Unlike the mobile rebind, nothing is saved locally and no toast is shown on success.
        Map<String, String> params = account(null, email);
        params.put("verifycode", code);
        request(UserInfoConstants.m_email_rebind, params, listener, null);
    }

    /**
     * Updates both the in-memory field and preferences, so InitUtil reads the new mobile on the
     * next start. The preferences write is skipped after destory.
     */
    private void saveMobile(String mobile) {
        Variable.SETTING_USER_MOBILE = mobile;
        Variable.IS_BIND_MOBILE = true;
        if (mActivity != null) {
            SharedPreferenceService.getInstance(mActivity).put("mobile", mobile);
        }
    }

    /**
     * 登录（短信、第三方或注册）的回答：保存令牌和用户（Variable 和偏好设置），发出登录成功的 LoginEvent，关闭登录流程的页面
     */
    private final IMobileLogin onLoggedIn = new IMobileLogin() {
        @Override
        public void callBack(Object obj) {
            // The answer is parsed as a user list, and only its first entry is used.
            List<UserBean> list = JsonUtil.getSettingList((String) obj);
            // An empty list or a missing access token counts as a failed login, even though
            // request already saw a success status.
            if (list.isEmpty() || TextUtils.isEmpty(list.get(0).getAccess_token())) {
                toast(R.string.user_login_fail);
                return;
            }
            // mActivity is non-null here because request ignores answers that arrive after
            // destory.
            saveUser(mActivity, list.get(0));
            toast(R.string.user_login_success);
            EventUtil.getInstance().post(new LoginEvent(LoginEvent.State.LOGIN_SUCCESS, list.get(0).getMember_name()));
            // Finishes the activities from a copy of the shared list, then clears the list once
            // all are finished.
            for (Activity activity : new ArrayList<Activity>(LoginConstant.login_activities)) {
                activity.finish();
            }
            LoginConstant.login_activities.clear();
        }
    };

    /**
     * 短信登录
     */
    public void onLoginAction(String mobile, String code) {
        Map<String, String> params = account(mobile, null);
        params.put("verifycode", code);
        // login_type shouji marks an SMS-code login; onThirdLoginAction sends the platform name in
        // the same field.
        params.put("login_type", "shouji");
        request(UserInfoConstants.m_login, params, onLoggedIn, null);
    }

    /**
     * 第三方登录：平台（qq、sina、weixin）和它的 openid，首次登录时用昵称和头像建号
     */
    public void onThirdLoginAction(String plat, String openId, String name, String avatar) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", plat);
        params.put("openid", openId);
        params.put("nick_name", name);
        params.put("avatar", avatar);
        // Uses the same endpoint as SMS login; login_type tells the two kinds apart.
        request(UserInfoConstants.m_login, params, onLoggedIn, null);
    }

    /**
     * 注册（type 1 手机、2 邮箱）：已校验的验证码和密码，成功后新用户即登录
     */
    public void onRegisterAction(String mobile, String email, String code, String password, int type) {
        Map<String, String> params = account(mobile, email);
        params.put("verifycode", code);
        params.put("password", password);
        params.put("type", String.valueOf(type));
        // Sent as POST, so the password travels in the form body rather than in the URL.
        request(UserInfoConstants.m_register, params, true, onLoggedIn, null);
    }

    /**
     * 登录用户存入 Variable 和偏好设置，InitUtil 启动时读回
     */
    public static void saveUser(android.content.Context context, UserBean user) {
        // The token is stored as given; the other fields go through ConvertUtils.toString with an
        // empty default.
        Variable.SETTING_USER_TOKEN = user.getAccess_token();
        Variable.SETTING_USER_ID = ConvertUtils.toString(user.getMember_id(), "");
        // The display name uses the nickname if there is one, otherwise the member name.
        Variable.SETTING_USER_NAME = ConvertUtils.toString(TextUtils.isEmpty(user.getNick_name()) ? user.getMember_name() : user.getNick_name(), "");
        Variable.SETTING_USER_AVATAR = ConvertUtils.toString(user.getAvatar(), "");
        Variable.SETTING_USER_MOBILE = ConvertUtils.toString(user.getMobile(), "");
        // Same rule as InitUtil: a non-empty mobile means a bound mobile.
        Variable.IS_BIND_MOBILE = !TextUtils.isEmpty(Variable.SETTING_USER_MOBILE);
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        // These keys must match the ones InitUtil reads at startup.
        sp.put("access_token", Variable.SETTING_USER_TOKEN);
        sp.put("member_id", Variable.SETTING_USER_ID);
        sp.put("member_name", Variable.SETTING_USER_NAME);
        sp.put("avatar", Variable.SETTING_USER_AVATAR);
        sp.put("mobile", Variable.SETTING_USER_MOBILE);
    }
}
