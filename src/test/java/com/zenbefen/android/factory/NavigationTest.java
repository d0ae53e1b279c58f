/*
 * Follows the app from its launch to the main screen and then through navigation. It covers tab
 * taps, the centre button's menu, each kind of Go2Util link, the web page activity, the action
 * bar's weather and check-in, and leaving the app. Tests read started intents with nextIntent when
 * only the target matters and use AppDriver.next when the started activity must run.
 * Variable.SETTING_USER_TOKEN is a static login token that some tests set, so signOut clears it
 * after each test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Module pages, the tab bar's centre button, links, the action bar, web pages and leaving the app, from
 * the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * This is the stub server's page, loaded by the 服务 tab and by the web links.
     */
    private static final String SERVICE_PAGE = "http://127.0.0.1:18080/files/service.html";

    @After
    public void signOut() {
        // Without this reset, a token set by one test would make the next test start signed in.
        Variable.SETTING_USER_TOKEN = "";
    }

    private static Intent nextIntent() {
        // Takes the next started intent off the queue without running its activity, so each call
        // sees a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity startModule(Activity main, String sign) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        // startExtraModule opens the module named by the bundle's sign; next then runs the
        // activity it starts.
        Go2Util.startExtraModule(main, bundle);
        return AppDriver.next(5000);
    }

    @Test
    public void aVerifiedTabShowsItsModulesPage() {
        Activity main = AppDriver.startToMain();
        // The token is set before the tap so the tab's verify request carries it as access_token.
        Variable.SETTING_USER_TOKEN = "token-1";
        AppDriver.tapTab(main, "服务");
        AppDriver.waitFor(() -> AppDriver.find(main.findViewById(R.id.tab_child_layout), WebView.class) != null, 5000);
        WebView page = AppDriver.find(main.findViewById(R.id.tab_child_layout), WebView.class);
        assertEquals(SERVICE_PAGE, shadowOf(page).getLastLoadedUrl());
        // The request list shows that the tab verified the module with the signed-in token before
        // showing its page.
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /module/verify?") && r.contains("access_token=token-1")));
    }

    @Test
    public void theCentreButtonOpensItsMenuWhoseEntriesOpenThePhoneBookAndTheContributePage() {
        Activity main = AppDriver.startToMain();
        Variable.SETTING_USER_TOKEN = "token-1";
        AppDriver.tapTab(main, "+");
        // the menu's entries lie over the screen, in the order the init API gives them
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_btn_shade).getVisibility());
        // The last two children of the content view are the menu's entries: the second to last is
        // the phone book, the last is the contribute page.
        content.getChildAt(content.getChildCount() - 2).performClick();
        Activity phone = AppDriver.next(5000);
        assertTrue(phone instanceof ModuleActivity);
        assertEquals("phone", phone.getIntent().getBundleExtra("extra").getString("sign"));
        // Opening an entry hides the shade again.
        assertEquals(View.GONE, main.findViewById(R.id.tab_btn_shade).getVisibility());

        AppDriver.tapTab(main, "+");
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertTrue(AppDriver.next(5000) instanceof ModContributeStyle6EditActivity);
    }

    @Test
    public void aModuleWithoutAPageSaysSoAndGoesBack() {
        Activity main = AppDriver.startToMain();
        Go2Util.startModule(main, "live", null);
        Activity module = AppDriver.next(5000);
        assertTrue(module instanceof ModuleActivity);
        // The live module has no page here, so the activity shows the no_module toast and finishes
        // at once.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_module), ShadowToast.getTextOfLatestToast());
        assertTrue(module.isFinishing());
    }

    @Test
    public void linksOpenActivitiesModulesWebPagesAndTheDialer() {
        Activity main = AppDriver.startToMain();
        // A module/Activity link with a url query opens WebActivity, passing the url and the
        // module name as extras.
        Go2Util.goTo(main, "", "service/Web?url=" + SERVICE_PAGE, "", null);
        Intent web = nextIntent();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVICE_PAGE, web.getBundleExtra("extra").getString("url"));
        assertEquals("service", web.getBundleExtra("extra").getString("sign"));

        // no such activity: the module opens on the main screen
        Go2Util.goTo(main, "", "service/NoSuchPage?a=1", "", null);
        assertEquals("service", nextIntent().getBundleExtra("extra").getString("sign"));
        // a link ending in "?" or "/" opens its module too
        Go2Util.goTo(main, "", "service?", "", new Bundle());
        assertEquals("service", nextIntent().getBundleExtra("extra").getString("sign"));
        Go2Util.goTo(main, "", "service/", "", null);
        assertEquals("service", nextIntent().getBundleExtra("extra").getString("sign"));

        Go2Util.goTo(main, "", SERVICE_PAGE, "", null);
        // A plain http address is sent as an implicit intent whose action is the package name plus
        // .webview.
        assertEquals(main.getPackageName() + ".webview", nextIntent().getAction());

        Go2Util.goTo(main, "", "tel:12345", "", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the click has run before the intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getData().toString());
    }

    @Test
    public void aWebPageShowsItsTitleAndGoesBackInThePageFirst() {
        Activity main = AppDriver.startToMain();
        Go2Util.goTo(main, "", SERVICE_PAGE, "", null);
        Activity webActivity = AppDriver.next(5000);
        AppDriver.waitFor(() -> AppDriver.find(webActivity.getWindow().getDecorView(), WebView.class) != null, 5000);
        WebView page = AppDriver.find(webActivity.getWindow().getDecorView(), WebView.class);
        assertEquals(SERVICE_PAGE, shadowOf(page).getLastLoadedUrl());
        // a link tapped in the page loads in the page
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/files/a.html"));

        // Calling the chrome client by hand stands in for the page reporting its title; the
        // activity then shows it as text.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "便民服务");
        assertNotNull(AppDriver.text(webActivity.getWindow().getDecorView(), "便民服务"));

        shadowOf(page).setCanGoBack(true);
        // Back steps back in the page while it has history, and finishes the activity only once it
        // has none.
        webActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(!webActivity.isFinishing());
        shadowOf(page).setCanGoBack(false);
        webActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(webActivity.isFinishing());

        // a VR page opens in the plain X5 page, where the page's own links are blocked
        Go2Util.goTo(main, "", SERVICE_PAGE + "?webtype=vr", "", null);
        Activity vr = AppDriver.next(5000);
        AppDriver.waitFor(() -> AppDriver.find(vr.getWindow().getDecorView(), WebView.class) != null, 5000);
        WebView vrPage = AppDriver.find(vr.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(vrPage).getWebViewClient().shouldOverrideUrlLoading(vrPage, "http://127.0.0.1:18080/files/a.html"));
    }

    @Test
    public void theActionBarShowsTheWeatherAndChecksIn() {
        Activity main = AppDriver.startToMain();
        Activity module = startModule(main, "service");
        // The weather text comes from the stub server once the action bar has loaded it.
        AppDriver.waitFor(() -> AppDriver.text(module.getWindow().getDecorView(), "18 \u2103") != null, 5000);
        assertNotNull(AppDriver.text(module.getWindow().getDecorView(), "服务"));

        Variable.SETTING_USER_TOKEN = "token-1";
        // Clearing signed on the server lets the first check-in succeed.
        AppDriver.server().store.remove("signed");
        // the configured right action: the daily check-in
        android.view.View right = ((android.view.ViewGroup) AppDriver.find(module.getWindow().getDecorView(),
                com.zenbefen.android.factory.actionbar.HogeActionBar.class).getChildAt(2));
        // The count taken before the tap shows that a new toast came from this check-in.
        int toasts = ShadowToast.shownToastCount();
        ((android.view.ViewGroup) right).getChildAt(0).performClick();
        // the first answer's score toast comes before the second tap
        AppDriver.waitFor(() -> AppDriver.server().store.containsKey("signed") && ShadowToast.shownToastCount() > toasts, 5000);
        try {
            // taps closer than half a second count once
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((android.view.ViewGroup) right).getChildAt(0).performClick();
        // A second check-in against the same server state fails with sign_failure followed by a
        // full-width exclamation mark.
        AppDriver.waitFor(() -> (RuntimeEnvironment.getApplication().getString(R.string.sign_failure) + "！")
                .equals(ShadowToast.getTextOfLatestToast()), 5000);

        // a bar built from a layout's attributes takes the layout's height
        assertEquals(com.zenbefen.android.factory.util.Util.toDip(60), new com.zenbefen.android.factory.actionbar.HogeActionBar(module,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_height, "60dp").build()).getActionBarHeight());
    }

    @Test
    public void backTwiceLeavesAndClearAllClosesSecondLevelPages() {
        Activity main = AppDriver.startToMain();
        Go2Util.goTo(main, "", SERVICE_PAGE, "", null);
        Activity webActivity = AppDriver.next(5000);
        // The clearall broadcast closes second-level pages such as the web page, while the main
        // screen stays open.
        main.sendBroadcast(new Intent("com.zenbefen.android.app.clearall"));
        AppDriver.waitFor(webActivity::isFinishing, 5000);

        // The first back only warns with exit_app_again; the back that follows closes the main
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.exit_app_again), ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(main instanceof MainTabActivity);
    }
}
