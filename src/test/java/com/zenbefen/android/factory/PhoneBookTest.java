/*
 * Drives the phone book screens end to end under Robolectric against the test server's "phone"
 * data: the top category grid, a sub-category page, a last category's entry list and an entry's
 * detail page. Small helpers find a page's ListViewLayout, its adapter and rows, and the page's
 * own failure panel. They open a screen by link through Go2Util, as the app does. Two tests add
 * categories or entries to the server's shared phone data to turn a failing page into a loaded
 * one, then remove them so the data is as before for later tests.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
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
 * The phone book module: its category grid, sub-categories, a category's entries and an entry's numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

    /**
     * Returns null while there is no root or the page has no ListViewLayout yet, so wait
     * conditions can poll it before the page is laid out and only then read the count.
     */
    static DataListAdapter grid(View root) {
        ListViewLayout list = root == null ? null : AppDriver.find(root, ListViewLayout.class);
        return list == null ? null : list.getAdapter();
    }

    /** Row i of the grid, as the list shows it. */
    static View row(View root, int i) {
        // Builds the row afresh from the adapter, with no view to reuse and the list as parent,
        // rather than taking it from the screen, so the test can read its text and click the cells
        // the adapter binds.
        return grid(root).getView(i, null, AppDriver.find(root, ListViewLayout.class).getListView());
    }

    /** The page's own failure panel (the list has one of its own inside). */
    static View failure(View root) {
        // The panel is looked for among the list's siblings, one level up, so the panel nested
        // inside ListViewLayout is never the one returned.
        android.view.ViewGroup page = (android.view.ViewGroup) AppDriver.find(root, ListViewLayout.class).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.loading_failure_layout) {
                return page.getChildAt(i);
            }
        }
        // Null when no sibling has the panel's id.
        return null;
    }

    static Activity open(Activity main, String link) {
        // Only the link is given, with empty strings and a null bundle for the rest; the started
        // activity is then taken from AppDriver with a 5000 ms limit.
        Go2Util.goTo(main, "", link, "", null);
        return AppDriver.next(5000);
    }

    static JSONObject phone() {
        // The server's live phone data: tests change its categories and entries arrays in place,
        // so whatever they add is served from then on until they remove it.
        return AppDriver.server().data("phone");
    }

    @Test
    public void thePhoneBookShowsCategoriesSubCategoriesAndACategorysEntries() {
        Activity main = AppDriver.startToMain();
        // as the centre button's entry opens it
        View tab = open(main, "phone").getWindow().getDecorView();
        // Checks the grid exists before reading its count, since grid() is null until the list is
        // on the page.
        AppDriver.waitFor(() -> grid(tab) != null && grid(tab).getCount() == 2, 10000);
        // two cells a row; a row maps to its first bean
        assertEquals("交通出行", ((MobileBean) grid(tab).getItem(1)).getName());
        assertNotNull(AppDriver.text(row(tab, 0), "医疗卫生"));
        // The category response is kept in the local database as one DBListBean whose url contains
        // /phone/sort?, the kind of cached rows a later test reads back.
        assertEquals(1, Util.getFinalDb().findAllByWhere(DBListBean.class, "url LIKE '%/phone/sort?%'").size());

        // Clicks the first cell of row 0, the first category, which opens the sub-category page in
        // ModPhoneNumStyle1Activity.
        row(tab, 0).findViewById(R.id.mobile_item_layout_1).performClick();
        Activity sub = AppDriver.next(5000);
        assertTrue(sub instanceof ModPhoneNumStyle1Activity);
        View page = sub.getWindow().getDecorView();
        // Its one row holds both child categories side by side.
        AppDriver.waitFor(() -> grid(page) != null && grid(page).getCount() == 1, 5000);
        assertNotNull(AppDriver.text(row(page, 0), "市政府"));
        assertNotNull(AppDriver.text(row(page, 0), "公安"));

        // a last category lists its entries under its name; a row opens the entry
        row(page, 0).findViewById(R.id.mobile_item_layout_1).performClick();
        View list = AppDriver.next(5000).getWindow().getDecorView();
        AppDriver.waitFor(() -> grid(list).getCount() == 1, 5000);
        assertNotNull(AppDriver.text(list, "市政府"));
        // Unlike the grids, the entry list is clicked on the row itself, not on a cell.
        row(list, 0).performClick();
        View entry = AppDriver.next(5000).getWindow().getDecorView();
        // The entry page counts as loaded once the hotline's name is shown.
        AppDriver.waitFor(() -> AppDriver.text(entry, "市民服务热线") != null, 5000);
    }

    @Test
    public void aCategorysListShowsTheFailurePanelAndRetries() {
        // Category 13 is not in the server's data yet, so the list's first load fails and the
        // list's own failure panel shows.
        Activity list = open(AppDriver.startToMain(), "phone/ModPhoneNumStyle1List?id=13&name=" + "交警");
        View root = list.getWindow().getDecorView();
        View failure = AppDriver.find(root, ListViewLayout.class).getmLoadingFailureLayout();
        AppDriver.waitFor(() -> failure.getVisibility() == View.VISIBLE, 5000);

        // Category 13 under parent 9, and one entry filed under it through sort_id, are added to
        // the server so a retry can succeed.
        JSONObject category = JSON.parseObject("{\"id\":\"13\",\"fid\":\"9\",\"name\":\"交警\"}");
        JSONObject entry = JSON.parseObject("{\"id\":\"103\",\"sort_id\":\"13\",\"title\":\"交警大队\"}");
        phone().getJSONArray("categories").add(category);
        phone().getJSONArray("entries").add(entry);
        // A click on the panel retries the load; the panel then hides and the list fills with the
        // one entry.
        failure.performClick();
        AppDriver.waitFor(() -> grid(root).getCount() == 1 && failure.getVisibility() == View.GONE, 5000);
        assertNotNull(AppDriver.text(row(root, 0), "交警大队"));
        // Removes what was added so later tests see the server's data unchanged.
        phone().getJSONArray("categories").remove(category);
        phone().getJSONArray("entries").remove(entry);
    }

    @Test
    public void aFailedCategoryRetriesAndItsCacheShowsWhenTheServerFails() {
        Activity main = AppDriver.startToMain();
        // Category 4 is unknown to the server, so the sub-category page first fails and shows the
        // page's own failure panel, which failure() finds.
        Activity sub = open(main, "phone/ModPhoneNumStyle1?id=4&name=" + "新区");
        View page = sub.getWindow().getDecorView();
        View failure = failure(page);
        AppDriver.waitFor(() -> failure.getVisibility() == View.VISIBLE, 5000);

        // A top-level area (parent 0) and one office under it; after the retry the office is the
        // page's single row.
        JSONObject area = JSON.parseObject("{\"id\":\"4\",\"fid\":\"0\",\"name\":\"新区\"}");
        JSONObject office = JSON.parseObject("{\"id\":\"41\",\"fid\":\"4\",\"name\":\"新区管委会\"}");
        phone().getJSONArray("categories").add(area);
        phone().getJSONArray("categories").add(office);
        failure.performClick();
        AppDriver.waitFor(() -> grid(page).getCount() == 1 && failure.getVisibility() == View.GONE, 5000);
        assertNotNull(AppDriver.text(row(page, 0), "新区管委会"));

        // the server no longer knows it: the cached rows show, with the failure panel
        phone().getJSONArray("categories").remove(area);
        // A fresh activity with its own list, so the one row here is not the earlier page's.
        Activity again = open(main, "phone/ModPhoneNumStyle1?id=4&name=" + "新区");
        View page2 = again.getWindow().getDecorView();
        AppDriver.waitFor(() -> failure(page2).getVisibility() == View.VISIBLE, 5000);
        assertEquals(1, grid(page2).getCount());

        // a pull to refresh that fails ends the list's refreshing
        ListViewLayout list = AppDriver.find(page2, ListViewLayout.class);
        // Clears earlier toasts so the wait below sees only the one the failed refresh raises.
        ShadowToast.reset();
        // Calls the list's refresh handler directly, as a pull would, while the server still lacks
        // category 4.
        list.onRefresh();
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertFalse(list.getListView().isPullRefreshing());
        // The office goes last; the area was removed above.
        phone().getJSONArray("categories").remove(office);
    }

    @Test
    public void anEntryShowsItsNumbersDialsAndOpensItsSite() {
        Activity main = AppDriver.startToMain();
        // The indexUrl value is URL-encoded so its own colon and slashes stay inside the one query
        // parameter.
        Activity detail = open(main, "phone/ModPhoneNumStyle1Detail?id=101&indexUrl=http%3A%2F%2F127.0.0.1%3A18080%2Ffiles%2Fnews.png");
        View root = detail.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.text(root, "市民服务热线") != null, 5000);
        assertNotNull(AppDriver.text(root, "受理咨询、求助和投诉，全天服务。"));
        assertNotNull(AppDriver.text(root, "值班电话"));

        ((View) AppDriver.text(root, "12345").getParent().getParent()).performClick();
        // The tap on the number's row, two levels above its text, opens a dialog whose positive
        // button asks to dial.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run its pending work so the dial intent has been started before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getData().toString());

        // The site row opens the app's in-app browser, whose intent action is the package name
        // plus .webview.
        detail.findViewById(R.id.mobile_net_layout).performClick();
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main.getPackageName() + ".webview", site.getAction());

        // an unknown entry: the server's error and the failure panel
        Activity unknown = open(main, "phone/ModPhoneNumStyle1Detail?id=999");
        AppDriver.waitFor(() -> unknown.findViewById(R.id.loading_failure_layout).getVisibility() == View.VISIBLE, 5000);
        // The toast carries the server's error text for the unknown id.
        assertEquals("没有该号码", ShadowToast.getTextOfLatestToast());
    }
}
