/*
 * Tests push handling under Robolectric from the app's real start: Getui is switched on or off by
 * the notify setting, and messages reach the app as the broadcast the push SDK sends. Whether a
 * message becomes the in-app push window, a notification or a direct start of the item depends on
 * the app being in front and on Variable.initSuccess. The tests set these through toTheBackground
 * and directly. Variable's static fields outlive a test, so @After clears the client id and the
 * started flag.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.PushFloatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push from the app's start: Getui set-up by the setting, a message as the push SDK broadcasts it,
 * the in-app push window and the notification whose tap opens the item.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Page served by the local test server, used as a message's outlink.
     */
    private static final String SERVICE_PAGE = "http://127.0.0.1:18080/files/service.html";

    @After
    public void reset() {
        // Static fields keep their values across tests in the same run, so the next test must not
        // see this one's client id or started state.
        Variable.GETUI_INSTALLATIONID = "";
        Variable.initSuccess = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A message as Getui broadcasts it to the app's receiver. */
    private static void push(String aps) {
        // Carries the action code 10001 and the payload, the message JSON under an aps key,
        // encoded as bytes.
        Intent intent = new Intent("com.igexin.sdk.action.factory");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", ("{\"aps\":" + aps + "}").getBytes());
        intent.putExtra("taskid", "t1");
        intent.putExtra("messageid", "m1");
        app().sendBroadcast(intent);
        // Runs the receiver's queued work on the main looper so results can be checked right
        // after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void toTheBackground() {
        // A single running process for the app, marked as cached, so the app reads as not in
        // front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushIsTurnedOnOrOffAtStartByTheSetting() {
        AppDriver.startToMain();
        // Getui's client id is set once start-up registers with push; the wait allows 6000 ms.
        AppDriver.waitFor(() -> !Variable.GETUI_INSTALLATIONID.isEmpty(), 6000);
        assertEquals(PushManager.getInstance().getClientid(app()), Variable.GETUI_INSTALLATIONID);
        assertTrue(PushManager.getInstance().isPushTurnedOn(app()));

        // Turns notifications off in the saved settings before a second start.
        SharedPreferenceService.getInstance(app()).put(Constants.IS_REVEIVE_NOTIFY, false);
        AppDriver.launch();
        // Read before the wait, while it still holds the id from the first start.
        String cid = Variable.GETUI_INSTALLATIONID;
        AppDriver.waitFor(() -> !PushManager.getInstance().isPushTurnedOn(app()), 6000);
        // Turning push off also clears the stored client id.
        assertEquals("", Variable.GETUI_INSTALLATIONID);
        // the next start's API requests carried the client id while push was on
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /app/init?") && r.contains("client_id_android=" + cid)));
    }

    @Test
    public void inTheStartedAppAMessageShowsThePushWindowWhichOpensTheItem() {
        AppDriver.startToMain();
        // Main screen started and app in front: no notification, and PushFloatService is started
        // instead.
        push("{\"title\":\"早报\",\"module_id\":\"news\",\"id\":\"5\",\"content\":\"今天的要闻\"}");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PushFloatService.class.getName(), started.getComponent().getClassName());

        // The service is built and started by hand with the same intent, since Robolectric only
        // records the start.
        Robolectric.buildService(PushFloatService.class, started).create().startCommand(0, 1);
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        java.util.List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        // The push window is the last view added to the window manager.
        View window = views.get(views.size() - 1);
        assertNotNull(AppDriver.text(window, "早报"));
        assertNotNull(AppDriver.text(window, "今天的要闻"));
        // Tapping the window opens ModuleActivity with the module sign and item id in the extra
        // bundle.
        window.performClick();
        Intent item = shadowOf(app()).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), item.getComponent().getClassName());
        Bundle extra = item.getBundleExtra("extra");
        assertEquals("news", extra.getString("sign"));
        assertEquals("5", extra.getString("id"));
    }

    @Test
    public void outsideTheStartedAppAMessageIsANotificationWhoseTapOpensTheItem() throws Exception {
        AppDriver.startToMain();
        toTheBackground();
        // A message with an outlink in place of a module and id opens the in-app browser on that
        // link.
        push("{\"title\":\"晚报\",\"outlink\":\"" + SERVICE_PAGE + "\",\"content\":\"便民服务上线\"}");
        assertEquals(null, shadowOf(app()).getNextStartedService());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("晚报", shadowOf(notification).getContentTitle());
        assertEquals("便民服务上线", shadowOf(notification).getContentText());
        // Sends the notification's pending intent as a tap would, then idles the main looper so
        // the start is recorded.
        notification.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(app().getPackageName() + ".webview", web.getAction());
        assertEquals(SERVICE_PAGE, web.getBundleExtra("extra").getString("url"));
    }

    @Test
    public void ofTwoNotificationsTappingTheFirstOpensTheFirstItem() throws Exception {
        AppDriver.startToMain();
        toTheBackground();
        push("{\"title\":\"早报\",\"module_id\":\"news\",\"id\":\"5\",\"content\":\"第一条\"}");
        // the second a moment later: a notification's id is the wall clock's milliseconds
        Thread.sleep(5);
        push("{\"title\":\"晚报\",\"module_id\":\"news\",\"id\":\"6\",\"content\":\"第二条\"}");
        // Notifications are picked by title, so the test does not rely on their order in the list.
        Notification first = shadowOf(notifications()).getAllNotifications().stream()
                .filter(n -> "早报".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        first.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent item = shadowOf(app()).getNextStartedActivity();
        assertEquals("5", item.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void aMessageWithoutContentGoesStraightToTheItemAndAnAppNotStartedGetsANotification() {
        AppDriver.startToMain();
        // With no content field, the item is started at once and marked as coming from push
        // through ispush.
        push("{\"title\":\"快讯\",\"module_id\":\"news\",\"id\":\"7\"}");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals(null, shadowOf(app()).getNextStartedService());
        Intent item = shadowOf(app()).getNextStartedActivity();
        assertEquals("7", item.getBundleExtra("extra").getString("id"));
        assertTrue(item.getBundleExtra("extra").getBoolean("ispush"));

        // in front but the main screen not started: a notification, not the window
        Variable.initSuccess = false;
        push("{\"title\":\"快讯\",\"module_id\":\"news\",\"id\":\"8\",\"content\":\"内容\"}");
        assertEquals(null, shadowOf(app()).getNextStartedService());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }
}
