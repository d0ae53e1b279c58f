/*
 * Tests the login component's pages against the stub server's users list and code store. Each test
 * adds a user of its own before it runs and removes it after. It also clears the static token and
 * mobile. Pages opened through open, loginPage and smsLogin, and a few opened directly, are
 * recorded in opened so signOutPages can unregister them from EventUtil. That keeps pages of
 * earlier tests from receiving later login events. register opens RegisterStyle1 with a type
 * number that picks its mode: in these tests 1 and 2 register by mobile and e-mail, 3 is SMS
 * login, 4 and 9 bind and change the mobile, and 5 and 10 bind and change the e-mail. Codes are
 * read from the server's store, so tests type the exact code the server made.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.CommentApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account pages from the app's start: the login page every login gate opens, register and SMS
 * login, QQ, Weibo and WeChat sign-in, e-mail codes, binding and changing the mobile or e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {
    /**
     * Static so the static helpers can add to it; it is emptied by signOutPages before and after
     * each test.
     */
    static final List<Activity> opened = new ArrayList<>();
    /**
     * The same object sits in the server's list, so binding and changing show up as changes to its
     * fields, which the tests read directly.
     */
    private JSONObject user;

    /** A user of its own for each test: binding and changing alter the stored user. */
    @Before
    public void addUser() {
        // a login helper left from an earlier test holds that test's application
        UserAccountTest.signOutPages();
        // The mobile and token this user has are the ones the SMS login and signed-in tests use.
        user = JSONObject.parseObject("{\"id\":\"11\",\"name\":\"小王\",\"mobile\":\"13700000011\",\"token\":\"token-11\"}");
        ((JSONArray) AppDriver.server().data("users")).add(user);
    }

    @After
    public void signOut() {
        ((JSONArray) AppDriver.server().data("users")).remove(user);
        Variable.SETTING_USER_TOKEN = "";
        // The mobile is static too, and the registration and bind tests set it.
        Variable.SETTING_USER_MOBILE = "";
        signOutPages();
    }

    /** Pages left from a test would still pass login events on. */
    static void signOutPages() {
        for (Activity activity : opened) {
            EventUtil.getInstance().unregister(activity);
        }
        opened.clear();
        // The login helper is fetched for the current application, and its unregister is called
        // with null as the last step of clean-up.
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).unregister(null);
    }

    static String code(String account) {
        // The server keeps the codes it made in a map keyed by mobile or e-mail. The map is absent
        // until a first code is sent, so this returns null until then.
        @SuppressWarnings("unchecked")
        Map<String, String> codes = (Map<String, String>) AppDriver.server().store.get("codes");
        return codes == null ? null : codes.get(account);
    }

    static Activity open(Activity from, String page, Bundle bundle) {
        // Builds the route from the "news" module and the page name and passes the bundle as
        // extras.
        Go2Util.goTo(from, Go2Util.join("news", page, null), "", "", bundle);
        Activity activity = AppDriver.next(5000);
        // Recorded so signOutPages unregisters it after the test.
        opened.add(activity);
        return activity;
    }

    static Activity register(Activity from, int type) {
        Bundle bundle = new Bundle();
        // The page reads its mode from this key as spelled.
        bundle.putInt("opration_type", type);
        return open(from, "RegisterStyle1", bundle);
    }

    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Types the mobile, asks for a code, types the code the server made and taps next. */
    static void withSmsCode(Activity page, String mobile) {
        type(page, R.id.user_name_et, mobile);
        page.findViewById(R.id.user_send_code).performClick();
        // The server makes the code when asked, so the test polls up to 5 s before typing it.
        AppDriver.waitFor(() -> code(mobile) != null, 5000);
        type(page, R.id.user_code_et, code(mobile));
        // Uses the delayed tap because the next button follows the send-code click within the 500
        // ms window.
        tap(page, R.id.register_next_btn);
    }

    /** A tap on a view whose listener ignores taps closer than 500 ms. */
    static void tap(Activity page, int id) {
        try {
            // 510 ms is just past the 500 ms window, so each such tap costs about half a second of
            // test time.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        page.findViewById(id).performClick();
    }

    static Intent nextIntent(long ms) {
        Intent[] started = new Intent[1];
        // Polls for up to ms milliseconds, taking each started intent from the queue. It returns
        // null if none came in time.
        AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return started[0];
    }

    static void waitForToast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void aNewNumberRegistersAndAKnownOneLogsInBySms() {
        Activity main = AppDriver.startToMain();
        // Type 1 is mobile registration.
        Activity reg = register(main, 1);
        // the e-mail toggle shows on the mobile page and switches to e-mail registration
        TextView toggle = reg.findViewById(R.id.register_by_email);
        assertEquals("邮箱注册", toggle.getText().toString());
        toggle.performClick();
        assertTrue(reg.findViewById(R.id.register_edit_email_layout).isShown());
        // The second tap on the toggle comes after the delay, so it is not ignored, and it
        // switches back to the mobile fields that withSmsCode fills.
        tap(reg, R.id.register_by_email);
        withSmsCode(reg, "13911112222");
        // the code is good: the password page finishes the registration, an empty password sends nothing
        Activity password = AppDriver.next(5000);
        opened.add(password);
        assertEquals(PasswordSettingStyle1Activity.class, password.getClass());
        // Baseline for proving the empty-password click sends no request.
        int before = AppDriver.server().requests.size();
        password.findViewById(R.id.password_confirm_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppDriver.server().requests.size());
        type(password, R.id.password_et, "secret1");
        // The delayed tap is needed since the first click on this button was under 500 ms ago.
        tap(password, R.id.password_confirm_btn);
        AppDriver.waitFor(password::isFinishing, 5000);
        // The new user is found on the server by the token the app now holds.
        JSONObject registered = signedIn();
        assertEquals("13911112222", registered.getString("mobile"));
        assertEquals("secret1", registered.getString("password"));
        assertEquals("13911112222", Variable.SETTING_USER_MOBILE);

        // Type 3 is SMS login; the known number logs straight in without a password page.
        Activity login = register(main, 3);
        withSmsCode(login, "13700000011");
        AppDriver.waitFor(login::isFinishing, 5000);
        assertEquals("token-11", Variable.SETTING_USER_TOKEN);
        assertEquals("11", Variable.SETTING_USER_ID);
        assertEquals("13700000011", Variable.SETTING_USER_MOBILE);
        // The token is also saved in shared preferences under "access_token".
        assertEquals("token-11", SharedPreferenceService.getInstance(main).get("access_token", ""));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignedInUserBindsAndChangesTheMobile() {
        Activity main = AppDriver.startToMain();
        // Setting the token by hand makes the app treat the user as signed in for the bind pages.
        Variable.SETTING_USER_TOKEN = "token-11";
        Activity bind = register(main, 4);
        // a number bound to another account gets no code
        type(bind, R.id.user_name_et, "13800000001");
        bind.findViewById(R.id.user_send_code).performClick();
        // The server refuses a number already bound to another account, and makes no code for it.
        waitForToast("该手机号已被其他账号绑定");
        assertEquals(null, code("13800000001"));
        withSmsCode(bind, "13922223333");
        // The bind page reports success through RESULT_OK before it closes.
        AppDriver.waitFor(() -> shadowOf(bind).getResultCode() == Activity.RESULT_OK, 5000);
        assertEquals("13922223333", user.getString("mobile"));
        assertEquals("13922223333", Variable.SETTING_USER_MOBILE);

        Activity change = register(main, 9);
        withSmsCode(change, "13933334444");
        // The change page's result is checked through the server's user and the static mobile,
        // each polled up to 5 s.
        AppDriver.waitFor(() -> "13933334444".equals(user.getString("mobile")), 5000);
        AppDriver.waitFor(() -> "13933334444".equals(Variable.SETTING_USER_MOBILE), 5000);
    }

    @Test
    public void wrongNumbersAndCodesSendNothing() {
        Activity main = AppDriver.startToMain();
        Activity reg = register(main, 1);
        int before = AppDriver.server().requests.size();
        // Each check below runs in the app before any request: an empty number, a seven-digit
        // number and an empty code.
        type(reg, R.id.user_name_et, "");
        reg.findViewById(R.id.user_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_name_et, "1391111");
        reg.findViewById(R.id.user_send_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_name_et, "13911113333");
        type(reg, R.id.user_code_et, "");
        tap(reg, R.id.register_next_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The request count has not moved, so none of the refused inputs reached the server.
        assertEquals(before, AppDriver.server().requests.size());

        // a wrong code is refused by the server and goes no further
        reg.findViewById(R.id.user_send_code).performClick();
        // A real code must exist before a wrong one can be refused.
        AppDriver.waitFor(() -> code("13911113333") != null, 5000);
        // Types a code sure to differ from the server's: if the server made 000000, 111111 is
        // typed, otherwise 000000.
        type(reg, R.id.user_code_et, "000000".equals(code("13911113333")) ? "111111" : "000000");
        tap(reg, R.id.register_next_btn);
        waitForToast("验证码错误");
        // A refused code opens no next page.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a registered number gets no code to register again
        type(reg, R.id.user_name_et, "13700000011");
        reg.findViewById(R.id.user_send_code).performClick();
        waitForToast("该手机号已注册，请直接登录");
        // The server makes no code for a number that is already registered.
        assertEquals(null, code("13700000011"));

        // SMS login of an unknown number: the server refuses the code and the page closes
        Activity login = register(main, 3);
        type(login, R.id.user_name_et, "13944445555");
        login.findViewById(R.id.user_send_code).performClick();
        // The server answers an unknown number's code request with "该手机号未注册".
        waitForToast("该手机号未注册");
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmailCodeRegistersBindsAndChangesTheEmail() {
        Activity main = AppDriver.startToMain();
        // Type 2 is e-mail registration: next goes to the confirm page, which asks the server to
        // mail a code.
        Activity reg = register(main, 2);
        type(reg, R.id.email_et, "new@example.com");
        reg.findViewById(R.id.register_next_btn).performClick();
        Activity confirm = AppDriver.next(5000);
        opened.add(confirm);
        assertEquals(EmailConfirmStyle1Activity.class, confirm.getClass());
        waitForToast("验证码已发送到邮箱");
        // resend makes a new code
        confirm.findViewById(R.id.email_send_again).performClick();
        AppDriver.waitFor(() -> "验证码已重新发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Two send-code requests for the address, the first from opening and one from resend. The
        // @ appears URL-encoded as %40.
        assertEquals(2, AppDriver.server().requests.stream().filter(r -> r.contains("/user/m_mail_sendcode?") && r.contains("new%40example.com")).count());
        // The code is read after the resend, so it is the newest one the server made.
        type(confirm, R.id.email_code_et, code("new@example.com"));
        confirm.findViewById(R.id.email_confirm_btn).performClick();
        Intent next = nextIntent(5000);
        assertEquals(PasswordSettingStyle1Activity.class.getName(), next.getComponent().getClassName());
        // The password page gets the confirmed address in its extra bundle.
        assertEquals("new@example.com", next.getBundleExtra("extra").getString("email"));

        Variable.SETTING_USER_TOKEN = "token-11";
        // Type 5 binds and type 10 changes the e-mail. Both run for the signed-in user, each with
        // its own address.
        for (int type : new int[]{5, 10}) {
            String email = "me" + type + "@example.com";
            Activity page = register(main, type);
            type(page, R.id.email_et, email);
            page.findViewById(R.id.register_next_btn).performClick();
            Activity check = AppDriver.next(5000);
            opened.add(check);
            // Polled, since the confirm page asks for the code after it opens.
            AppDriver.waitFor(() -> code(email) != null, 5000);
            type(check, R.id.email_code_et, code(email));
            check.findViewById(R.id.email_confirm_btn).performClick();
            waitForToast(type == 5 ? "邮箱绑定成功" : "邮箱已更换");
            assertEquals(email, user.getString("email"));
        }
    }

    /** The login page a login gate opens. */
    static Activity loginPage() {
        Activity login = AppDriver.next(5000);
        opened.add(login);
        // Every login gate must open this class, so a wrong login page fails here.
        assertEquals(CompLoginStyle1Activity.class, login.getClass());
        return login;
    }

    /** SMS login from the login page: both pages close. */
    static void smsLogin(Activity login) {
        // Switches from the login page to the SMS login page.
        login.findViewById(R.id.login_by_msg).performClick();
        Activity sms = AppDriver.next(5000);
        opened.add(sms);
        withSmsCode(sms, "13700000011");
        // Both the SMS page and the login page under it must close once the login succeeds.
        AppDriver.waitFor(() -> login.isFinishing() && sms.isFinishing(), 5000);
    }

    /** The server's user whose token the app now holds. */
    static JSONObject signedIn() {
        // The first server user whose token equals the app's token. Optional.get throws if no user
        // has it, failing the test.
        return ((JSONArray) AppDriver.server().data("users")).stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("token").equals(Variable.SETTING_USER_TOKEN)).findFirst().get();
    }

    @Test
    public void anActionWaitsForLoginAndCancelIsPassedOn() {
        Activity main = AppDriver.startToMain();
        // Signed out, the gate shows "请先登录" and opens the login page. The favourite page opens
        // only after the login succeeds.
        LoginUtil.goLoginGo2(main, "news", "ModUserCenterDefaultFavorite", null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        smsLogin(loginPage());
        Intent action = nextIntent(5000);
        assertEquals(ModUserCenterDefaultFavoriteActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("token-11", Variable.SETTING_USER_TOKEN);

        // with a token the action runs at once
        LoginUtil.goLoginGo2(main, "news", "ModUserCenterDefaultFavorite", null);
        // With the token now set, the gate starts the page at once, so a 1 s wait is enough.
        assertEquals(ModUserCenterDefaultFavoriteActivity.class.getName(), nextIntent(1000).getComponent().getClassName());

        // leaving the login page passes cancel on
        Variable.SETTING_USER_TOKEN = "";
        // A one-element array lets the anonymous listener record the cancel.
        boolean[] cancelled = new boolean[1];
        LoginUtil.getInstance(main).goLogin("news", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
            }

            @Override
            public void onLoginCancel(Context context) {
                cancelled[0] = true;
            }
        });
        Activity login = loginPage();
        // The back key leaves the login page, which must pass onLoginCancel to the listener and
        // leave the token empty.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertTrue(cancelled[0]);
        assertFalse(Variable.SETTING_USER_TOKEN.length() > 0);
    }

    @Test
    public void aVerifiedTabOpensTheLoginPageOnceAndItsPageAfterAnSmsLogin() {
        Activity main = AppDriver.startToMain();
        // This tab requires a login, so tapping it while signed out opens the login page.
        AppDriver.tapTab(main, "服务");
        Activity login = loginPage();
        // Waits a full second and then checks that no second page started, so the tab opens the
        // login page only once.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end, 2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        smsLogin(login);
        View tab = main.findViewById(com.zenbefen.android.factory.compbase.R.id.tab_child_layout);
        // After the login the tab builds its WebView, polled up to 5 s, and loads the service
        // page.
        AppDriver.waitFor(() -> AppDriver.find(tab, WebView.class) != null, 5000);
        assertEquals("http://127.0.0.1:18080/files/service.html", shadowOf(AppDriver.find(tab, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void aSignedOutLikeWaitsForTheLoginAndIsSentOnce() {
        Activity main = AppDriver.startToMain();
        Activity list = CommentsTest.openComments(main, "4");
        // Comments for content "4" load ten rows; comment "12" is read back from the server by id.
        AppDriver.waitFor(() -> CommentsTest.rows(list).size() == 10, 10000);
        // The server's "useful" count before the like, as a string.
        String likes = CommentApi.comment(AppDriver.server(), "12").getString("useful");
        // A like while signed out opens the login page and waits for the login.
        CommentsTest.rows(list).get(0).findViewById(com.zenbefen.android.factory.compcomment.R.id.comment_zan_ll).performClick();
        smsLogin(loginPage());
        // One more than before: if the count was "3" the like must make it "4".
        String liked = String.valueOf(Integer.parseInt(likes) + 1);
        AppDriver.waitFor(() -> liked.equals(CommentApi.comment(AppDriver.server(), "12").getString("useful")), 5000);
        // Another second with no change shows the like was sent once, not again after the login.
        long end = System.currentTimeMillis() + 1000;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end, 2000);
        assertEquals(liked, CommentApi.comment(AppDriver.server(), "12").getString("useful"));
    }

    @Test
    public void aSignedOutReportOpensTheLoginPageAndThenItsReasons() {
        Activity main = AppDriver.startToMain();
        Activity list = CommentsTest.openComments(main, "4");
        CommentsTest.waitForReasons(list);
        // The server's report counter may be unset, so 0 stands in as the baseline.
        int reports = (Integer) AppDriver.server().store.getOrDefault("reports", 0);
        CommentsTest.report(CommentsTest.rows(list).get(0));
        smsLogin(loginPage());
        // After the login the report's reasons dialog shows; picking the first reason sends the
        // report.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("举报成功");
        // One report more than before.
        assertEquals(reports + 1, AppDriver.server().store.get("reports"));
    }

    /** Signs in from a new login page with a platform's button: WeChat answers through its entry page. */
    private static JSONObject signInWith(Activity main, int button) {
        // Clears the token so the gate opens a fresh login page for each platform.
        Variable.SETTING_USER_TOKEN = "";
        Go2Util.goLoginActivity(main, "news");
        Activity login = loginPage();
        login.findViewById(button).performClick();
        // WeChat's sign-in goes through WXEntryActivity before the login page closes; QQ and Weibo
        // answer directly.
        if (button == R.id.login_weixin) {
            assertEquals(WXEntryActivity.class, AppDriver.next(5000).getClass());
        }
        AppDriver.waitFor(login::isFinishing, 5000);
        // The server creates or finds the platform's user and hands the app its token, which leads
        // to the user here.
        return signedIn();
    }

    @Test
    public void qqWeiboAndWeChatSignInThroughTheServer() {
        Activity main = AppDriver.startToMain();
        // QQ sign-in needs an app id; this test sets one directly in the static field.
        Variable.TENCENT_ZONE_APP_ID = "100";
        JSONObject qq = signInWith(main, R.id.login_qq);
        // The server's user records the platform as a "qq:" prefix, and new QQ users get a "QQ用户"
        // name.
        assertTrue(qq.getString("plat").startsWith("qq:"));
        assertTrue(qq.getString("name").startsWith("QQ用户"));
        assertTrue(signInWith(main, R.id.login_sina).getString("plat").startsWith("sina:"));
        // WeChat answers a sign-in request when its app is on the device
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registering the WeChat package name makes the app find WeChat installed, so the button
        // sends its request instead of refusing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        assertTrue(signInWith(main, R.id.login_weixin).getString("plat").startsWith("weixin:"));
    }
}
