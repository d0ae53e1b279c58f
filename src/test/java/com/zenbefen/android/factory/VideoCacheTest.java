/*
 * Exercises video caching end to end under Robolectric. A video item on the stub server is pointed
 * at an HLS playlist, downloaded into a folder named by the URL's MD5, managed from the cache
 * list, and played back through the app's local video server. Helpers queue a download the way the
 * detail page does, read its state, compare the saved segments and rewritten playlist with the
 * server's files, and step the main looper one task at a time to catch short-lived states.
 * Teardown resets the detail page state and nulls the download manager and database helper
 * singletons, so each test starts with an empty queue.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.VideoServer;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfo;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.lidroid.xutils.http.HttpHandler.State;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.VideoPlayerNewAdLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video cache: downloading an HLS video from the stub server, the download list and offline
 * playback through the local video server, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {
    /**
     * The stub server's playlist for video 1. Its segments are fetched as /hls/segment.ts with the
     * id and segment number n.
     */
    static final String VIDEO = "http://127.0.0.1:18080/hls/playlist.m3u8?id=1";
    /** The same stream under another address, so another video to the app. */
    static final String OTHER = VIDEO + "&copy=2";

    /** The download manager and its database helper are per-process singletons. */
    @After
    public void reset() throws Exception {
        // Reuses the detail test's teardown, then clears both singletons by reflection so the next
        // test's getDownloadManager and getInstance build new ones.
        new VideoDetailTest().reset();
        for (String f : new String[]{"util.DownloadService.DOWNLOAD_MANAGER", "util.DownloadDBHelper.mInstance"}) {
            int dot = f.lastIndexOf('.');
            // Each name is relative to the videocache package and split at its last dot. For
            // example, util.DownloadService.DOWNLOAD_MANAGER gives the class util.DownloadService
            // and the field DOWNLOAD_MANAGER.
            java.lang.reflect.Field field = Class.forName("com.zenbefen.android.factory.videocache." + f.substring(0, dot)).getDeclaredField(f.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Sets a connected Wi-Fi or mobile network as the active one. Tests that expect a download to
     * start without the off-Wi-Fi question switch Wi-Fi on first.
     */
    static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Queues the video as the detail page's download icon does (VideoDetailBaseActivity's
     * video_download and NewsDetailUtil.downloadVideo); null when its folder exists, which the
     * page shows as "already downloaded".
     */
    static DownloadInfo queue(Context ctx, String url) {
        // The folder is the download root plus the URL's MD5. VIDEO and OTHER therefore get
        // separate folders, and a second queue of the same URL returns null.
        String target = DownLoadUtil.getPath() + Util.md5(url) + "/";
        if (new File(target).exists()) {
            return null;
        }
        // The folder is created before queuing, so its existence is the mark checked above.
        new File(target).mkdirs();
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setAutoRename(true);
        info.setAutoResume(true);
        info.setFileName("西湖视频");
        info.setFileSavePath(target);
        // The video id is also the id the list test reads the download's notification under.
        info.setVideo_id(7);
        info.setCreate_time("" + System.currentTimeMillis());
        DownloadService.getDownloadManager(ctx).addNewDownload(ctx, info, new DownloadRequestCallBack());
        return info;
    }

    /** The server's stored video item with that id. */
    static JSONObject video(String id) {
        // Finds the item by id in the server's news items, and get throws if no item matches. The
        // result is the live server record, so tests that change its video_url put the old value
        // back in finally.
        return (JSONObject) ((JSONObject) AppDriver.server().data("news")).getJSONArray("items").stream()
                .filter(o -> id.equals(((JSONObject) o).getString("id"))).findFirst().get();
    }

    static State state(DownloadInfo info) {
        // Maps the stored state int back to the xUtils HttpHandler state.
        return State.valueOf(info.getState_int());
    }

    static byte[] segment(int n) throws IOException {
        // Reference bytes of segment n, read from the stub server's files.
        return Files.readAllBytes(new File("stubs/server/data/hls/1_" + n + ".ts").toPath());
    }

    static byte[] local(DownloadInfo info, String name) throws IOException {
        return Files.readAllBytes(new File(info.getFileSavePath() + name).toPath());
    }

    /**
     * Reads the whole body of url through the given proxy in 4 KB chunks, stopping when read
     * returns -1 or 0.
     */
    static byte[] get(String url, Proxy via) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(via);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Every segment, the last one included, is on disk as N.ts and the playlist points at them. */
    static void assertComplete(DownloadInfo info) throws IOException {
        for (int n = 1; n <= 3; n++) {
            assertArrayEquals("segment " + n, segment(n), local(info, n + ".ts"));
        }
        List<String> urls = DownLoadUtil.parseStringFromFile(new File(info.getFileSavePath() + "m3u8File.m3u8"));
        // The saved playlist is rewritten to localhost:12345 addresses named by segment number,
        // the addresses the local video server answers.
        assertEquals(Arrays.asList("http://localhost:12345/1.ts", "http://localhost:12345/2.ts", "http://localhost:12345/3.ts"), urls);
    }

    /** The detail page's download icon (attrs/newsDetailVideoCache) on an item whose video is the HLS one. */
    @Test
    public void aVideoIsDownloadedAfterAskingOffWifiAndOnlyOnce() throws IOException {
        JSONObject item = video("203");
        // The original URL is kept so that finally restores the shared server item.
        String was = item.getString("video_url");
        item.put("video_url", VIDEO);
        try {
            VideoDetailStyle1Activity page = VideoDetailTest.openVideo("山间云海");
            VideoDetailTest.pageHtml(page);
            // Log size before the click, so only requests made afterwards are counted.
            int from = AppDriver.server().requests.size();
            View icon = page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_download);
            assertEquals(View.VISIBLE, icon.getVisibility());
            icon.performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            // Wi-Fi is never switched on here, so the click only asks, and nothing is fetched
            // while the dialog is open.
            assertEquals(0, requested(from, "GET /hls/playlist.m3u8?id=1"));
            ask.findViewById(R.id.ok_label).performClick();
            // The manager's first downloading info is the one the ok button queued.
            DownloadInfo info = DownloadService.getDownloadManager(page).getDownloadingInfos(0);
            AppDriver.waitFor(() -> state(info) == State.SUCCESS, 10000);
            assertComplete(info);
            assertEquals(100, info.getProgress());
            // The finished record carries the page's title, not the file name that queue() would
            // set.
            DownloadInfo stored = DownloadDBHelper.getListOfDownloadFinish().get(0);
            assertEquals("山间云海", stored.getFileName());
            assertEquals(State.SUCCESS, state(stored));
            // A second tap finds the existing folder and only shows the already-downloaded toast.
            icon.performClick();
            assertEquals("已下载过", ShadowToast.getTextOfLatestToast());
        } finally {
            item.put("video_url", was);
        }
    }

    /** The list's row as laid out on screen. */
    static View row(Activity list) {
        // Waits for the list to inflate a row and returns the first cache_layout in the page.
        AppDriver.waitFor(() -> list.findViewById(R.id.cache_layout) != null, 5000);
        return list.findViewById(R.id.cache_layout);
    }

    /** A fresh row for the list's download at i: tapping it pauses or resumes that download. */
    static View newRow(Activity list, int i) {
        ListView rows = AppDriver.find(list.getWindow().getDecorView(), ListView.class);
        // The list has header views, so its adapter is a HeaderViewListAdapter. Asking the wrapped
        // adapter for index i skips the headers.
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(i, null, rows);
    }

    /** Runs the main looper one task at a time until the condition holds (a state may last one task). */
    static void step(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. When the looper is idle the loop sleeps briefly so background work can
        // post more tasks, rather than spinning.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(2);
            } else {
                // Running one task at a time lets the condition see a state that the very next
                // task would move on from.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Pauses the download from the list while its second segment is under way, then resumes it. */
    static void pauseOnSecondSegment(Activity list, DownloadInfo info) throws InterruptedException {
        // The tap comes as soon as the finish count reads 2. The looper is then stepped until the
        // state turns CANCELLED, which is how a paused download reads.
        View row = newRow(list, 0);
        step(() -> info.getFinishNum() == 2);
        row.performClick();
        step(() -> state(info) == State.CANCELLED);
    }

    static long requested(int from, String request) {
        List<String> log = AppDriver.server().requests;
        // Counts exact request-line matches logged since index from, working on a copy of that
        // tail.
        return new ArrayList<>(log.subList(from, log.size())).stream().filter(request::equals).count();
    }

    @Test
    public void theListPausesResumesAndDeletes() throws Exception {
        Activity main = AppDriver.startToMain();
        wifi(true);
        Go2Util.goTo(main, "", "mycache", "", null);
        Activity list = AppDriver.next(5000);
        assertTrue(list instanceof VideoCacheActivity);
        DownloadInfo first = queue(main, VIDEO);
        pauseOnSecondSegment(list, first);
        // A paused row's rate label shows the resume text.
        assertEquals("继续", ((TextView) newRow(list, 0).findViewById(R.id.cache_rate)).getText().toString());
        // the paused download's notification opens this list
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the video id set in queue(). Its content intent must resolve to
        // the cache list activity.
        Notification note = shadowOf(nm).getNotification(7);
        assertEquals(VideoCacheActivity.class.getName(), main.getPackageManager()
                .resolveActivity(shadowOf(note.contentIntent).getSavedIntent(), 0).activityInfo.name);

        // edit, check the row, select all, delete: the row, its stored state and its files go
        AppDriver.text(list.getWindow().getDecorView(), "编辑").performClick();
        // Edit mode shows the check boxes. The row is tapped only once its box is visible.
        AppDriver.waitFor(() -> row(list).findViewById(R.id.cache_check).isShown(), 5000);
        row(list).performClick();
        // Select all, then wait until the row's box actually shows checked before deleting.
        list.findViewById(R.id.cache_check_layout).performClick();
        AppDriver.waitFor(() -> ((CheckBox) row(list).findViewById(R.id.cache_check)).isChecked(), 5000);
        list.findViewById(R.id.cache_bottom_delete).performClick();
        // After delete, the manager's count, the finished list in the database and the save folder
        // are each checked to be gone.
        assertEquals(0, DownloadService.getDownloadManager(main).getDownloadingInfosCount());
        assertTrue(DownloadDBHelper.getListOfDownloadFinish().isEmpty());
        assertFalse(new File(first.getFileSavePath()).exists());

        // downloaded anew, paused on the second segment and resumed: none skipped or fetched twice
        int from = AppDriver.server().requests.size();
        // The folder was deleted with the first download, so the same URL queues again instead of
        // returning null.
        DownloadInfo again = queue(main, VIDEO);
        pauseOnSecondSegment(list, again);
        newRow(list, 0).performClick();
        AppDriver.waitFor(() -> state(again) == State.SUCCESS, 10000);
        assertComplete(again);
        // Segments 1 and 3 are each fetched once. Segment 1 came before the pause and was not
        // fetched again on resume; segment 3 came only after resuming.
        assertEquals(1, requested(from, "GET /hls/segment.ts?id=1&n=1"));
        assertEquals(1, requested(from, "GET /hls/segment.ts?id=1&n=3"));
    }

    /** Queued behind a running download, a tapped row pauses and starts nothing in its place. */
    @Test
    public void aWaitingDownloadTappedInTheListIsPausedWithoutTakingTheRunningOnesSlot() {
        Activity main = AppDriver.startToMain();
        wifi(true);
        Go2Util.goTo(main, "", "mycache", "", null);
        Activity list = AppDriver.next(5000);
        queue(main, VIDEO);
        DownloadInfo waiting = queue(main, OTHER);
        // With the first download running, the second waits in the queue.
        assertEquals(State.WAITING, state(waiting));
        // Row 1 is the waiting download, and tapping it pauses that download.
        newRow(list, 1).performClick();
        assertEquals("继续", ((TextView) newRow(list, 1).findViewById(R.id.cache_rate)).getText().toString());
        // The queue still holds one entry: pausing the waiting download did not bring another one
        // into the running slot.
        assertEquals(1, DownloadService.getDownloadManager(main).getDownloadQueue().size());
    }

    /** A download left unfinished, restored at a start off Wi-Fi, doesn't hold up a new one on Wi-Fi. */
    @Test
    public void anUnfinishedDownloadRestoredOffWifiLetsANewOneRun() {
        // A LOADING record for OTHER, saved to the database before start-up, is what the app finds
        // as an unfinished download.
        DownloadInfo left = new DownloadInfo();
        left.setDownloadUrl(OTHER);
        left.setFileName("西湖视频");
        left.setState(State.LOADING);
        // The helper singleton is created with a context before the static saveOrUpdate is called.
        DownloadDBHelper.getInstance(RuntimeEnvironment.getApplication());
        DownloadDBHelper.saveOrUpdate(left);
        Activity main = AppDriver.startToMain();
        // Wi-Fi turns on only after start-up, so the stored download was restored while off Wi-Fi.
        wifi(true);
        DownloadInfo info = queue(main, VIDEO);
        // Reaching SUCCESS shows the new download was not held behind the restored one.
        AppDriver.waitFor(() -> state(info) == State.SUCCESS, 10000);
    }

    /** Tapped before the page's detail has arrived the icon does nothing; once it has, it downloads. */
    @Test
    public void theDownloadIconTappedBeforeThePageHasLoadedDoesNothingAndLaterDownloads() {
        JSONObject item = video("202");
        String was = item.getString("video_url");
        item.put("video_url", VIDEO);
        try {
            Activity main = AppDriver.startToMain();
            wifi(true);
            // the page's first frames don't move the clock on, so its delayed detail request waits
            ShadowChoreographer.setPaused(true);
            VideoDetailStyle1Activity page = VideoDetailTest.openVideo(main, "运河晨光");
            ShadowChoreographer.setPaused(false);
            // No page HTML has been loaded yet, which shows the detail has not arrived.
            assertNull(shadowOf(VideoDetailTest.webView(page)).getLastLoadDataWithBaseURL());
            View icon = page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_download);
            icon.performClick();
            // The early tap queued nothing.
            assertEquals(0, DownloadService.getDownloadManager(page).getDownloadingInfosCount());
            // Once the detail HTML is in, the same icon queues the download. Wi-Fi is on, so it
            // starts without asking.
            VideoDetailTest.pageHtml(page);
            icon.performClick();
            DownloadInfo info = DownloadService.getDownloadManager(page).getDownloadingInfos(0);
            AppDriver.waitFor(() -> state(info) == State.SUCCESS, 10000);
        } finally {
            item.put("video_url", was);
        }
    }

    /**
     * Opened again, the page plays the download of its own video after the ad from the local
     * server. That server answers the app's localhost:12345 addresses on a free
     * port (videocache.port), reached as a proxy, so parallel runs don't collide.
     */
    @Test
    public void aFinishedDownloadPlaysFromTheLocalServer() throws IOException {
        JSONObject item = video("201");
        String was = item.getString("video_url");
        item.put("video_url", VIDEO);
        int port;
        // Binding port 0 gets a free port, and the socket is closed again before the local server
        // binds to it.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The local server takes its port from this property, and finally clears it.
        System.setProperty("videocache.port", "" + port);
        VideoServer server = null;
        try {
            Activity main = AppDriver.startToMain();
            wifi(true);
            VideoDetailStyle1Activity page = VideoDetailTest.openVideo(main, "城市夜景");
            VideoDetailTest.pageHtml(page);
            page.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_download).performClick();
            DownloadInfo info = DownloadService.getDownloadManager(page).getDownloadingInfos(0);
            AppDriver.waitFor(() -> state(info) == State.SUCCESS, 10000);

            // Item 201 is opened again after its download has finished, so the new page plays the
            // local copy.
            VideoDetailStyle1Activity again = (VideoDetailStyle1Activity) VideoDetailTest.openById(page, "201");
            VideoDetailTest.pageHtml(again);
            // The player's address is the localhost:12345 base followed by the absolute save path
            // and the playlist name.
            String local = "http://localhost:12345" + info.getFileSavePath() + "m3u8File.m3u8";
            // Robolectric's media player needs media info registered for a data source before it
            // can prepare: here 30000 ms long with a 100 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(30000, 100));
            VideoPlayerBase player = VideoDetailTest.player(again);
            again.findViewById(com.zenbefen.android.factory.modnewsdetailstyle1.R.id.video_play_img).performClick();
            // Skipping the ad starts the main video.
            AppDriver.text(AppDriver.find(player, VideoPlayerNewAdLayout.class), "跳过").performClick();
            AppDriver.waitFor(player::isPlaying, 5000);
            assertEquals(local, ReflectionHelpers.getField(player, "videoUrl"));
            // The server belongs to the page and is read by reflection so that finally can stop
            // it.
            server = ReflectionHelpers.getField(again, "server");
            // The local server is reached as an HTTP proxy, so the localhost:12345 addresses in
            // the playlist need no rewriting.
            Proxy via = new Proxy(Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", port));
            assertArrayEquals(local(info, "m3u8File.m3u8"), get(local, via));
            List<String> urls = DownLoadUtil.parseStringFromFile(new File(info.getFileSavePath() + "m3u8File.m3u8"));
            for (int n = 1; n <= 3; n++) {
                // Each segment URL from the saved playlist returns the server's original bytes.
                assertArrayEquals(segment(n), get(urls.get(n - 1), via));
            }
        } finally {
            // The server is only stopped if it was obtained. A failure before the reflection read
            // leaves it null.
            if (server != null) {
                server.stop();
            }
            System.clearProperty("videocache.port");
            item.put("video_url", was);
        }
    }
}
