/*
 * Robolectric tests that drive the app from its main screen into the news list module and check
 * what the list shows and sends. AppDriver starts activities, finds views and polls conditions,
 * and AppDriver.server() records each request line and holds the data the stub serves. The static
 * helpers reach into a page: listView finds the XListView, adapter unwraps it to the module's
 * adapter, and row and footer build views through those adapters. The tests cover paging and
 * caching, row view classes by css id, slider autoplay around screen broadcasts, read marks in the
 * local database, liking, and sub-column tabs. Variable.SETTING_USER_TOKEN is static and outlives
 * a test, so signOut clears it after each one.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.comp.CompColumnBarStyle1;
import com.zenbefen.android.factory.comp.CompColumnBarStyle8;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mixed news list, opened as the list container opens it, against the stub server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Runs after every test, so a token set by the like test cannot leave later tests signed in.
     */
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    /** The news module's list page, as the list container creates it. */
    static Activity openList(Activity main, Bundle extra) {
        // A given bundle is changed in place by the puts below, so extras such as the sub-column
        // flags travel together with the sign.
        Bundle bundle = extra == null ? new Bundle() : extra;
        bundle.putString("sign", "news");
        bundle.putInt("isFromListContainer", 1);
        Go2Util.startExtraModule(main, bundle);
        // Returns the activity that AppDriver.next yields within 5000 ms of the module start.
        return AppDriver.next(5000);
    }

    static XListView listView(Activity page) {
        // Searches the whole decor view, so the list is found however deeply the module's layout
        // nests it.
        return AppDriver.find(page.getWindow().getDecorView(), XListView.class);
    }

    static ModMixListStyle1Adapter adapter(Activity page) {
        ListAdapter adapter = listView(page).getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, possibly
        // more than once, so the loop peels wrappers until it reaches the module's adapter; any
        // other wrapper type fails the cast.
        while (!(adapter instanceof ModMixListStyle1Adapter)) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (ModMixListStyle1Adapter) adapter;
    }

    /** The list's load-more footer. */
    static View footer(Activity page) {
        ListAdapter all = listView(page).getAdapter();
        // The footer is the last position of the outer wrapped adapter, not of the module adapter,
        // so the row counts from adapter() never include it.
        return all.getView(all.getCount() - 1, null, listView(page));
    }

    static void waitForRows(Activity page, int count) {
        // Polls for up to 10000 ms and checks listView for null first, because the page may still
        // be inflating. The count must match exactly, so waiting for 40 once 45 rows are loaded
        // would time out.
        AppDriver.waitFor(() -> listView(page) != null && adapter(page).getCount() == count, 10000);
    }

    /** The row view the list shows for item i, laid out in the list's place. */
    static View row(Activity page, int i) {
        // A null convertView makes the adapter inflate a fresh row, and the list as parent gives
        // it layout params.
        return adapter(page).getView(i, null, listView(page));
    }

    @Test
    public void loadsPagesCachesThemAndLoadsMoreWhileFull() {
        Activity main = AppDriver.startToMain();
        Activity page = openList(main, null);
        waitForRows(page, 20);
        // The first page must ask for 20 items starting at offset 0.
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /news/list?") && r.contains("count=20&offset=0")));
        assertEquals("新闻标题1", ((ItemBaseBean) adapter(page).getItem(0)).getTitle());

        // Each footer click fetches the next page: offsets 0, 20 and 40 give 20, 20 and 5 rows, so
        // the list grows 20 → 40 → 45.
        footer(page).performClick();
        waitForRows(page, 40);
        footer(page).performClick();
        waitForRows(page, 45);
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.contains("count=20&offset=40")));

        // the cached first page shows at once on the next open, before the server answers
        Activity again = openList(main, null);
        assertEquals(20, adapter(again).getCount());
    }

    @Test
    public void rowsFollowTheirStyleAndTheHeaderShowsSlidesAndAds() {
        Activity main = AppDriver.startToMain();
        Activity page = openList(main, null);
        waitForRows(page, 20);
        // The row's class must be named from the item's css id; for example, item 9 has css id 37
        // and so gets an ItemView37.
        for (int i = 0; i < 11; i++) {
            ItemBaseBean item = (ItemBaseBean) adapter(page).getItem(i);
            View row = row(page, i);
            assertEquals("ItemView" + item.getCssid(), row.getClass().getSimpleName());
            // The title doubles as the failure message, so a missing text names its item.
            assertNotNull(item.getTitle(), AppDriver.text(row, item.getTitle()));
        }
        SliderImageViewBase slider = AppDriver.find(page.getWindow().getDecorView(), SliderImageViewBase.class);
        // The slider is looked up once, then polled until it is visible and shows the first
        // slide's title.
        AppDriver.waitFor(() -> slider.getVisibility() == View.VISIBLE && AppDriver.text(slider, "焦点新闻1") != null, 5000);
        // the slider pages by itself, stops while the screen is off and goes on when it is on
        int first = slider.getCurrentPos();
        // idleFor moves the main looper's clock 10 s ahead and runs every delayed paging message
        // that falls in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals(first, slider.getCurrentPos());
        page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle runs the receiver's pending work before the stopped position is read.
        shadowOf(Looper.getMainLooper()).idle();
        int stopped = slider.getCurrentPos();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(stopped, slider.getCurrentPos());
        page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals(stopped, slider.getCurrentPos());
        // the rolling headlines
        AppDriver.waitFor(() -> AppDriver.text(page.getWindow().getDecorView(), "新闻标题1") != null
                && AppDriver.find(page.getWindow().getDecorView(), com.zenbefen.android.factory.view.MarqueeFlipperView.class).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void aRowOpensItsItemMarksItReadAndKeepsAnOddTitle() {
        Activity main = AppDriver.startToMain();
        Activity page = openList(main, null);
        waitForRows(page, 20);
        ItemBaseBean item = (ItemBaseBean) adapter(page).getItem(3);
        // The title holds &, = and ?, which would split a query string if they were not encoded.
        assertEquals("油价下调&汽油=7元?", item.getTitle());
        row(page, 3).performClick();
        // news has no detail page in the build yet: the module opens
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("news", open.getBundleExtra("extra").getString("sign"));
        // Opening the row stores exactly one DBReadedBean for the item's data id 4.
        assertEquals(1, Util.getFinalDb().findAllByWhere(DBReadedBean.class, "dataId = '4'").size());

        // a detail page gets the item's id and its whole title
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("title", item.getTitle());
        // Go2Util.join builds a link from the module sign, the page name "Web" and the params. The
        // extras that goTo starts with must give back the id and the title unchanged.
        Go2Util.goTo(page, Go2Util.join("news", "Web", params), "", "", null);
        Bundle extra = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("extra");
        assertEquals("4", extra.getString("id"));
        assertEquals("油价下调&汽油=7元?", extra.getString("title"));
    }

    @Test
    public void aRowRecycledForAnItemWithoutColumnShowsNoColumn() {
        // Finds item 205 in the stub server's shared news data and blanks its column name; the
        // finally block restores the old name so later tests see the data as before.
        JSONObject sunset = null;
        for (Object item : ((JSONObject) AppDriver.server().data("news")).getJSONArray("items")) {
            if ("205".equals(((JSONObject) item).getString("id"))) {
                sunset = (JSONObject) item;
            }
        }
        sunset.put("column_name", "");
        try {
            Activity main = AppDriver.startToMain();
            Bundle videoList = new Bundle();
            videoList.putString("sign", "video");
            videoList.putInt("isFromListContainer", 1);
            Go2Util.startExtraModule(main, videoList);
            Activity videos = AppDriver.next(5000);
            // Waits until exactly 5 rows are shown, item 205 is among them and its column name
            // arrived empty, which proves the change above reached this list.
            AppDriver.waitFor(() -> listView(videos) != null && adapter(videos).getCount() == 5 && index(videos, "205") >= 0
                    && "".equals(((ItemBaseBean) adapter(videos).getItem(index(videos, "205"))).getColumn_name()), 10000);
            // a row shows its item's column name; bound again to the item without one, it shows none
            View row = row(videos, index(videos, "201"));
            TextView column = row.findViewById(com.zenbefen.android.factory.compbase.R.id.column_tv);
            assertEquals("推荐", column.getText().toString());
            // Passing row as the convertView makes the adapter rebind that same view. assertSame
            // proves it was reused, so the next check reads the rebound column text.
            assertSame(row, adapter(videos).getView(index(videos, "205"), row, listView(videos)));
            assertEquals("", column.getText().toString());
        } finally {
            sunset.put("column_name", "风光");
        }
    }

    /**
     * Linear search by item id; -1 when the id is absent, which the wait condition above treats as
     * not ready yet.
     */
    static int index(Activity page, String id) {
        for (int i = 0; i < adapter(page).getCount(); i++) {
            if (id.equals(((ItemBaseBean) adapter(page).getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aShortPostIsLikedOnceByASignedInUser() {
        Activity main = AppDriver.startToMain();
        Activity page = openList(main, null);
        waitForRows(page, 20);
        // Set only after the list has loaded; signOut clears it.
        Variable.SETTING_USER_TOKEN = "token-1";
        ItemBaseBean post = (ItemBaseBean) adapter(page).getItem(9);
        // Item 9 uses css id 37, whose row carries the like button and the like count.
        assertEquals("37", post.getCssid());
        View row = row(page, 9);
        TextView count = row.findViewById(com.zenbefen.android.factory.compbase.R.id.action_prise_num);
        String before = count.getText().toString();
        row.findViewById(com.zenbefen.android.factory.compbase.R.id.action_prise).performClick();
        // Waiting for the toast makes sure the count is read only after the server answered.
        AppDriver.waitFor(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Read from the same TextView as before, the count must grow by one, e.g. "12" becomes
        // "13".
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.getText().toString());
    }

    @Test
    public void subColumnTabsReloadTheListForTheChosenColumn() {
        Activity main = AppDriver.startToMain();
        Bundle extra = new Bundle();
        // The flag together with column id 12 and its name opens the module on that column with
        // its sub-column tabs.
        extra.putBoolean("SecondColumnParams", true);
        extra.putString("column_id", "12");
        extra.putString("column_name", "本地");
        Activity page = openList(main, extra);
        AppDriver.waitFor(() -> AppDriver.text(page.getWindow().getDecorView(), "县市") != null, 10000);
        CompColumnBarBase bar = AppDriver.find(page.getWindow().getDecorView(), CompColumnBarBase.class);
        assertTrue(bar instanceof CompColumnBarStyle1);
        // the module's configured font size
        assertEquals(16f, AppDriver.text(bar, "县市").getTextSize(), 0f);
        AppDriver.text(bar, "县市").performClick();
        // Tapping the tab must fetch the list again for the sub-column's id, 122.
        AppDriver.waitFor(() -> AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /news/list?") && r.contains("column_id=122")), 5000);

        // a module that names style 8 gets it
        Map<String, String> style8 = new HashMap<>();
        // The style is named under CompColumnBar.compUIStyleUniqueid inside the attrs JSON string,
        // which CompUtil.getColumnBar reads.
        style8.put("attrs", "{\"CompColumnBar\":{\"compUIStyleUniqueid\":\"CompColumnBarStyle8\"}}");
        assertTrue(CompUtil.getColumnBar(page, style8) instanceof CompColumnBarStyle8);
        assertFalse(page.isFinishing());
    }
}
