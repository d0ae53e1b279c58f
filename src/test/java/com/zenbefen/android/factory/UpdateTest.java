/*
 * Tests the update check the main screen runs at start against the stub server's "update" data.
 * release() reaches the android entry for the app's package; tests change it and restoreRelease
 * puts the flag and file back after each one. installedVersion lowers the version the package
 * manager reports so the app counts as older. forceUpdateConfig writes the bundled main.json with
 * isforceUpdate set, plus its module files, into the config directory. With that file, the update
 * button downloads the APK under a progress dialog and starts the installer. Without it, the
 * button opens the link in a browser.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check at the main screen's start, against the stub server's stored version data (the
 * server is the test JVM's HTTP proxy, so the check's fixed host reaches it).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * The link the browser intent must carry, built from the server address and the release's file
     * name.
     */
    private static final String APK = "http://127.0.0.1:18080/files/factory-1.0.apk";

    @After
    public void restoreRelease() {
        // The server data lives on across tests, so the values the tests change are set back to
        // the ones the other tests expect.
        release().put("force_update", "0");
        release().put("file", "factory-1.0.apk");
    }

    private static JSONObject release() {
        return ((JSONObject) AppDriver.server().data("update")).getJSONObject("com.zenbefen.android.factory").getJSONObject("android");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void installedVersion(String version) {
        // Robolectric's mutable package info changes the reported version name in place, without a
        // reinstall.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = version;
    }

    /** The shipped config with attrs/isforceUpdate set, as a downloaded config. */
    private static void forceUpdateConfig() throws Exception {
        // Relative to the test's working directory, which must be the module root for this path to
        // resolve.
        JSONObject main = JSON.parseObject(new String(Files.readAllBytes(new File("src/main/assets/android/main.json").toPath()), "UTF-8"));
        main.getJSONObject("attrs").put("isforceUpdate", "1");
        // The directory may not exist on a fresh run, so it is created before writing.
        File dir = new File(WriteConfigures.getConfigDir(app()));
        dir.mkdirs();
        Files.write(new File(dir, "main.json").toPath(), main.toJSONString().getBytes("UTF-8"));
        // the modules come with it, or the tabs' column pages find no module file
        for (File module : new File("src/main/assets/android").listFiles((d, name) -> name.startsWith("module_"))) {
            Files.copy(module.toPath(), new File(dir, module.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static long updateChecks() {
        // Counts recorded request lines that start with the version query, so a check can be told
        // apart from other traffic.
        return AppDriver.server().requests.stream().filter(r -> r.startsWith("GET /?m=version&c=version")).count();
    }

    private static Dialog updateDialog() {
        // Polls up to 5 s until the latest dialog exists and is showing, then returns it.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, String button) {
        // Finds the button by its visible text anywhere in the dialog's view tree.
        AppDriver.text(dialog.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void onlyAnOlderAppIsOfferedTheUpdateWhichOpensInTheBrowser() {
        // Server requests accumulate across tests, so the count before start is the baseline.
        long before = updateChecks();
        AppDriver.startToMain();
        AppDriver.waitFor(() -> updateChecks() > before, 5000);
        // After the check's request, it waits another 500 ms so a dialog arriving late would still
        // be caught. That lets the null below prove none is offered when the versions match.
        long settled = System.currentTimeMillis() + 500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled, 2000);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With 0.9 installed against the server's 1.0, the relaunch must offer the update.
        installedVersion("0.9");
        AppDriver.launch();
        Activity main = AppDriver.next(15000);
        Dialog dialog = updateDialog();
        // The check's query carries the bundle id, the installed version and the client type.
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /?m=version&c=version&bundle_id=com.zenbefen.android.factory&app_version=0.9&client_type=android")));
        assertTrue(AppDriver.text(dialog.getWindow().getDecorView(), "掌上新闻新版本 v:1.0") != null);
        assertTrue(AppDriver.text(dialog.getWindow().getDecorView(), "新闻列表更流畅，修复了已知问题") != null);
        tap(dialog, "立即更新");
        Intent browser = shadowOf(app()).getNextStartedActivity();
        // Without the force flag, the tap only opens the APK link for viewing, and the main screen
        // stays open.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(APK, browser.getDataString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void withForceUpdateSetTheApkDownloadsWithProgressAndInstalls() throws Exception {
        installedVersion("0.9");
        // Must run before start, so the main screen reads the config with isforceUpdate set.
        forceUpdateConfig();
        Activity main = AppDriver.startToMain();
        tap(updateDialog(), "立即更新");
        // In this mode the tap replaces the update dialog with a progress dialog for the download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A one-element array lets the lambda keep the intent it takes from the queue.
        Intent[] install = new Intent[1];
        AppDriver.waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null, 5000);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The download is saved under FILE_PATH as "updateSaveName" plus the version, giving
        // "updateSaveName1.0" here.
        assertEquals(Variable.FILE_PATH + "updateSaveName1.0", apk.getPath());
        // Byte-for-byte equal to the file the stub server serves, so the whole APK was written.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/factory-1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The progress dialog is dismissed once the installer starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForcedUpdateLeavesTheAppWhenPutOffOrWhenTheDownloadFails() throws Exception {
        installedVersion("0.9");
        // With the server's force flag on, putting the update off ("以后再说") closes the main screen.
        release().put("force_update", "1");
        Activity main = AppDriver.startToMain();
        tap(updateDialog(), "以后再说");
        assertTrue(main.isFinishing());

        // A file name the download then fails on.
        release().put("file", "factory-0.0.apk");
        // Needed so the button downloads in the app instead of opening the browser.
        forceUpdateConfig();
        AppDriver.launch();
        Activity again = AppDriver.next(15000);
        tap(updateDialog(), "立即更新");
        // A failed forced download shows "下载失败..." and then closes the app's screen.
        AppDriver.waitFor(() -> "下载失败...".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(again.isFinishing());
    }
}
