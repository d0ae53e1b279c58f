/*
 * Opens the comment screens of news items through Go2Util.goToComment and checks them against the
 * comments the test server holds, which CommentApi reads and changes. goToComment with false opens
 * the list and with true the post screen. rows builds each comment row afresh from the newest
 * list's wrapped adapter, so a test sees the current adapter data and not views left on screen.
 * Tests that need a user set Variable.SETTING_USER_TOKEN; the @After hook clears it and the
 * location fields so the next test starts signed out with no place. Post results are caught by a
 * Results subscriber registered on EventUtil's bus and unregistered in finally.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommentBaseView;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmakuView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.CommentApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments of a news item on the stub server: the lists, liking, replying, posting, report reasons
 * and the comment bubbles.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.LAT = Variable.LNG = Variable.LOCATION_ADDRESS = Variable.LOCATION_CITY_NAME = "";
    }

    /**
     * The extras both open helpers pass: the item's content id, with news as both module and app
     * id.
     */
    static Bundle item(String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putString("mod_uniqueid", "news");
        bundle.putString("app_uniqueid", "news");
        return bundle;
    }

    static Activity openComments(Activity from, String contentId) {
        Go2Util.goToComment(from, "news", false, item(contentId));
        // Returns the screen that goToComment just started, with a 5000 ms limit.
        return AppDriver.next(5000);
    }

    static ListView newest(Activity list) {
        return (ListView) AppDriver.find(list.findViewById(R.id.comment_list), ListView.class);
    }

    /** The comment rows the newest list shows, as the adapter builds them. */
    static List<CommentBaseView> rows(Activity list) {
        ListView view = newest(list);
        // The ListView wraps its adapter for header and footer views; unwrapping counts only
        // comments, so a count of 10 here is a full page.
        android.widget.ListAdapter comments = ((android.widget.HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        List<CommentBaseView> rows = new ArrayList<>();
        for (int i = 0; i < comments.getCount(); i++) {
            // A null convertView makes the adapter build a new row, so state such as a like is
            // read from the data and not from an old view.
            rows.add((CommentBaseView) comments.getView(i, null, view));
        }
        return rows;
    }

    @Test
    public void theListsShowHotAndNewestCommentsPageByPageOrTheEmptyView() {
        Activity main = AppDriver.startToMain();
        Activity list = openComments(main, "4");
        // Item 4's first page holds 10 of its 12 comments, and row 0 is the twelfth: 读者12 with
        // 评论内容12.
        AppDriver.waitFor(() -> rows(list).size() == 10, 10000);
        CommentBaseView first = rows(list).get(0);
        assertNotNull(AppDriver.text(first, "读者12"));
        assertNotNull(AppDriver.text(first, "评论内容12"));
        // the hot list: the three most liked
        ListView hot = (ListView) list.findViewById(R.id.list_hot);
        // The hot list holds three rows, and the first shows 评论内容3.
        AppDriver.waitFor(() -> hot.getAdapter().getCount() == 3, 5000);
        assertNotNull(AppDriver.text(hot.getAdapter().getView(0, null, hot), "评论内容3"));
        // a full page: the rest loads on
        AppDriver.find(list.findViewById(R.id.comment_list), com.zenbefen.android.factory.views.xlistview.XListView.class)
                .getAdapter().getView(newest(list).getAdapter().getCount() - 1, null, newest(list)).performClick();
        // Tapping the last entry of the full adapter, past the comment rows, must bring the row
        // count to 12.
        AppDriver.waitFor(() -> rows(list).size() == 12, 5000);

        // An item with no comments shows the empty text, and the wait needs it shown, not just
        // present in the tree.
        Activity none = openComments(main, "999");
        AppDriver.waitFor(() -> AppDriver.text(none.getWindow().getDecorView(), "暂无评论,快来抢沙发吧") != null
                && AppDriver.text(none.getWindow().getDecorView(), "暂无评论,快来抢沙发吧").isShown(), 5000);
        // At least one request for the report reasons must have reached the server during the
        // test.
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /comment/report_reason")));
    }

    @Test
    public void aLikeCountsOnTheServerAndStaysLikedAfterAReload() {
        Activity main = AppDriver.startToMain();
        Activity list = openComments(main, "4");
        AppDriver.waitFor(() -> rows(list).size() == 10, 10000);
        // The token is set after the list has loaded and before the like is tapped.
        Variable.SETTING_USER_TOKEN = "token-1";
        CommentBaseView row = rows(list).get(1);
        // Row 1 is comment 11; its like count on the server is read before the tap and compared
        // after it.
        String likes = CommentApi.comment(AppDriver.server(), "11").getString("useful");
        row.findViewById(R.id.comment_zan_ll).performClick();
        AppDriver.waitFor(() -> !likes.equals(CommentApi.comment(AppDriver.server(), "11").getString("useful")), 5000);
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), CommentApi.comment(AppDriver.server(), "11").getString("useful"));
        // the like is kept: a new view of the same comment shows it liked, with the new count
        CommentBaseView again = rows(list).get(1);
        // A disabled like button on the fresh row is how the test sees the comment as already
        // liked.
        assertTrue(!again.findViewById(R.id.comment_zan_ll).isEnabled());
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((TextView) again.findViewById(R.id.comment_zan_num)).getText().toString());
    }

    @Test
    public void aRowTapOpensTheMenuWhoseReplyOpensTheReplyScreen() {
        Activity main = AppDriver.startToMain();
        Activity list = openComments(main, "4");
        AppDriver.waitFor(() -> rows(list).size() == 10, 10000);
        // Tapping a row opens its menu dialog, and replay_layout is the menu's reply entry.
        rows(list).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.replay_layout).performClick();
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), reply.getComponent().getClassName());
        // Row 0 is comment 12, so the reply screen gets fid 12 and is_reply 1 in its "extra"
        // bundle.
        assertEquals("12", reply.getBundleExtra("extra").getString("fid"));
        assertEquals(1, reply.getBundleExtra("extra").getInt("is_reply"));
    }

    /** Waits for the list's rows and the report reasons they are handed. */
    static void waitForReasons(Activity list) {
        // The row's report_list field, read by reflection, must also be non-null, so the report
        // menu has reasons to list.
        AppDriver.waitFor(() -> rows(list).size() == 10 && ReflectionHelpers.getField(rows(list).get(0), "report_list") != null, 10000);
    }

    /** Taps the row, then report in its menu. */
    static void report(CommentBaseView row) {
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_layout).performClick();
    }

    @Test
    public void aReportOfAStoredCommentCountsAndOfADeletedOneIsRefused() {
        Activity main = AppDriver.startToMain();
        Activity list = openComments(main, "4");
        waitForReasons(list);
        Variable.SETTING_USER_TOKEN = "token-1";
        // The server's reports count is absent before the first report, hence the default of 0.
        int reports = (Integer) AppDriver.server().store.getOrDefault("reports", 0);
        report(rows(list).get(0));
        // Picks reason 0 from the list dialog; the server must then count one more report.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppDriver.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(reports + 1, AppDriver.server().store.get("reports"));
        // a comment deleted on the server since the list loaded
        CommentBaseView row = rows(list).get(1);
        // Comment 11 is removed from the server after its row was built, and finally puts it back
        // at the same index.
        JSONObject deleted = CommentApi.comment(AppDriver.server(), "11");
        int at = CommentApi.comments(AppDriver.server()).indexOf(deleted);
        CommentApi.comments(AppDriver.server()).remove(at);
        try {
            report(row);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // The refusal text only has to begin with 举报失败, so anything after that is allowed.
            AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("举报失败"), 5000);
        } finally {
            CommentApi.comments(AppDriver.server()).add(at, deleted);
        }
    }

    /** Collects the comment results the post screen sends out. */
    public static class Results {
        final List<Object> results = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            // Only news comment_action_comment events are kept; the test expects their object to
            // be success.
            if (EventUtil.isEvent(event, "news", "comment_action_comment")) {
                results.add(event.object);
            }
        }
    }

    static Activity openPost(Activity from, Bundle bundle) {
        Go2Util.goToComment(from, "news", true, bundle);
        return AppDriver.next(5000);
    }

    static void send(Activity post, String text) {
        ((EditText) post.findViewById(R.id.comment_edit_input)).setText(text);
        post.findViewById(R.id.comment_submit_to_layout).performClick();
    }

    @Test
    public void postingStoresTheCommentOrWaitsForReviewAndAReplyNeedsLogin() {
        Activity main = AppDriver.startToMain();
        Results results = new Results();
        EventUtil.getInstance().register(results);
        try {
            Activity post = openPost(main, item("7"));
            // Empty text is refused on the spot, so the screen stays open.
            send(post, "");
            assertTrue(!post.isFinishing());

            Variable.SETTING_USER_TOKEN = "token-1";
            send(post, "我的评论");
            AppDriver.waitFor(post::isFinishing, 5000);
            // The success toast is a custom view, and its text must be comment_create_success
            // followed by the points note.
            assertNotNull(AppDriver.text(ShadowToast.getLatestToast().getView(),
                    post.getString(com.zenbefen.android.factory.compbase.R.string.comment_create_success) + "，积分+2 "));
            // Exactly one result for the three sends so far: the empty send produced none, and the
            // signed-in post gave success.
            assertEquals("[success]", results.results.toString());
            Activity list = openComments(main, "7");
            // The new list for item 7 must show the stored comment as its only row.
            AppDriver.waitFor(() -> rows(list).size() == 1 && AppDriver.text(rows(list).get(0), "我的评论") != null, 5000);

            // Without a token the post is still accepted, and the toast shows the
            // comment_create_success_examine text.
            Variable.SETTING_USER_TOKEN = "";
            Activity anonymous = openPost(main, item("7"));
            send(anonymous, "匿名评论");
            AppDriver.waitFor(anonymous::isFinishing, 5000);
            assertEquals(post.getString(com.zenbefen.android.factory.compbase.R.string.comment_create_success_examine),
                    ShadowToast.getTextOfLatestToast());

            // A reply with is_reply 1 and fid 1000 without a token must be refused with a login
            // message; either of the two texts is accepted.
            Bundle reply = item("7");
            reply.putInt("is_reply", 1);
            reply.putString("fid", "1000");
            Activity anonymousReply = openPost(main, reply);
            send(anonymousReply, "回复");
            AppDriver.waitFor(() -> "请先登录再回复".equals(ShadowToast.getTextOfLatestToast())
                    || post.getString(com.zenbefen.android.factory.compbase.R.string.comment_create_need_login).equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            EventUtil.getInstance().unregister(results);
        }
    }

    @Test
    public void aCommentPostedAfterALocationCarriesTheCity() {
        // The editor from ContributeTest is opened because its location button fills
        // Variable.LOCATION_ADDRESS.
        Activity editor = ContributeTest.openEditor();
        editor.findViewById(com.zenbefen.android.factory.modcontributestyle6.R.id.contribute6_detail_location_layout).performClick();
        AppDriver.waitFor(() -> !Variable.LOCATION_ADDRESS.isEmpty(), 5000);
        Variable.SETTING_USER_TOKEN = "token-1";
        send(openPost(editor, item("8")), "在杭州看到");
        AppDriver.waitFor(() -> CommentApi.comments(AppDriver.server()).stream().anyMatch(o -> "在杭州看到".equals(((JSONObject) o).getString("content"))), 5000);
        JSONObject posted = (JSONObject) CommentApi.comments(AppDriver.server()).stream().filter(o -> "在杭州看到".equals(((JSONObject) o).getString("content"))).findFirst().get();
        // The stored comment's address must equal LocationClient.CITY.
        assertEquals(com.baidu.location.LocationClient.CITY, posted.getString("address"));
    }

    @Test
    public void bubblesShowTheCommentsOneAtATimeAndHide() {
        Activity main = AppDriver.startToMain();
        // The bubble view is added to the window's decor view so that it is attached to a window.
        NewsDetailCommentDanmakuView bubbles = new NewsDetailCommentDanmakuView(main);
        ((android.view.ViewGroup) main.getWindow().getDecorView()).addView(bubbles);
        final List<String> shown = new ArrayList<>();
        // Each bubble is a child view, so recording every child added gives the order in which the
        // bubbles appear.
        bubbles.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child.findViewById(R.id.danmu_comment_content)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        List<CommentBean> comments = com.alibaba.fastjson.JSON.parseArray(
                CommentApi.comments(AppDriver.server()).subList(0, 3).toString(), CommentBean.class);
        // Three comments with a count of 3: each must appear once, in list order, and all must be
        // removed again, leaving no children.
        bubbles.setData(comments, 3);
        AppDriver.waitFor(() -> shown.size() == 3 && bubbles.getChildCount() == 0, 5000);
        assertEquals("[评论内容1, 评论内容2, 评论内容3]", shown.toString());

        shown.clear();
        bubbles.setData(comments, 3);
        // hideDanmaku right after setData must keep every bubble from being added.
        bubbles.hideDanmaku();
        AppDriver.waitFor(() -> true, 1000);
        assertTrue(shown.isEmpty());
    }
}
