/*
 * Answers the Youzan bridge's user-info request. When no user token is stored it starts the app
 * login first. After a successful login, or at once when already logged in, it builds a YouzanUser
 * from the global Variable settings and registers it with the SDK for the bridge's WebView.
 */
package com.zenbefen.android.factory.util.youzan;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.UserInfoEvent;

public final class UserEvent extends UserInfoEvent {
    private String sign;

    public UserEvent(String sign) {
        this.sign = sign;
    }

    @Override
    public void call(final IBridgeEnv hook) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // An empty sign falls back to the literal "sign". The listener only handles success,
            // so a failed or cancelled login registers no user.
            LoginUtil.getInstance(hook.getActivity()).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    initUserAgent(hook);
                }
            });
        } else {
            initUserAgent(hook);
        }
    }


    private void initUserAgent(IBridgeEnv env){
        YouzanUser youzanUser = new YouzanUser();
        // The Youzan user id is the English app name followed by the app's user id, e.g. "app" +
        // "42" gives "app42".
        youzanUser.setUserId(Variable.APP_NAME_EN + Variable.SETTING_USER_ID);
        youzanUser.setAvatar(Variable.SETTING_USER_AVATAR);
        youzanUser.setNickName(Variable.SETTING_USER_NAME);
        youzanUser.setUserName(Variable.SETTING_USER_NAME);
        youzanUser.setGender(1);
        youzanUser.setTelephone(Variable.SETTING_USER_MOBILE);

        YouzanSDK.syncRegisterUser(env.getWebView(), youzanUser);
    }
}
