/*
 * Runs app parts that have no screen of their own by calling their parsers, adapters and views
 * directly under Robolectric. Four of the six tests first call AppDriver.startToMain, which gives
 * them a live Activity to build rows with. A test either feeds JSON literals to a parser and
 * checks the beans, passes the beans to an adapter and inspects the rows it builds, or taps a row
 * and reads the Intent queued on the application's shadow. Browse history depends on rows first
 * tapped in the news list. The pull-to-refresh test drives WebScrollerView with synthetic touch
 * events and manual computeScroll calls.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BrowerHistoryAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.adapter.SpecialDetailListAdapter;
import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.SignUpJsonUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.ModSearchHistoryUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.views.WebScrollerView;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parts whose screens are not in the tree, run through the parts themselves: search, special
 * topics, browse history rows, the sign-up parser and the web page's pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenlessPartsTest {

    /**
     * A picture object as the server sends it, with dir and filepath empty. Every parser below is
     * expected to turn it into PIC_URL, which is host followed by filename.
     */
    static final String PIC = "{\"host\":\"http://127.0.0.1:18080/files/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"news.png\"}";
    static final String PIC_URL = "http://127.0.0.1:18080/files/news.png";

    /** The text of the row's title and where it is coloured red. */
    static String redParts(View row) {
        // The cast to Spanned below only works if the adapter set the title as spanned text; a
        // plain String title would throw ClassCastException instead of failing an assertion.
        CharSequence title = ((TextView) row.findViewById(R.id.search_result_title_tv)).getText();
        StringBuilder red = new StringBuilder();
        // Every colour span must use the one red, so a span in any other colour fails here rather
        // than being reported as marked.
        for (ForegroundColorSpan span : ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class)) {
            assertEquals(0xfff44336, span.getForegroundColor());
            red.append('[').append(title.subSequence(((Spanned) title).getSpanStart(span), ((Spanned) title).getSpanEnd(span))).append(']');
        }
        // Concatenating the CharSequence drops its spans, so the result is the plain text followed
        // by each red run in brackets. For example, a title with 西湖 marked gives "西湖游船(夜游)开通
        // [西湖]".
        return title + " " + red;
    }

    @Test
    public void searchParsesAndShowsResultsWithTheKeywordMarkedAndOpensThem() {
        // The adapter below needs a running Activity as its context, which the app's main screen
        // provides.
        Activity main = AppDriver.startToMain();
        assertEquals("C++", SearchParseJson.getHotList("[{\"name\":\"西湖\"},{\"name\":\"C++\"}]").get(1).getName());
        SearchFliterBaseBean filters = SearchParseJson.getFliterList(
                "{\"type\":[{\"title\":\"新闻\",\"bundle_id\":\"news\"}],\"time\":[{\"title\":\"一周内\",\"day\":\"7\"}]}");
        assertEquals("news", filters.getType().get(0).getBundle_id());
        assertEquals("7", filters.getTime().get(0).getDay());

        // The first result has <em> tags in its title and a picture; the second has neither, so it
        // covers the no-image row layout.
        ArrayList<SearchResultBean> results = SearchParseJson.getNewsResultBeanList("[{\"id\":\"1\",\"title\":\"<em>西湖</em>游船(夜游)开通\","
                + "\"column_name\":\"本地\",\"module_id\":\"travel\",\"content_fromid\":\"501\",\"indexpic\":" + PIC + "},"
                + "{\"id\":\"2\",\"title\":\"西湖边的C++课\",\"column_name\":\"教育\",\"module_id\":\"news\",\"content_fromid\":\"1002\"}]");
        assertEquals(PIC_URL, results.get(0).getImg_url());
        // A result without indexpic keeps a null image URL rather than an empty one.
        assertNull(results.get(1).getImg_url());

        // The adapter is built with sign "news". The second argument is left null.
        SearchResultAdapter adapter = new SearchResultAdapter(main, "news", null);
        adapter.appendData(results);
        adapter.setKeyWord("西湖");
        View first = adapter.getView(0, null, null);
        // The <em> tags are gone from the shown text, and the keyword set afterwards decides what
        // is red.
        assertEquals("西湖游船(夜游)开通 [西湖]", redParts(first));
        assertEquals("本地", ((TextView) first.findViewById(R.id.search_result_brief_tv)).getText().toString());
        // The image and the top line are shown only for a result that has a picture; the second
        // row hides both.
        assertEquals(View.VISIBLE, first.findViewById(R.id.search_result_image).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.search_result_topline).getVisibility());
        View second = adapter.getView(1, null, null);
        assertEquals(View.GONE, second.findViewById(R.id.search_result_image).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.search_result_topline).getVisibility());
        // keywords that are regex characters are marked as plain text
        adapter.setKeyWord("(");
        assertEquals("西湖游船(夜游)开通 [(]", redParts(adapter.getView(0, null, null)));
        adapter.setKeyWord("+");
        // Every occurrence is marked, so the two pluses in C++ give two red runs.
        assertEquals("西湖边的C++课 [+][+]", redParts(adapter.getView(1, null, null)));

        // a row opens its item; modules other than news take content_fromid as the id
        first.performClick();
        // getNextStartedActivity removes the intent from the queue. The tapped row belongs to
        // module travel, so sign is travel and id is the content_fromid 501 rather than the result
        // id 1.
        Bundle extra = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("extra");
        assertEquals("travel", extra.getString("sign"));
        assertEquals("501", extra.getString("id"));
    }

    /**
     * Reads the stored search history back as its keyword strings, in the order the history util
     * returns them.
     */
    static List<String> keywords(FinalDb db) {
        List<String> list = new ArrayList<>();
        for (SearchHistoryBean bean : ModSearchHistoryUtil.GetAllSearchHistory(db)) {
            list.add(bean.getKeyword());
        }
        return list;
    }

    @Test
    public void searchHistoryKeepsEachKeywordOnceInSaveOrderDeletesOneAndClears() {
        // FinalDb.create with only a context opens the app's default database.
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        // 西湖 is saved twice and it's contains an apostrophe. The expected list shows that the
        // repeat is dropped and keeps its first position, and that the apostrophe keyword is
        // stored and deleted like any other.
        for (String keyword : new String[]{"西湖", "it's", "西湖", "C++"}) {
            ModSearchHistoryUtil.saveSearchHistory(db, keyword);
        }
        assertEquals(Arrays.asList("西湖", "it's", "C++"), keywords(db));
        ModSearchHistoryUtil.deleteSearchHistory(db, "it's");
        assertEquals(Arrays.asList("西湖", "C++"), keywords(db));
        ModSearchHistoryUtil.ClearSearchHisrtory(db);
        assertTrue(keywords(db).isEmpty());
    }

    /**
     * Builds every row of the adapter without a parent view. For each row it checks that some text
     * view shows the item's title, then records the row's class name, so the tests can compare the
     * row types each adapter chooses.
     */
    static List<String> rowClasses(DataListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            assertNotNull(AppDriver.text(row, ((SpecialContent) adapter.getItem(i)).getTitle()));
            names.add(row.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void specialTopicsParseListDetailAndContentAndPickRowsByCssid() throws Exception {
        Activity main = AppDriver.startToMain();
        // The slide's image URL ends up in the slide bean's content, and a list item's name
        // becomes its title.
        SpecialSlideBean list = SpecialListJsonUtil.getSpecialList("{\"slide\":[{\"id\":\"s1\",\"title\":\"两会\",\"indexpic\":" + PIC + "}],"
                + "\"list\":[{\"id\":\"7\",\"name\":\"两会专题\",\"create_time\":\"2026-03-01\",\"indexpic\":" + PIC + "}]}");
        assertEquals(PIC_URL, list.getSlideImgs().get(0).getContent());
        assertEquals("两会专题", list.getList().get(0).getTitle());
        assertEquals(PIC_URL, list.getList().get(0).getImgUrl());

        SpecialSlideBean detail = SpecialListJsonUtil.getSpecialDetail("{\"slide\":[{\"id\":\"s1\",\"title\":\"开幕\",\"link\":\"news/NewsDetail?id=3\","
                + "\"module_id\":\"news\"}],\"detail\":[{\"id\":\"7\",\"name\":\"两会专题\",\"content_url\":\"http://127.0.0.1:18080/files/service.html\","
                + "\"summary\":[{\"id\":\"m1\",\"title\":\"导语\",\"content\":\"今年两会开幕。\"}],\"top_pic\":" + PIC + "}]}");
        // In the detail form the slide's link is kept as its outLink.
        assertEquals("news/NewsDetail?id=3", detail.getSlideImgs().get(0).getOutLink());
        SpecialBean topic = detail.getList().get(0);
        assertEquals("今年两会开幕。", topic.getSummary()[0].getContent());
        assertEquals(PIC_URL, topic.getImgUrl());

        // Five items chosen to reach different row types: cssid 4 and 23, a picture set (module
        // tuji) with an empty cssid and two child pictures, and the unlisted cssids 100 and 88.
        ArrayList<SpecialContent> content = SpecialListJsonUtil.getSpecialContent("["
                + "{\"id\":\"1\",\"title\":\"开幕会\",\"module_id\":\"news\",\"cssid\":\"4\",\"special_content_column\":\"默认栏目\",\"indexpic\":" + PIC + "},"
                + "{\"id\":\"2\",\"title\":\"代表访谈\",\"module_id\":\"news\",\"cssid\":\"23\",\"special_content_column\":\"访谈\"},"
                + "{\"id\":\"3\",\"title\":\"现场图集\",\"module_id\":\"tuji\",\"cssid\":\"\",\"special_content_column\":\" \",\"childs_data\":[" + PIC + "," + PIC + "]},"
                + "{\"id\":\"4\",\"title\":\"快讯\",\"module_id\":\"news\",\"cssid\":\"100\"},"
                + "{\"id\":\"5\",\"title\":\"旧样式\",\"module_id\":\"news\",\"cssid\":\"88\"}]");
        // Both the 默认栏目 column and the blank one come back as the text "null", while a real column
        // name such as 访谈 is kept.
        assertEquals(Arrays.asList("null", "访谈", "null"), Arrays.asList(content.get(0).getSpecialContentColumn(),
                content.get(1).getSpecialContentColumn(), content.get(2).getSpecialContentColumn()));
        assertEquals(Arrays.asList(PIC_URL, PIC_URL), content.get(2).getChild_datas());
        assertEquals(PIC_URL, content.get(0).getImgUrl());

        FinalDb fdb = Util.getFinalDb();
        // With the mode "SpecialList", cssid 4 and 23 get their own row views, the picture set
        // gets ItemView5, and the unknown cssids 100 and 88 fall back to ItemView9.
        SpecialDetailListAdapter byCssid = new SpecialDetailListAdapter(main, null, fdb, "SpecialList");
        byCssid.appendData(content);
        assertEquals(Arrays.asList("ItemView4", "ItemView23", "ItemView5", "ItemView9", "ItemView9"), rowClasses(byCssid));
        // The view type number agrees with the row class: 5 for the picture set.
        assertEquals(5, byCssid.getItemViewType(2));
        // In "SpecialDetail" mode every item uses the old detail row except the picture set, which
        // still gets ItemView5.
        SpecialDetailListAdapter old = new SpecialDetailListAdapter(main, null, fdb, "SpecialDetail");
        old.appendData(content);
        assertEquals(Arrays.asList("SpecialDetailOldItemView", "SpecialDetailOldItemView", "ItemView5",
                "SpecialDetailOldItemView", "SpecialDetailOldItemView"), rowClasses(old));
        // The type 2 adapter shows cssid 4 with ItemView9 too, and keeps ItemView23 and ItemView5.
        SpecialDetailListType2Adapter type2 = new SpecialDetailListType2Adapter(main, null, fdb);
        type2.appendData(content);
        assertEquals(Arrays.asList("ItemView9", "ItemView23", "ItemView5", "ItemView9", "ItemView9"), rowClasses(type2));
    }

    @Test
    public void browseHistoryShowsTheTappedNewsItemsNewestFirstAndOpensThem() throws Exception {
        Activity main = AppDriver.startToMain();
        Activity page = NewsListTest.openList(main, null);
        // Rows exist only after the list has loaded, so the test waits for 20 of them before
        // tapping.
        NewsListTest.waitForRows(page, 20);
        NewsListTest.row(page, 0).performClick();
        // The pause gives the two taps different save times, so ordering by save_time puts the
        // second tap first every time.
        Thread.sleep(5);
        NewsListTest.row(page, 1).performClick();
        // Tapping also started detail screens, and clearing them makes sure the intent read later
        // comes from the history row.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        BrowerHistoryAdapter adapter = new BrowerHistoryAdapter(main, null, Util.getFinalDb(), 0);
        // The query sorts by save_time descending, which gives the newest first, the order the
        // adapter is expected to show.
        adapter.appendData(new ArrayList<>(Util.getFinalDb().findAll(BrowseHistoryBean.class, "save_time desc")));
        // Only the two tapped items are in the history, so the loaded news list added nothing by
        // itself.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, null);
        TextView title = AppDriver.text(row, "新闻标题2");
        assertNotNull(title);
        assertNotNull(AppDriver.text(adapter.getView(1, null, null), "新闻标题1"));
        // the list shows read items in the read colour; the history does not
        assertNotEquals(0xff858585, title.getCurrentTextColor());

        row.performClick();
        // The history row opens its item under sign news.
        Bundle extra = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBundleExtra("extra");
        assertEquals("news", extra.getString("sign"));
    }

    @Test
    public void signUpParserReadsEnrolmentsWithTheirPictureAndBadJsonGivesNone() {
        // The second entry has host and filename at top level instead of an indexpic object, and
        // its picture URL is still built from them.
        List<SignUpBean> list = SignUpJsonUtil.getRegisterData("[{\"id\":\"1\",\"title\":\"亲子游报名\",\"processed_count\":\"12\","
                + "\"url\":\"http://127.0.0.1:18080/files/service.html\",\"indexpic\":" + PIC + "},"
                + "{\"id\":\"2\",\"title\":\"读书会\",\"host\":\"http://127.0.0.1:18080/files/\",\"filename\":\"b.png\"}]");
        assertEquals(2, list.size());
        assertEquals("12", list.get(0).getCount());
        assertEquals(PIC_URL, list.get(0).getIndexpic());
        assertEquals("http://127.0.0.1:18080/files/b.png", list.get(1).getIndexpic());
        // A JSON object instead of an array gives an empty list, not null.
        assertTrue(SignUpJsonUtil.getRegisterData("{\"error\":1}").isEmpty());
        // One element that is not an object empties the whole list, so no partial list is
        // returned.
        assertTrue(SignUpJsonUtil.getRegisterData("[{\"id\":\"1\"},2]").isEmpty());
    }

    static void touch(View view, int action, float y) {
        // Down time and event time are both now, x is fixed at 10 and meta state is 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /** Pulls from y 100 down by the given distance and lets go. */
    static void pull(WebScrollerView view, float distance) {
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + distance);
        touch(view, MotionEvent.ACTION_UP, 100 + distance);
        // One computeScroll call moves the header's scroller a step after the release, because
        // nothing else drives it in the test.
        view.computeScroll();
    }

    @Test
    public void aWebPagePulledPastTheHeaderRefreshesOnceUntilStopped() {
        Activity main = AppDriver.startToMain();
        // The view is built by hand with the web page put in its data area. setMyWebView tells it
        // which page's scroll position to check before treating a drag as a pull.
        WebScrollerView view = new WebScrollerView(main);
        WebView web = new WebView(main);
        view.dataView.addView(web);
        view.setMyWebView(web);
        // A one-element array lets the anonymous listener count refreshes from inside its method.
        int[] refreshes = new int[1];
        view.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        TextView hint = view.mHeaderView.findViewById(com.zenbefen.android.factory.compbase.R.id.xlistview_header_hint_textview);
        // Pull distances are given as multiples of the header's full height.
        int height = view.mHeaderViewHeight;

        // a short pull and a pull while the page is scrolled down refresh nothing
        pull(view, height);
        // The pull of exactly one header height above is not enough to refresh. After scrolling
        // the page down, even three heights do nothing, because a drag only pulls when the page is
        // at its top.
        web.scrollTo(0, 50);
        pull(view, height * 3);
        assertEquals(0, refreshes[0]);
        // After those releases the header has gone back to zero visible height.
        assertEquals(0, view.mHeaderView.getVisiableHeight());

        web.scrollTo(0, 0);
        touch(view, MotionEvent.ACTION_DOWN, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + height * 2);
        // Before the finger lifts, a two-height pull already shows the release hint.
        assertEquals("松开刷新数据", hint.getText().toString());
        touch(view, MotionEvent.ACTION_UP, 100 + height * 2);
        view.computeScroll();
        // Only the release starts the refresh, and it calls onRefresh exactly once.
        assertEquals(1, refreshes[0]);
        assertEquals("正在加载…", hint.getText().toString());
        // While loading, the header is held at its full height.
        assertEquals(height, view.mHeaderView.getVisiableHeight());
        pull(view, height * 2);
        // Pulling again while a refresh is running does not call onRefresh a second time.
        assertEquals(1, refreshes[0]);

        view.stopRefresh();
        // stopRefresh puts the pull hint back at once, but the header closes only after time
        // passes.
        assertEquals("下拉刷新", hint.getText().toString());
        // Advancing the main looper 600 ms runs the delayed work after stopRefresh; computeScroll
        // then applies the scroller's final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.computeScroll();
        assertEquals(0, view.mHeaderView.getVisiableHeight());
        pull(view, height * 2);
        // Once stopped, the next full pull refreshes again.
        assertEquals(2, refreshes[0]);
    }
}
