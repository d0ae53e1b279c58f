/*
 * Checks the column tabs on the tab_child_layout page: their titles, the pager they drive, sorting
 * and hiding columns on the sort page, and what a restart or a cold start with no server data
 * shows. The static helpers walk the view tree of the visible tab page. columnTitles collects the
 * texts of shown SimplePagerTitleView views, find returns the first view of a type on the visible
 * page, and firstRow reads the first ItemBaseBean the current pager page's ListView adapter holds.
 * Tests poll these helpers with waitFor instead of reading them once, and restore any server data
 * they change in a finally block.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle2LayoutNew;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The list container's column tabs over the pager, and the column sort page.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

    /**
     * The walk is depth-first, so the titles come out in layout order.
     */
    static List<String> columnTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        collect(main.findViewById(R.id.tab_child_layout), titles);
        return titles;
    }

    private static void collect(View view, List<String> titles) {
        // A title view is not descended into; isShown also checks every ancestor's visibility, so
        // titles on a hidden tab page are left out.
        if (view instanceof SimplePagerTitleView && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The view of that type on the tab page that is showing. */
    static <T extends View> T find(Activity main, Class<T> type) {
        // Only the first child marked VISIBLE is searched, and the method returns null when no
        // page is visible.
        ViewGroup pages = (ViewGroup) main.findViewById(R.id.tab_child_layout);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                return AppDriver.find(pages.getChildAt(i), type);
            }
        }
        return null;
    }

    /** The first row of the list page the pager shows. */
    static ItemBaseBean firstRow(Activity main) {
        ViewPager pager = find(main, ViewPager.class);
        // The fragment the adapter gives for the current position supplies the root view in which
        // the ListView is searched.
        View page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        android.widget.ListView list = AppDriver.find(page, android.widget.ListView.class);
        // Entries that are not ItemBaseBean are skipped; the result stays null until a bean row is
        // in the adapter, and that is what the waits poll for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ItemBaseBean) {
                return (ItemBaseBean) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void columnTabsAndThePagerFollowEachOtherAndLoadTheirColumn() {
        Activity main = AppDriver.startToMain();
        // The server's news data gives three columns, expected in the order 头条, 本地, 国际.
        AppDriver.waitFor(() -> columnTitles(main).size() == 3, 10000);
        assertEquals("[头条, 本地, 国际]", columnTitles(main).toString());
        AppDriver.waitFor(() -> firstRow(main) != null, 10000);
        // The first page belongs to the first column, so its first row carries column id 11.
        assertEquals("11", firstRow(main).getColumn_id());

        // Tapping the third title must move the pager to index 2, whose rows come from column 13.
        AppDriver.text(main.findViewById(R.id.tab_child_layout), "国际").performClick();
        ViewPager pager = find(main, ViewPager.class);
        assertEquals(2, pager.getCurrentItem());
        AppDriver.waitFor(() -> firstRow(main) != null && "13".equals(firstRow(main).getColumn_id()), 10000);

        // The other direction: moving the pager to index 1 must move the tab bar's position to 1.
        pager.setCurrentItem(1);
        CompColumnBarBaseOfTabLayout bar = find(main, CompColumnBarBaseOfTabLayout.class);
        AppDriver.waitFor(() -> bar.getPosition() == 1, 5000);
    }

    @Test
    public void sortedAndHiddenColumnsAreKeptAfterARestart() {
        Activity main = AppDriver.startToMain();
        AppDriver.waitFor(() -> columnTitles(main).size() == 3, 10000);
        // The style-1 sort button opens the sort page on the visible tab page.
        find(main, CompColumnBarBaseOfTabLayout.class).findViewById(R.id.tab_right_sort_style1).performClick();
        TabSortBaseViewNew sortPage = find(main, TabSortBaseViewNew.class);
        AppDriver.waitFor(sortPage::isShown, 5000);
        RecyclerView shown = (RecyclerView) sortPage.findViewById(R.id.tab_drag_recycle);
        // The holder at position 2 must be bound before it can be passed to onMove.
        AppDriver.waitFor(() -> shown.findViewHolderForAdapterPosition(2) != null, 5000);
        DragBaseRecyclerAdapter adapter = (DragBaseRecyclerAdapter) shown.getAdapter();

        // drag 国际 before 本地, then hide 本地 in edit mode
        new ItemTouchCallBack(adapter).onMove(shown, shown.findViewHolderForAdapterPosition(2), shown.findViewHolderForAdapterPosition(1));
        // onMove from position 2 to position 1 puts 国际 at index 1, ahead of 本地.
        assertEquals("国际", adapter.getItems().get(1).getName());
        // Edit mode shows the delete marks, and the test waits for the holder at position 2 again
        // before tapping its item_del.
        adapter.showDelete();
        AppDriver.waitFor(() -> shown.findViewHolderForAdapterPosition(2) != null, 5000);
        // After the move, position 2 holds 本地, so this tap hides 本地.
        shown.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_del).performClick();
        AppDriver.waitFor(() -> adapter.getItemCount() == 2, 5000);

        // Tapping the sort button again closes the page, and the tabs must then follow the new
        // order with 本地 gone.
        find(main, CompColumnBarBaseOfTabLayout.class).findViewById(R.id.tab_right_sort_style1).performClick();
        AppDriver.waitFor(() -> "[头条, 国际]".equals(columnTitles(main).toString()), 5000);

        // A second startToMain must bring back the saved order and not the server's three columns.
        Activity restarted = AppDriver.startToMain();
        AppDriver.waitFor(() -> "[头条, 国际]".equals(columnTitles(restarted).toString()), 10000);
    }

    @Test
    public void theVideoTabShowsItsOwnColumnsAndResetRestoresTheServersOrderOnTheSecondStylePage() {
        Activity main = AppDriver.startToMain();
        // The video tab has its own column set, separate from the news tab's.
        AppDriver.tapTab(main, "视频");
        AppDriver.waitFor(() -> "[推荐, 纪录, 风光]".equals(columnTitles(main).toString()), 10000);
        AppDriver.waitFor(() -> firstRow(main) != null && "城市夜景".equals(firstRow(main).getTitle()), 10000);
        AppDriver.text(main.findViewById(R.id.tab_child_layout), "纪录").performClick();
        AppDriver.waitFor(() -> firstRow(main) != null && "古镇春色".equals(firstRow(main).getTitle()), 10000);
        // The style-2 sort button must open the TabSortStyle2LayoutNew kind of sort page.
        find(main, CompColumnBarBaseOfTabLayout.class).findViewById(R.id.tab_right_sort_style2).performClick();
        TabSortBaseViewNew sortPage = find(main, TabSortBaseViewNew.class);
        assertTrue(sortPage instanceof TabSortStyle2LayoutNew);
        AppDriver.waitFor(sortPage::isShown, 5000);
        RecyclerView shown = (RecyclerView) sortPage.findViewById(R.id.tab_drag_recycle);
        AppDriver.waitFor(() -> shown.findViewHolderForAdapterPosition(2) != null, 5000);
        DragBaseRecyclerAdapter adapter = (DragBaseRecyclerAdapter) shown.getAdapter();
        // The order is changed first so that the reset has something to undo.
        new ItemTouchCallBack(adapter).onMove(shown, shown.findViewHolderForAdapterPosition(2), shown.findViewHolderForAdapterPosition(1));

        // Reset asks for confirmation; the confirm button is found in the latest dialog by the
        // app_confirm text.
        sortPage.findViewById(R.id.tab_reset).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppDriver.text(confirm.getWindow().getDecorView(),
                main.getString(com.zenbefen.android.factory.compbase.R.string.app_confirm)).performClick();
        List<String> names = new ArrayList<>();
        // The adapter is read from the RecyclerView again after the reset instead of reusing the
        // earlier reference.
        for (TagBean tag : ((DragBaseRecyclerAdapter) shown.getAdapter()).getItems()) {
            names.add(tag.getName());
        }
        assertEquals("[推荐, 纪录, 风光]", names.toString());
    }

    @Test
    public void aColumnTheServerMarksSubscribedShowsOnceOnTheNextStart() {
        // The subscribe flag is set on the server's second news column and removed in finally, so
        // later tests see the data unchanged.
        JSONObject local = ((JSONObject) AppDriver.server().data("news")).getJSONArray("columns").getJSONObject(1);
        local.put("subscribe", "1");
        try {
            Activity main = AppDriver.startToMain();
            AppDriver.waitFor(() -> columnTitles(main).size() == 3, 10000);
            // Two starts in a row: the column must appear once in the titles of the second start,
            // not a second time.
            Activity restarted = AppDriver.startToMain();
            AppDriver.waitFor(() -> columnTitles(restarted).contains("国际"), 10000);
            assertEquals("[头条, 本地, 国际]", columnTitles(restarted).toString());
        } finally {
            local.remove("subscribe");
        }
    }

    /** The refreshed page is cached under the address a cold start asks for. */
    @Test
    public void aColdStartWithTheServerDownShowsTheRefreshedColumnList() {
        Activity main = AppDriver.startToMain();
        AppDriver.waitFor(() -> firstRow(main) != null, 10000);
        JSONObject news = AppDriver.server().data("news");
        // A copy of item 6 with a new id and title goes to the front of the news items, so a
        // refresh shows it first.
        JSONObject fresh = StubServer.copy(news.getJSONArray("items").getJSONObject(6));
        fresh.put("id", "990");
        fresh.put("title", "刚刚更新");
        news.getJSONArray("items").add(0, fresh);
        try {
            // onRefresh is called directly on the visible list layout to fetch the page again.
            find(main, ListViewLayout.class).onRefresh();
            AppDriver.waitFor(() -> "刚刚更新".equals(firstRow(main).getTitle()), 10000);
            // Replacing the stored news data with an empty object leaves the server with no items,
            // so the cold start can only show rows kept from the refresh.
            AppDriver.server().store.put("data:news", new JSONObject());
            Activity cold = AppDriver.startToMain();
            AppDriver.waitFor(() -> firstRow(cold) != null, 10000);
            assertEquals("刚刚更新", firstRow(cold).getTitle());
        } finally {
            // Restores the data object and removes the added item even when an assertion fails.
            AppDriver.server().store.put("data:news", news);
            news.getJSONArray("items").remove(fresh);
        }
    }
}
