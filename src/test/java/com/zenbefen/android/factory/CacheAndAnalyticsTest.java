/*
 * Starts the app to its main screen and checks two outcomes. Setting the "app" data's ca_hoge_che
 * flag to "1" must remove three things: an image Glide downloaded, a file under the external cache
 * dir and the folder that holds Variable.FILE_PATH. Page resumes, pauses and tab events must reach
 * the MobclickAgent log tag in order, and the feedback call must start its action. The @After hook
 * sets the flag back to "0", so only the test that sets it starts with the clearing request.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.variable.Variable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clearing the cache when the init API asks for it, and analytics on the Umeng stand-in, from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheAndAnalyticsTest {

    @After
    public void reset() {
        ((JSONObject) AppDriver.server().data("app")).put("ca_hoge_che", "0");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the folder chain first, since createNewFile needs an existing parent; the assertion
     * fails the test if the file was already there.
     */
    private static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void theInitFlagClearsTheImageCacheAndTheFiles() throws Exception {
        // an image in Glide's disk cache
        FutureTarget<File> image = Glide.with(app()).load(AppDriver.server().url("/files/news.png")).downloadOnly(40, 40);
        // A one-element array lets the lambda hand the file out; FutureTarget.get blocks, so it
        // runs on its own thread while the test polls with waitFor.
        File[] cached = new File[1];
        new Thread(() -> {
            try {
                cached[0] = image.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        AppDriver.waitFor(() -> cached[0] != null, 5000);
        File saved = write(new File(app().getExternalCacheDir(), "file"), "saved.gif");

        ((JSONObject) AppDriver.server().data("app")).put("ca_hoge_che", "1");
        AppDriver.startToMain();
        // The start with the flag at "1" must remove both the saved file and Glide's cached copy
        // within the 5000 ms limit.
        AppDriver.waitFor(() -> !saved.exists() && !cached[0].exists(), 5000);
        assertFalse(new File(Variable.FILE_PATH).getParentFile().exists());
    }

    @Test
    public void pagesAndEventsReachAnalyticsAndFeedbackOpensItsAction() {
        Activity main = AppDriver.startToMain();
        AppDriver.tapTab(main, "视频");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Keeps only the message text of each entry under the MobclickAgent tag, in the order it
        // was logged.
        List<String> logged = ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).collect(Collectors.toList());
        String page = main.getClass().getName();
        assertTrue(logged.contains("resume " + page));
        assertTrue(logged.contains("event news") && logged.contains("event video"));
        // The pause and resume called on the activity just above must be the last two entries, so
        // nothing is logged after them.
        assertEquals("pause " + page, logged.get(logged.size() - 2));
        assertEquals("resume " + page, logged.get(logged.size() - 1));

        UmengUtil.goFeedbackAgent(main);
        // Reads back the intent the feedback call started, from the application's record of
        // started activities.
        Intent feedback = shadowOf(app()).getNextStartedActivity();
        assertEquals(app().getPackageName() + ".umengfeed", feedback.getAction());
    }
}
