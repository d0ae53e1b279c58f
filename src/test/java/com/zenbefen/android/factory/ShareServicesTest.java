/*
 * Covers four flows against the stub server run by AppDriver, reading their effects from toasts,
 * started intents, log lines and the server's recorded requests and store. The flows are a direct
 * share activity, share credit for a signed-in user, a WeChat Pay round trip through the app's pay
 * entry activity, and the store page's JavaScript bridge asking for a share and for the user.
 * Sign-in is simulated by setting the static token and user id in Variable, which signOut clears
 * after every test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.utils.WXPayUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.youzan.sdk.web.bridge.YouzanBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The direct share, the share reward, WeChat Pay and the store page's bridge, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServicesTest {

    @After
    public void signOut() {
        // The user fields are static and shared by the whole run, so a signed-in state would leak
        // into the next test without this reset.
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
    }

    static void signIn() {
        // The requests read these statics; the credit test checks that token-1 reaches the server.
        Variable.SETTING_USER_TOKEN = "token-1";
        Variable.SETTING_USER_ID = "1";
    }

    static Intent nextIntent() {
        // Removes the intent it returns from the queue, so each call sees the next started
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The score toasts shown so far (the custom-view ones). */
    static List<String> scores() {
        // Only custom-view toasts that contain the score text view are kept. Plain text toasts
        // such as "分享成功" are skipped.
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(t -> t.getView() != null && t.getView().findViewById(R.id.score_toast_text) != null)
                .map(t -> ((TextView) t.getView().findViewById(R.id.score_toast_text)).getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void theDirectShareNeedsATitleThenSharesToThePlatformAndCloses() {
        AppDriver.startToMain();
        // With no extras the activity refuses to run: it shows the parameter error and finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XxShareActivity.class);
        Activity share = Robolectric.buildActivity(XxShareActivity.class, intent).setup().get();
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        intent.putExtra("platform", 2).putExtra("title", "标题").putExtra("text", "内容").putExtra("url", "http://127.0.0.1:18080/n/1");
        ActivityController<XxShareActivity> controller = Robolectric.buildActivity(XxShareActivity.class, intent).setup();
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The share with a title goes to the platform, which the SDK logs under the Tencent tag
        // with the title.
        assertTrue(ShadowLog.getLogsForTag("Tencent").stream().anyMatch(l -> l.msg.equals("share to qq: 标题")));
        controller.pause();
        // After a successful share, pausing the activity finishes it.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSignedInUserEarnsTheShareCreditUpToTheDailyLimit() {
        // Clears credit totals left by earlier tests so the daily limit starts from nothing.
        AppDriver.server().store.keySet().removeIf(k -> k.startsWith("credit"));
        Activity page = ShareTest.newsList();
        // not signed in: no credit is asked for
        ShareTest.tap(ShareTest.shareFromRow(page, "5"), ShareTest.PLATFORMS.indexOf("QQ空间"));
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        signIn();
        for (int i = 0; i < 3; i++) {
            ShareTest.tap(ShareTest.shareFromRow(page, "5"), ShareTest.PLATFORMS.indexOf("QQ空间"));
            final int shares = i + 1;
            // Each signed-in share sends one credit request for the share operation with the
            // user's token; the loop waits until the count matches.
            AppDriver.waitFor(() -> AppDriver.server().requests.stream().filter(r -> r.startsWith("GET /user/credit_rules_update?")
                    && r.contains("operation=share") && r.contains("access_token=token-1")).count() == shares, 5000);
            // Only the first two shares earn points and show a score toast, so the count stops at
            // 2.
            AppDriver.waitFor(() -> scores().size() == Math.min(shares, 2), 5000);
        }
        // the rule gives 5 twice a day; the third share earns nothing and shows nothing
        assertEquals(10, AppDriver.server().store.get("credit:1"));
        // The toast text ends in a space.
        assertEquals("分享成功，积分+5 ", scores().get(1));
        // Three requests in all: the share made before sign-in asked for no credit.
        assertEquals(3, AppDriver.server().requests.stream().filter(r -> r.startsWith("GET /user/credit_rules_update?")).count());
    }

    @Test
    public void weChatPayFetchesTheOrderKeepsTheCallbacksAndIsAnsweredUnpaid() {
        Activity main = AppDriver.startToMain();
        signIn();
        new WXPayUtil(main).goWXPay("order_id=1001");
        // The order is fetched in the background, so the test waits until the pay request starts
        // an activity.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent answer = nextIntent();
        // The stub pay SDK answers at once through the app's own pay entry activity.
        assertEquals("com.zenbefen.android.factory.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        final PayResp[] resp = new PayResp[1];
        // The SDK decodes the answer intent into a PayResp, which the handler keeps for the checks
        // below.
        WXAPIFactory.createWXAPI(main, Variable.WEIXIN_APP_ID).handleIntent(answer, new IWXAPIEventHandler() {
            public void onReq(BaseReq req) {
            }

            public void onResp(BaseResp r) {
                resp[0] = (PayResp) r;
            }
        });
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, resp[0].errCode);
        // The server recorded which order the prepay id belongs to.
        assertEquals("1001", AppDriver.server().store.get("prepay:" + resp[0].prepayId));
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(main);
        // Before paying, the result pages for cancel and success are saved in preferences for the
        // entry activity to open later.
        assertTrue(prefs.get("cancelUrl", "").endsWith("/pay/result?order_id=1001&status=cancel"));
        assertTrue(prefs.get("successUrl", "").endsWith("status=success"));
        // the app's pay answer page opens the page kept for a cancelled payment, then closes
        Activity entry = AppDriver.start(answer);
        assertTrue(entry.isFinishing());
        // A cancelled payment opens the saved cancel page as the url extra.
        assertEquals(prefs.get("cancelUrl", ""), nextIntent().getBundleExtra("extra").getString("url"));

        // the server's refusals are shown
        new WXPayUtil(main).goWXPay("order_id=1002");
        // An order that is already paid gets the server's refusal as a toast.
        AppDriver.waitFor(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
        new WXPayUtil(main).goWXPay("order_id=9");
        AppDriver.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Neither refused order started an activity.
        assertNull(nextIntent());
    }

    @Test
    public void aStorePageSharesUnderItsSignAndRegistersTheUserAfterLogin() {
        Activity main = AppDriver.startToMain();
        Go2Util.goTo(main, "", "https://kdt.im/shop", "", null);
        Activity store = AppDriver.next(5000);
        // The store page builds its WebView asynchronously, so the test waits until one is in the
        // window.
        AppDriver.waitFor(() -> AppDriver.find(store.getWindow().getDecorView(), WebView.class) != null, 5000);
        // the page's requests come through the store's bridge on it
        YouzanBridge bridge = (YouzanBridge) shadowOf(AppDriver.find(store.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("YouzanJSBridge");

        bridge.trigger("share", null);
        shadowOf(Looper.getMainLooper()).idle();
        // A share with no data shows the failure toast.
        assertEquals("分享消息获取失败!", ShadowToast.getTextOfLatestToast());
        bridge.trigger("share", "{\"title\":\"好物\",\"desc\":\"说明\",\"img_url\":\"http://127.0.0.1:18080/files/news.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Share data without a link opens no share sheet.
        assertNull(nextIntent());
        bridge.trigger("share", "{\"title\":\"好物\",\"desc\":\"说明\",\"link\":\"https://kdt.im/g/1\",\"img_url\":\"http://127.0.0.1:18080/files/news.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Bundle extra = nextIntent().getBundleExtra("extra");
        assertEquals("web", extra.getString("sign"));
        // With a link the share sheet opens under sign web, with the link as content_url.
        assertEquals("https://kdt.im/g/1", extra.getString("content_url"));

        // the store asks for the user: log in first (under the event's sign), then register
        LoginUtil.getInstance(store).unregister(null); // the singleton may hold an earlier test's app
        // With no user signed in, the request opens the login screen under the event's sign and
        // leaves a callback pending.
        bridge.trigger("userInfo", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("web", nextIntent().getBundleExtra("extra").getString("sign"));
        assertTrue(LoginUtil.getInstance(store).needCallback());
        // Nothing is registered with the store SDK before login.
        assertTrue(ShadowLog.getLogsForTag("YouzanSDK").isEmpty());
        signIn();
        Variable.SETTING_USER_NAME = "读者";
        // The login success event is delivered directly, which runs the pending registration with
        // the user's name.
        LoginUtil.getInstance(store).onEventMainThread(new LoginEvent(LoginEvent.State.LOGIN_SUCCESS, ""));
        assertEquals("register factory1 读者 ", ShadowLog.getLogsForTag("YouzanSDK").get(0).msg);
        // signed in already: registered at once
        bridge.trigger("userInfo", null);
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in, a second request registers again at once and opens no login screen.
        assertEquals(2, ShadowLog.getLogsForTag("YouzanSDK").size());
        assertNull(nextIntent());
    }
}
