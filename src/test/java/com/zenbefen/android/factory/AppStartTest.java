/*
 * Robolectric tests that drive the app through AppDriver against the stub server. The first test
 * starts to the tab screen and checks the tabs, the floating buttons and the ad image cached in
 * preferences. It then launches again to see the cached ad with its skip button and impression
 * report. The second test makes the ad picture slow and failing, and checks that start still
 * reaches the tab screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start job: splash, init and ad APIs on the stub server, then the main tab screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTabScreenAndShowsCachedAdOnNextStart() {
        Activity main = AppDriver.startToMain();
        assertTrue(main instanceof MainTabActivity);
        // Tabs fill in asynchronously, so the test waits for all five before comparing.
        AppDriver.waitFor(() -> StartApp.tabTitles(main).size() == 5, 10000);
        assertEquals(Arrays.asList("要闻", "视频", "+", "天气", "服务"), StartApp.tabTitles(main));
        assertEquals(Arrays.asList("电话", "报料"), StartApp.floatTitles());
        // the first tab is selected
        assertTrue(main.findViewById(R.id.iv_tab_icon).isSelected());
        // the ad API's ad is kept for the next start
        SharedPreferenceService sp = SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication());
        // The saved image is the stub server's absolute URL for the picture.
        assertEquals(AppDriver.server().url("/files/ad.png"), sp.get("AD_IMG", ""));

        Activity welcome = AppDriver.launch();
        AppDriver.waitFor(() -> welcome.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE, 10000);
        View skip = welcome.findViewById(R.id.ad_jump_layout2);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("2", ((TextView) welcome.findViewById(R.id.ad_timer_tv2)).getText().toString());
        // Waits until the stub server's store holds the impression entry for the ad, before
        // skipping.
        AppDriver.waitFor(() -> AppDriver.server().store.containsKey("ad:imp:7"), 5000);
        skip.performClick();
        assertTrue(AppDriver.next(5000) instanceof MainTabActivity);
    }

    @Test
    public void aCachedAdWhosePictureFailsAfterTheAdApiAnsweredStillGoesOnToTheTabScreen() {
        StubServer server = AppDriver.server();
        // the picture answers "not found", but only after the ad API has answered
        server.route("/ad/slow.png", request -> {
            Thread.sleep(1500);
            return null;
        });
        JSONObject ad = ((JSONArray) server.data("ads")).getJSONObject(0);
        String picture = ad.getString("ad_img");
        // The stub data is changed in place, so finally restores the picture for later tests.
        ad.put("ad_img", "/ad/slow.png");
        try {
            // The first start caches the ad with the slow picture; the second launch must still
            // move on to the tab screen.
            AppDriver.startToMain();
            AppDriver.launch();
            assertTrue(AppDriver.next(10000) instanceof MainTabActivity);
        } finally {
            ad.put("ad_img", picture);
        }
    }
}
