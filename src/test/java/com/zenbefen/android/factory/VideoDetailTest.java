/*
 * Robolectric tests that drive the app from its main screen through the video tab into a video
 * detail page, then check what that page shows, plays, stores and sends, against a local stub
 * server whose request log and data stores they read back. The static helpers build on each other:
 * openVideo or openById opens and records a page, pageHtml waits for its HTML and reports the load
 * finished, and playing adds the data tip, the ad skip and a running player for the danmaku, live
 * and episode tests. mediaFiles has to register the video addresses before a player opens them.
 * The opened list and the user token are shared across tests, and reset stops those players and
 * waits for the server to go quiet after each test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoPlayerNewAdLayout;
import com.zenbefen.android.factory.player.VideoPlayerPro;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.views.NewsDetailCommentDanmakuView;
import com.zenbefen.android.factory.websocket.WebSocketConnection;
import com.zenbefen.android.factory.websocket.WebSocketConnectionHandler;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video detail page opened from the video list, its player, its actions and danmaku, against
 * the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Every page opened through openVideo or openById is recorded here so reset can reach its
     * player; it is static because the helpers that fill it are static.
     */
    private static final List<VideoDetailStyle1Activity> opened = new ArrayList<>();

    /** Stops the pages' players and lets their requests come back, so nothing reaches the next test. */
    @After
    public void reset() {
        // The cloud collection test signs in by setting this global token, so clearing it keeps
        // every later test signed out.
        Variable.SETTING_USER_TOKEN = "";
        for (VideoDetailStyle1Activity page : opened) {
            // The player is paused and then destroyed, the same order the activity lifecycle would
            // use.
            player(page).onPause();
            player(page).onDestroy();
        }
        opened.clear();
        // This runs after the players stop, so requests they already sent are answered before the
        // next test starts counting the server's request log.
        quiet();
    }

    /** Waits until the server has had no request for half a second. */
    static void quiet() {
        // seen[0] is the last request count observed and seen[1] is the time it changed; -1 makes
        // the first poll always count as a change, and arrays let the lambda update both.
        long[] seen = {-1, 0};
        AppDriver.waitFor(() -> {
            long now = System.currentTimeMillis();
            if (AppDriver.server().requests.size() != seen[0]) {
                seen[0] = AppDriver.server().requests.size();
                seen[1] = now;
            }
            // Example: if the count goes from 4 to 5 at t=1000 and stays at 5, the check turns
            // true at the first poll after t=1500; waitFor gives up after ten seconds.
            return now - seen[1] > 500;
        }, 10000);
    }

    /** From the app's start: the video tab's list, then a tap on the row with that title. */
    static VideoDetailStyle1Activity openVideo(String title) {
        return openVideo(AppDriver.startToMain(), title);
    }

    /**
     * This overload lets a test change configuration on an already started main screen before the
     * page opens.
     */
    static VideoDetailStyle1Activity openVideo(Activity main, String title) {
        AppDriver.tapTab(main, "视频");
        final int[] row = {-1};
        final ListView[] list = new ListView[1];
        AppDriver.waitFor(() -> {
            // The list lives in the view of the pager's current fragment; while the pager,
            // adapter, fragment view or list is missing, the check returns false and polls again.
            ViewPager pager = ColumnsTest.find(main, ViewPager.class);
            View page = pager == null || pager.getAdapter() == null ? null
                    : ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            list[0] = page == null ? null : AppDriver.find(page, ListView.class);
            // Rows that are not ItemBaseBean are skipped, and if several titles match, the last
            // one wins.
            for (int i = 0; list[0] != null && i < list[0].getAdapter().getCount(); i++) {
                Object item = list[0].getAdapter().getItem(i);
                if (item instanceof ItemBaseBean && title.equals(((ItemBaseBean) item).getTitle())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }, 10000);
        // Clicking the row's view runs its click handler, which starts the detail activity; next
        // waits up to five seconds for it, and the cast fails if a different activity comes up.
        list[0].getAdapter().getView(row[0], null, list[0]).performClick();
        VideoDetailStyle1Activity page = (VideoDetailStyle1Activity) AppDriver.next(5000);
        opened.add(page);
        return page;
    }

    static WebView webView(Activity page) {
        // The web view id comes from the style1 module's R, not from the compnewsdetail R imported
        // above.
        return (WebView) page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.webView);
    }

    /** Waits for the page to be filled in, then lets the web view report it finished. */
    static String pageHtml(Activity page) {
        ShadowWebView web = shadowOf(webView(page));
        // The HTML is loaded only after the detail reply arrives, so this waits for the first
        // loadDataWithBaseURL call.
        AppDriver.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 10000);
        // The shadow web view never finishes a load by itself, so the test calls the client's
        // onPageFinished, which starts the page's after-load work such as the image download
        // checked later.
        web.getWebViewClient().onPageFinished(webView(page), "file:///android_asset/");
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aVideoRowOpensItsDetailPageFilledFromTheServer() throws Exception {
        VideoDetailStyle1Activity page = openVideo("城市夜景");
        String html = pageHtml(page);
        // The detail request must end with id 201, the item behind this row.
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /news/detail?") && r.endsWith("&id=201")));
        assertTrue(html.contains("<h1 class=\"title\">城市夜景</h1>"));
        assertTrue(html.contains("<p>夜色中的城市</p>"));
        assertTrue(html.contains("本地电视台"));
        // the picture placeholder became an image, downloaded into the cache once the page finished
        String pic = "http://127.0.0.1:18080/files/news.png";
        // The image element is keyed by the md5 of the picture URL, and the same md5 names the
        // cached file checked next.
        assertTrue(html.contains("id='" + Util.md5(pic) + "'"));
        java.io.File cached = new java.io.File(com.zenbefen.android.factory.util.file.StorageUtils.getPath(page), Util.md5(pic));
        AppDriver.waitFor(cached::exists, 5000);
        // the reply is cached under its URL, the comment count shows in the bottom bar
        assertNotNull(Util.find(Util.getFinalDb(), DBDetailBean.class,
                com.zenbefen.android.factory.util.ConfigureUtils.getUrl(com.zenbefen.android.factory.util.ConfigureUtils.api_map, "publish/detail_url") + "&id=201"));
        TextView count = (TextView) page.findViewById(R.id.detail_bottom_comment_num);
        AppDriver.waitFor(() -> "2".equals(count.getText().toString()), 5000);
        // the page's JS bridge answers the text size
        Object news = shadowOf(webView(page)).getJavascriptInterface("news");
        // getTextSize is called by reflection on the object registered as "news", and the expected
        // answer is 1.
        assertEquals(1, news.getClass().getMethod("getTextSize").invoke(news));
    }

    static Activity openById(Activity from, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        Go2Util.startDetailActivity(from, "video", "VideoDetailStyle1", params, null);
        Activity page = AppDriver.next(5000);
        opened.add((VideoDetailStyle1Activity) page);
        return page;
    }

    @Test
    public void aSecondOpenWithinTheCacheTimeReadsTheCacheAndAnUnknownItemClosesThePage() {
        // Counts detail requests for item 202 so far; an earlier test may already have asked, so
        // the checks are relative to before.
        java.util.function.LongSupplier asked = () -> AppDriver.server().requests.stream()
                .filter(r -> r.startsWith("GET /news/detail?") && r.endsWith("&id=202")).count();
        long before = asked.getAsLong();
        VideoDetailStyle1Activity page = openVideo("运河晨光");
        pageHtml(page);
        // The first open fetches the item exactly once.
        assertEquals(before + 1, asked.getAsLong());
        assertTrue(pageHtml(openById(page, "202")).contains("<p>清晨的运河</p>"));
        // The second open shows the item's text with the count unchanged, so it came from the
        // cache.
        assertEquals(before + 1, asked.getAsLong());

        // The server has no item 999, and the page reacts by finishing itself, which is all the
        // test waits for.
        Activity unknown = openById(page, "999");
        AppDriver.waitFor(unknown::isFinishing, 5000);
    }

    /** The device plays the video addresses the server's items name (MediaPlayer is a shadow). */
    static void mediaFiles() {
        // Each address gets a 30000 ms length and a 100 ms preparation delay in the shadow player;
        // this has to run before a player sets one of these sources.
        for (int id = 201; id <= 203; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/files/video" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(30000, 100));
        }
    }

    static VideoPlayerBase player(VideoDetailStyle1Activity page) {
        // Returns the first VideoPlayerBase found under the page's decor view.
        return AppDriver.find(page.getWindow().getDecorView(), VideoPlayerBase.class);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void thePlayButtonPlaysAfterTheDataTipAndTheAdAndThePlayerControlsIt() {
        mediaFiles();
        VideoDetailStyle1Activity page = openVideo("城市夜景");
        pageHtml(page);
        VideoPlayerBase player = player(page);
        tap(page.getWindow().getDecorView(), com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_play_img);
        // on mobile data the tip waits for "continue"; then the skippable ad shows before the video
        View tip = player.findViewById(com.zenbefen.android.factory.compbase.R.id.tip_layout);
        // The tip stays visible until its continue button is tapped.
        assertEquals(View.VISIBLE, tip.getVisibility());
        tap(player, com.zenbefen.android.factory.compbase.R.id.video_resume_play);
        VideoPlayerNewAdLayout ad = AppDriver.find(player, VideoPlayerNewAdLayout.class);
        assertTrue(ad.isAdOn());
        assertFalse(player.isPlaying());
        AppDriver.text(ad, "跳过").performClick();
        // Skipping ends the ad; playback then starts after the shadow's preparation delay, so the
        // test waits rather than asserting at once.
        AppDriver.waitFor(player::isPlaying, 5000);
        assertFalse(ad.isAdOn());
        // pause and play again with the bar's button; the bar shows position and length
        tap(player, com.zenbefen.android.factory.compbase.R.id.play_start);
        assertFalse(player.isPlaying());
        assertTrue(player.isPause());
        tap(player, com.zenbefen.android.factory.compbase.R.id.play_start);
        assertTrue(player.isPlaying());
        // show(0) brings up the control bar, whose total time for 30000 ms reads "00:30".
        player.show(0);
        TextView total = (TextView) player.findViewById(com.zenbefen.android.factory.compbase.R.id.total_time);
        AppDriver.waitFor(() -> "00:30".equals(total.getText().toString()), 5000);
        // dragging the bar to its middle seeks to the middle of the video
        SeekBar bar = (SeekBar) player.findViewById(com.zenbefen.android.factory.compbase.R.id.seek_bar);
        // setProgress alone would not report a user drag, so the test calls the bar's listener
        // through start, change and stop itself.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(500);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        // 500 is the bar's middle, so the position should reach half of the 30000 ms length.
        AppDriver.waitFor(() -> player.getCurrentPosition() >= 15000, 5000);
        // full screen: the player fills the landscape screen and the footer hides; back returns
        tap(player, com.zenbefen.android.factory.compbase.R.id.full_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // Robolectric does not rotate on a requested orientation, so the test switches the
        // qualifiers and delivers the configuration change itself.
        RuntimeEnvironment.setQualifiers("+land");
        page.onConfigurationChanged(page.getResources().getConfiguration());
        assertTrue(player.isFull());
        assertEquals(View.GONE, page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6).getVisibility());
        // Back in full screen returns to portrait and leaves the page open, as checked below.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        page.onConfigurationChanged(page.getResources().getConfiguration());
        assertFalse(player.isFull());
        assertFalse(page.isFinishing());
    }

    static String lastJs(Activity page) {
        // Idling the main looper runs any posted loadUrl calls, so the last loaded URL is the
        // latest javascript: call.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    @Test
    public void theBottomBarFavoursCommentsAndTogglesBubblesAndTheShareMenusEventsRestyleThePage() {
        VideoDetailStyle1Activity page = openVideo("城市夜景");
        NewsDetailCommentDanmakuView bubbles = (NewsDetailCommentDanmakuView) page.findViewById(R.id.news_xcdanmu_layout);
        List<String> shown = new ArrayList<>();
        // Each bubble added to the layer is recorded by its text; the listener is set before
        // pageHtml so early bubbles are not missed.
        bubbles.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(((TextView) child.findViewById(R.id.danmu_comment_content)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        pageHtml(page);
        View bar = page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6);
        assertEquals(View.VISIBLE, bar.getVisibility());
        AppDriver.waitFor(() -> "2".equals(((TextView) bar.findViewById(R.id.detail_bottom_comment_num)).getText().toString()), 5000);
        // a local favourite, added and removed
        tap(bar, R.id.detail_bottom_favor);
        // With cloud collection off, the favourite lives in the local database.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "201", "video"));
        tap(bar, R.id.detail_bottom_favor);
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "201", "video"));
        // writing a comment and the comment list open the comment screens for this item
        tap(bar, R.id.detail_bottom_comment_write);
        // getNextStartedActivity removes the intent from the queue, so each check consumes one
        // started activity.
        Intent write = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("201", write.getBundleExtra("extra").getString("content_id"));
        tap(bar, R.id.detail_bottom_comment_num);
        assertEquals(CommentListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // share: the bar opens the configured share sheet, the page's WeChat button sends to WeChat
        tap(bar, R.id.detail_bottom_share);
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareMXUNewActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("城市夜景", sheet.getBundleExtra("extra").getString("title"));
        ((VideoDetailBaseActivity.MyJavaScriptInterface) shadowOf(webView(page)).getJavascriptInterface("news")).goToShare("weiXinFriend");
        AppDriver.waitFor(() -> {
            // peek leaves the intent queued, so polling does not consume it.
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return sent != null && sent.getComponent().getClassName().endsWith("wxapi.WXEntryActivity");
        }, 5000);
        // the comment bubbles showed the item's comments; the toggle hides and shows them
        AppDriver.waitFor(() -> shown.contains("夜景真美") && shown.contains("拍得好"), 5000);
        tap(bar, R.id.detail_bottom_danmu);
        assertEquals(View.GONE, bubbles.getVisibility());
        tap(bar, R.id.detail_bottom_danmu);
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        // the share menu's font size and night mode events restyle the page
        EventUtil.getInstance().post("video", "news_font_size", 2);
        assertEquals("javascript:showBigSize()", lastJs(page));
        EventUtil.getInstance().post("video", "news_change_nightmode", true);
        assertEquals("javascript:changeNight()", lastJs(page));
        EventUtil.getInstance().post("video", "share_action_change_font", null);
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first item selects the small size, which is also saved as "0" under
        // myFontUrl.
        shadowOf(sizes).clickOnItem(0);
        assertEquals("javascript:showSmallSize()", lastJs(page));
        assertEquals("0", Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl").getData());
    }

    /** The page opened and its video playing (the data tip continued, the ad skipped). */
    static VideoPlayerBase playing(String title) {
        // The same steps as the play test, packed into a helper for the tests that need a running
        // player.
        mediaFiles();
        VideoDetailStyle1Activity page = openVideo(title);
        pageHtml(page);
        VideoPlayerBase player = player(page);
        tap(page.getWindow().getDecorView(), com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_play_img);
        tap(player, com.zenbefen.android.factory.compbase.R.id.video_resume_play);
        TextView skip = AppDriver.text(player, "跳过");
        // The skip label is clicked only when it is present and shown, since text may return null.
        if (skip != null && skip.isShown()) {
            skip.performClick();
        }
        AppDriver.waitFor(player::isPlaying, 5000);
        return player;
    }

    static void writeDanmaku(VideoPlayerBase player, String text) {
        // The danmaku button opens an input dialog; its positive button sends what was typed.
        AppDriver.text(player, "发弹幕").performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.find(input.getWindow().getDecorView(), EditText.class).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPlayingVideosDanmakuComesFromTheServerByPlayWindowAndWhatTheUserWritesIsPosted() {
        VideoPlayerBase player = playing("城市夜景");
        assertTrue(player instanceof VideoPlayerPro);
        View layer = player.getDanmakuUtil().getView();
        // Both texts lie in the first play window, which the request asks for as 0 to 60000 ms; a
        // text stored for later is not shown.
        AppDriver.waitFor(() -> AppDriver.text(layer, "前排") != null, 10000);
        AppDriver.waitFor(() -> AppDriver.text(layer, "好看") != null, 5000);
        assertTrue(AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /danmaku/list?")
                && r.contains("content_id=201&play_start_time=0&play_end_time=60000")));
        assertNull(AppDriver.text(layer, "一分钟后"));

        writeDanmaku(player, "我来了");
        AppDriver.waitFor(() -> AppDriver.text(layer, "我来了") != null, 5000);
        // The server keeps posted danmaku in its "danmaku" store, where the written text must
        // appear.
        assertTrue(AppDriver.server().<com.alibaba.fastjson.JSONObject>data("danmaku").toJSONString().contains("\"content\":\"我来了\""));
    }

    @Test
    public void liveDanmakuGoesBothWaysThroughTheServersRelay() throws Exception {
        VideoPlayerBase player = playing("城市夜景");
        PlayBean live = new PlayBean();
        live.setId("201");
        live.setM3u8("http://127.0.0.1:18080/files/video201.mp4");
        live.setLive(true);
        // A live play bean makes the player use the live danmaku socket instead of the timed list.
        player.setPlayBean(live);
        // another viewer on the same live danmaku socket
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        WebSocketConnection viewer = new WebSocketConnection();
        viewer.connect("ws://127.0.0.1:18081/danmaku/live?viewer=2", new WebSocketConnectionHandler() {
            @Override
            public void onTextMessage(String payload) {
                heard.add(payload);
            }
        });
        // Waits for two socket connections, one of them the player's with custom_appid in its
        // query.
        AppDriver.waitFor(() -> AppDriver.server().requests.stream().filter(r -> r.startsWith("WS GET ")).count() >= 2
                && AppDriver.server().requests.stream().anyMatch(r -> r.contains("/danmaku/live?custom_appid=")), 10000);
        // The extend field is a JSON string nested inside the message, so its quotes are escaped
        // twice.
        viewer.sendTextMessage("{\"websocket_text\":{\"content\":\"直播好\",\"extend\":\"{\\\"color\\\":\\\"ffeb3b\\\",\\\"font_size\\\":\\\"2\\\",\\\"model\\\":\\\"5\\\"}\"}}");
        View layer = player.getDanmakuUtil().getView();
        AppDriver.waitFor(() -> AppDriver.text(layer, "直播好") != null, 5000);

        writeDanmaku(player, "主播好");
        // What the user writes must reach the other viewer through the relay.
        AppDriver.waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"content\":\"主播好\"")), 5000);
        viewer.disconnect();
    }

    @Test
    public void theBubbleToggleWorksBeforeTheCommentsHaveArrived() {
        VideoDetailStyle1Activity page = openVideo("运河晨光");
        View bar = page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6);
        // The toggle is tapped twice before the comments arrive, and the layer must end up visible
        // again.
        tap(bar, R.id.detail_bottom_danmu);
        tap(bar, R.id.detail_bottom_danmu);
        assertEquals(View.VISIBLE, page.findViewById(R.id.news_xcdanmu_layout).getVisibility());
    }

    static void fling(Activity page, float fromX, float toX) {
        // A swipe is a down, a move halfway and an up over 40 ms, all at y=400.
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void aSideSwipeOpensTheNextItemOfTheListButNothingBeforeTheFirst() {
        VideoDetailStyle1Activity page = openVideo("城市夜景");
        pageHtml(page);
        // A left-to-right swipe on the first item starts nothing; the right-to-left swipe below
        // opens item 202 and finishes this page.
        fling(page, 100, 700);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(page.isFinishing());
        fling(page, 700, 100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailStyle1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", next.getBundleExtra("extra").getString("id"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withCloudCollectionTheFavouriteIsKeptOnTheServerForTheSignedInUser() {
        // Main starts first so the configuration is loaded before its attrs are edited to turn
        // cloud collection on.
        Activity main = AppDriver.startToMain();
        Variable.SETTING_USER_TOKEN = "token-1";
        com.alibaba.fastjson.JSONObject attrs = com.alibaba.fastjson.JSON.parseObject(ConfigureUtils.config_map.get("attrs"));
        attrs.put("cloudCollection", "1");
        ConfigureUtils.config_map.put("attrs", attrs.toJSONString());
        VideoDetailStyle1Activity page = openVideo(main, "山间云海");
        pageHtml(page);
        View bar = page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.detail_bottom_layout6);
        java.util.function.BooleanSupplier stored = () -> AppDriver.server().<com.alibaba.fastjson.JSONArray>data("favorites").stream()
                .anyMatch(o -> "203".equals(((com.alibaba.fastjson.JSONObject) o).getString("content_id")));
        tap(bar, R.id.detail_bottom_favor);
        AppDriver.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(stored.getAsBoolean());
        // With cloud collection on, nothing is written to the local favourites.
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "203", "video"));
        // the page asks the server on resume, so the next tap removes it there
        page.onResume();
        AppDriver.waitFor(() -> AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /user/favorite_query?")), 5000);
        shadowOf(Looper.getMainLooper()).idle();
        tap(bar, R.id.detail_bottom_favor);
        AppDriver.waitFor(() -> !stored.getAsBoolean(), 5000);
    }

    @Test
    public void episodesPlayOneAfterAnotherAndACameraAngleSwitchesThePicture() {
        VideoPlayerBase player = playing("城市夜景");
        List<PlayBean> episodes = new ArrayList<>();
        for (int id = 202; id <= 203; id++) {
            String url = "http://127.0.0.1:18080/files/video" + id + ".mp4";
            // Each episode is only 1000 ms long, so the first one ends quickly and the second
            // starts.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
            PlayBean episode = new PlayBean();
            episode.setId(String.valueOf(id));
            episode.setM3u8(url);
            episode.setTitle("第" + (id - 201) + "集");
            episodes.add(episode);
        }
        player.setDramaDataList(episodes);
        // Tapping the first episode plays it; the wait then sees the player move on to the second.
        player.getDramaAdapter().onClick(0);
        assertEquals(episodes.get(0), player.getPlayBean());
        AppDriver.waitFor(() -> player.getPlayBean() == episodes.get(1) && player.isPlaying(), 10000);

        // The camera angle list reuses the episode beans; checking open_visual shows it, and its
        // first row switches back to episode 202.
        player.setVisualangle(episodes);
        ((android.widget.CompoundButton) player.findViewById(com.zenbefen.android.factory.compbase.R.id.open_visual)).setChecked(true);
        ListView angles = (ListView) player.findViewById(com.zenbefen.android.factory.compbase.R.id.visual_angle_list);
        assertTrue(angles.isShown());
        angles.getAdapter().getView(0, null, angles).performClick();
        assertEquals(episodes.get(0), player.getPlayBean());
    }

    /**
     * The detail helpers on a finished page: related items and hot comments go to the page's
     * script, a comment's praise counts on the server, and the hidden treasure opens its dialog.
     */
    @Test
    public void theDetailHelpersShowRelatedItemsHotCommentsPraiseAndTheTreasure() {
        VideoDetailStyle1Activity page = openVideo("运河晨光");
        pageHtml(page);
        // The page asks for related items by itself; waiting for quiet keeps that answer from
        // overwriting the javascript checked below.
        AppDriver.waitFor(() -> AppDriver.server().requests.stream().anyMatch(r -> r.startsWith("GET /news/related?")), 5000);
        quiet();
        // The page's helper and bean are private fields, read by reflection.
        NewsDetailUtil util = ReflectionHelpers.getField(page, "mNewsDetailUtil");
        NewsDetailBean bean = ReflectionHelpers.getField(page, "bean");
        List<String> related = new ArrayList<>();
        util.getAboutNews(bean, related::add);
        AppDriver.waitFor(() -> !related.isEmpty(), 5000);
        assertTrue(lastJs(page).startsWith("javascript:initaboutNews([{"));
        // The related list holds the other two items and never the current one.
        assertTrue(related.get(0).contains("城市夜景") && related.get(0).contains("山间云海") && !related.get(0).contains("运河晨光"));

        // The stored comment is kept so finally can reset its useful count to "0", undoing the
        // praise for later tests.
        JSONObject comment = (JSONObject) ((JSONObject) AppDriver.server().data("comments")).getJSONArray("comments").stream()
                .filter(o -> "v2".equals(((JSONObject) o).getString("id"))).findFirst().get();
        CommentBean praised = new CommentBean();
        praised.setId("v2");
        boolean[] notified = {false};
        try {
            util.praiseAction("video", Util.getFinalDb(), praised, () -> notified[0] = true);
            AppDriver.waitFor(() -> notified[0], 5000);
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            // now a hot comment of its item
            bean.setContent_fromid("201");
            util.getHotCommentList("201", bean);
            AppDriver.waitFor(() -> lastJs(page).startsWith("javascript:getCommentlist([{"), 5000);
            assertTrue(lastJs(page).contains("拍得好"));
            // the page's script names each hot comment from a field the reply carries
            String js = lastJs(page);
            // The field that names each hot comment is taken from the page's own script, so the
            // check follows whatever field it reads.
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("getCommentlist.*?<b>'\\+text\\(list\\[i\\]\\.(\\w+)").matcher(shadowOf(webView(page)).getLastLoadDataWithBaseURL().data);
            assertTrue(name.find());
            // The JSON array is the text between the first "(" and the last ")" of the javascript
            // call.
            assertEquals("读者3", com.alibaba.fastjson.JSON.parseArray(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject(0).getString(name.group(1)));
            // An id the server does not have ends in a toast rather than a callback.
            praised.setId("none");
            util.praiseAction("video", Util.getFinalDb(), praised, null);
            AppDriver.waitFor(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        } finally {
            comment.put("useful", "0");
        }

        View treasure = page.findViewById(R.id.news_wabao_img);
        // The treasure image appears on its own; tapping it opens the points dialog and hides the
        // image.
        AppDriver.waitFor(() -> treasure.getVisibility() == View.VISIBLE, 5000);
        treasure.performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("恭喜挖到10积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wabao_text)).getText().toString());
        assertEquals(View.GONE, treasure.getVisibility());
    }
}
