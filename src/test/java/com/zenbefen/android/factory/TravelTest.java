/*
 * Tests the travel spot detail page, reached through a route string given to Go2Util.goTo. The
 * first test checks the loaded text, the picture count and the footer, whose share and comment
 * buttons start screens read back through opened. The second uses a spot id the stub server does
 * not have, sees the failure panel and error toast, then adds the spot to the server's data and
 * taps the panel so the page loads it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.modtravelstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The travel spot's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

    /** The screen a tap opened, which must be the named one; its extra bundle. */
    static Bundle opened(String name) {
        // Takes the next started intent from the queue and checks its target against the class
        // Go2Util maps the route name to. It then returns the "extra" bundle the app passes on.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Go2Util.getActivityName(name), intent.getComponent().getClassName());
        return intent.getBundleExtra("extra");
    }

    @Test
    public void aSpotShowsItsPicturesAndTextAndOpensShareAndComments() {
        Activity main = AppDriver.startToMain();
        // The query supplies the spot id the page fetches and the title it shows before loading.
        Go2Util.goTo(main, "", "travel/ModTravelStyle1Detail2?id=1&title=西湖", "", null);
        Activity detail = AppDriver.next(5000);
        TextView content = detail.findViewById(R.id.content);
        // The content arrives as HTML from the server and is set asynchronously, so the test polls
        // up to 5 s.
        AppDriver.waitFor(() -> content.getText().toString().contains("西湖位于杭州市西部"), 5000);
        // each paragraph indented by eight non-breaking spaces
        assertTrue(content.getText().toString().startsWith("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0西湖"));
        // Three pictures give the count label "3张".
        assertEquals("3张", ((TextView) detail.findViewById(R.id.detail_num_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.footer_layout).getVisibility());

        detail.findViewById(R.id.detail_share_btn).performClick();
        Bundle share = opened("ShareMXUNew");
        // The share carries the spot's link and title from the loaded data.
        assertEquals("http://127.0.0.1:18080/files/service.html", share.getString("content_url"));
        assertEquals("西湖", share.getString("title"));
        detail.findViewById(R.id.detail_comment_btn).performClick();
        Bundle comment = opened("CreateComment");
        // The comment page gets the spot's content id and the "travel" sign as its module.
        assertEquals("501", comment.getString("contentid"));
        assertEquals("travel", comment.getString("sign"));
    }

    @Test
    public void anUnknownSpotShowsTheFailurePanelAndRetries() {
        Activity main = AppDriver.startToMain();
        Go2Util.goTo(main, "", "travel/ModTravelStyle1Detail2?id=3&title=九溪", "", null);
        Activity detail = AppDriver.next(5000);
        View failure = detail.findViewById(R.id.loading_failure_layout);
        AppDriver.waitFor(() -> failure.getVisibility() == View.VISIBLE, 5000);
        // A missing spot shows the connection error string as a toast, as well as the panel.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        ((JSONArray) AppDriver.server().data("travel")).add(JSON.parseObject(
                "{\"id\":\"3\",\"title\":\"九溪烟树\",\"content\":\"<p>九溪在西湖西边。</p>\",\"material\":[]}"));
        // The spot was added to the server's list just above, so the retry now succeeds.
        failure.performClick();
        AppDriver.waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE, 5000);
        assertNotNull(AppDriver.text(detail.getWindow().getDecorView(), "九溪烟树"));
        // The added spot has an empty material list, so the picture area is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_img_layout).getVisibility());
    }
}
