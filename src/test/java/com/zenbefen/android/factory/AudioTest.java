/*
 * Drives the app's audio parts end to end under Robolectric: the detail and voice bars, the
 * programme list adapter, the record button, the image loader and a column bar's right button.
 * Each test starts the app to its main screen and registers the stub server's media with
 * ShadowMediaPlayer through media. It then acts on the views and pumps AppDriver.waitFor.
 * Meanwhile runService hands each started intent to one AudioService controller kept in service,
 * and returns null once that service has stopped. stopAudio clears that controller and
 * AudioService.outLink between tests.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle1VodDetailAudioAdapter;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.comp.CompColumnBarStyle8OfTabLayout;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AsyncImageLoader2;
import com.zenbefen.android.factory.util.AudioRecordView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.factory.views.NewAudioViewLayout;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Audio: the playback service driven by the audio bars, the programme rows, recording and image
 * loading, against the stub server's audio file.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * This is the stub server's WAV file; media reads its header to give the shadow player a real
     * length.
     */
    static final String VOICE = "http://127.0.0.1:18080/files/voice.wav";
    /**
     * This is the single controller that runService feeds; it is null before the first started
     * intent and again after the service stops.
     */
    private ServiceController<AudioService> service;

    @After
    public void stopAudio() {
        // A service left running is destroyed so its state and notification don't reach the next
        // test; outLink is a static field, so it is reset too.
        if (service != null) {
            service.destroy();
        }
        AudioService.outLink = null;
    }

    /** Tells the shadow MediaPlayer what the stub server has at url: the WAV's length, or the failure. */
    static void media(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 registers an IOException for the URL, so preparing a player on it
        // fails as a bad address would.
        if (conn.getResponseCode() != 200) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("HTTP " + conn.getResponseCode()));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        ByteBuffer wav = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The canonical 44-byte WAV header is read little-endian: the byte rate at offset 28 and
        // the data size at offset 40. The length in ms is therefore 1000 × size / rate, so 64000
        // data bytes at 32000 bytes per second give 2000 ms. The second argument 0 means no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000 * wav.getInt(40) / wav.getInt(28), 0));
    }

    /** Runs AudioService as Android does: started intents reach one service, destroyed once it stops. */
    AudioService runService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Every pending started intent is drained. The first one creates the service, and each
        // one, the first included, is delivered through startCommand, as repeated startService
        // calls reach one running instance.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(AudioService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        // The service counts as stopped when it called stopSelf or a stopService request is
        // pending. It is then destroyed and the field cleared, so a later intent builds a new one.
        if (service != null && (shadowOf(service.get()).isStoppedBySelf() || app.getNextStoppedService() != null)) {
            service.destroy();
            service = null;
        }
        // A null result is what the tests wait on to see the service end.
        return service == null ? null : service.get();
    }

    /** The MediaPlayers made from now on. */
    static List<ShadowMediaPlayer> mediaPlayers() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The create listener is replaced on each call, so only the latest list grows. The
        // concurrent list lets the test read it while players are being added.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    static Notification notification(Context context) {
        // Returns the notification posted under id 1, or null once it has been cancelled.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    static int shownRes(ImageView view) {
        // Returns the resource id Robolectric recorded when the drawable was created, so icons are
        // compared by resource rather than by instance.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theDetailBarPlaysPausesResumesSeeksAndEndsThroughTheService() throws Exception {
        Activity main = AppDriver.startToMain();
        media(VOICE);
        List<ShadowMediaPlayer> players = mediaPlayers();
        NewAudioViewLayout bar = new NewAudioViewLayout(main, SharedPreferenceService.getInstance(main), "news/NewsDetail?id=1");
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(bar);
        bar.setName("早间新闻");
        bar.setUrl(VOICE);
        bar.registerReceiver();
        SeekBar seek = bar.findViewById(R.id.audio_seekbar);
        ImageView icon = bar.findViewById(R.id.audio_img);

        // The same layout toggles: this tap plays, the next pauses and the third resumes. Playing
        // is confirmed by a moving seek bar, not only by the flag.
        bar.findViewById(R.id.audio_new_layout).performClick();
        AppDriver.waitFor(() -> runService() != null && AudioService.playing && seek.getProgress() > 0, 10000);
        // The link given to the bar's constructor reaches the service as outLink.
        assertEquals("news/NewsDetail?id=1", AudioService.outLink);
        assertEquals(R.drawable.audio_off, shownRes(icon));
        assertEquals("早间新闻", notification(main).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在播放", notification(main).extras.getString(Notification.EXTRA_TEXT));

        bar.findViewById(R.id.audio_new_layout).performClick();
        AppDriver.waitFor(() -> runService() != null && !AudioService.playing, 10000);
        assertEquals(R.drawable.audio_on, shownRes(icon));
        assertEquals("已暂停", notification(main).extras.getString(Notification.EXTRA_TEXT));
        // Pausing stores the position in the app_settings preferences; the default of -1 makes a
        // missing value fail the check.
        long pausedAt = main.getSharedPreferences("app_settings", 0).getLong(AudioService.VOD_PLAY_CURRENTPOS, -1);
        assertTrue(pausedAt > 0);

        bar.findViewById(R.id.audio_new_layout).performClick();
        AppDriver.waitFor(() -> runService() != null && AudioService.playing, 10000);
        assertEquals("正在播放", notification(main).extras.getString(Notification.EXTRA_TEXT));
        // dragging the bar to 80% seeks there
        int at80 = players.get(0).getDurationRaw() * 8 / 10;
        assertTrue(players.get(0).getCurrentPositionRaw() < at80);
        seek.setProgress(80);
        // Calls the bar's onStopTrackingTouch by hand, as lifting a finger after the drag would.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        AppDriver.waitFor(() -> players.get(0).getCurrentPositionRaw() >= at80, 10000);

        // the end: the service completes and stops, the bar is back at the start
        AppDriver.waitFor(() -> runService() == null, 10000);
        AppDriver.waitFor(() -> seek.getProgress() == 0, 2000);
        assertEquals(R.drawable.audio_on, shownRes(icon));
        assertNull(notification(main));
        bar.unregisterReceiver(false);
    }

    @Test
    public void theVoiceBarShowsItsLengthAnimatesWhilePlayingAndReportsTheEnd() throws Exception {
        Activity main = AppDriver.startToMain();
        media(VOICE);
        CommunityAudioViewLayout bar = new CommunityAudioViewLayout(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(bar);
        bar.setAudioUrl(VOICE);
        bar.setTimeText("125.4");
        // The time text is read as seconds: 125.4 s is 2 min 5 s, shown as 2'5" with the fraction
        // dropped.
        assertEquals("2'5\"", bar.getTextTimeView().getText().toString());
        List<Object> heard = new ArrayList<>();
        // The play listener receives a Handler as soon as the bar is tapped, before the service
        // has started.
        bar.setPlayListener(handler -> heard.add(handler));
        bar.setAudioLayoutListener(new CommunityAudioViewLayout.AudioLayoutListener() {
            public void onProgressChangedListener(long totalTime) {
            }

            public void onCompleteListener() {
                heard.add("end");
            }
        });
        ImageView button = bar.findViewById(R.id.community_audio_btn);
        View tap = bar.findViewById(R.id.community_audio_layout);

        tap.performClick();
        assertTrue(heard.get(0) instanceof android.os.Handler);
        AppDriver.waitFor(() -> runService() != null && AudioService.playing, 10000);
        // While playing, the button shows a running frame animation; when paused or ended, it
        // returns to the still audio_player_icon.
        assertTrue(((AnimationDrawable) button.getDrawable()).isRunning());
        tap.performClick();
        AppDriver.waitFor(() -> runService() != null && !AudioService.playing, 10000);
        assertEquals(R.drawable.audio_player_icon, shownRes(button));

        // The third tap resumes, and the file plays to its end, which stops the service and calls
        // onCompleteListener.
        tap.performClick();
        AppDriver.waitFor(() -> runService() == null && heard.contains("end"), 10000);
        assertEquals(R.drawable.audio_player_icon, shownRes(button));
        bar.unregisterReceiver(false);
    }

    @Test
    public void aDeadAddressIsRetriedALateOnePlaysAndLeavingTheFrontStopsTheService() throws Exception {
        Activity main = AppDriver.startToMain();
        // gone.wav is absent on the stub server, so media registers a failure for it.
        String dead = VOICE.replace("voice", "gone");
        media(dead);
        List<ShadowMediaPlayer> players = mediaPlayers();
        main.startService(new Intent(main, AudioService.class).putExtra("state", "play").putExtra("url", dead));
        // Four players are expected: the first attempt plus three retries.
        AppDriver.waitFor(() -> runService() != null && players.size() >= 4, 10000);
        // three retries, then the stream is left stopped
        long later = System.currentTimeMillis() + 2500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > later, 5000);
        assertEquals(4, players.size());

        // an address that answers after 800 ms: its unknown length at the first polls is no end
        String late = VOICE + "?late";
        // This is a 5000 ms file whose preparation takes 800 ms. Until it is prepared its length
        // is unknown, and the service must not take that for the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(late), new ShadowMediaPlayer.MediaInfo(5000, 800));
        AudioService.MODE = "audio";
        main.startService(new Intent(main, AudioService.class).putExtra("state", "play").putExtra("url", late));
        AppDriver.waitFor(() -> runService() != null && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED, 10000);
        assertTrue(notification(main) != null);
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(main.getPackageName(), 1, null);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Marks the app's process as cached, that is, in the background. The service notices this
        // on its own, stops and cancels its notification.
        shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(behind));
        AppDriver.waitFor(() -> runService() == null, 10000);
        assertNull(notification(main));
    }

    /** Collects the app's EventBus events. */
    public static class Events {
        /**
         * Holds every EventBean the bus delivers while this object is registered, in order.
         */
        final List<EventBean> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            posted.add(event);
        }
    }

    static VodBean vod(String title, String video, String duration) {
        // SupportNonPublicField lets fastjson set VodBean's fields directly from the quoted JSON.
        return JSON.parseObject("{title:'" + title + "',video:'" + video + "',duration:'" + duration + "'}", VodBean.class, Feature.SupportNonPublicField);
    }

    @Test
    public void theProgrammeRowThatPlaysIsMarkedAndATapAsksToPlayItsAudio() throws Exception {
        Activity main = AppDriver.startToMain();
        media(VOICE);
        main.startService(new Intent(main, AudioService.class).putExtra("state", "play").putExtra("url", VOICE));
        AppDriver.waitFor(() -> runService() != null && AudioService.playing, 10000);
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(main);
        // The stored name matches the adapter's own name argument and the URL matches row 1. That
        // makes row 1 the playing row, so getPosition() is 1.
        prefs.put(AudioService.VOD_PLAY_NAME, "早间节目");
        prefs.put(AudioService.VOD_PLAY_URL, VOICE);
        ModMixMediaStyle1VodDetailAudioAdapter adapter = new ModMixMediaStyle1VodDetailAudioAdapter(main, ConfigureUtils.getModuleData("audio"), "早间节目");
        adapter.appendData(new ArrayList<>(Arrays.asList(vod("天气", VOICE.replace("voice", "w"), "61999"), vod("新闻", VOICE, "3725000"))));
        ListView list = new ListView(main);
        View other = adapter.getView(0, null, list);
        View playing = adapter.getView(1, null, list);
        assertEquals(1, adapter.getPosition());
        assertEquals(0xffef4850, ((TextView) playing.findViewById(R.id.program_name)).getCurrentTextColor());
        // Durations are milliseconds: 3725000 is 1 h 2 min 5 s. 61999 shows as 01′01″, so the
        // leftover 999 ms are dropped, not rounded, and the shorter row has no hour part.
        assertEquals("01:02′05″ ", ((TextView) playing.findViewById(R.id.program_time)).getText().toString());
        assertEquals(0xff333333, ((TextView) other.findViewById(R.id.program_name)).getCurrentTextColor());
        assertEquals("01′01″ ", ((TextView) other.findViewById(R.id.program_time)).getText().toString());
        // A row that isn't playing shows the plain play marker.
        assertEquals(R.drawable.mixmedia_audio_play_icon3, shownRes(other.findViewById(R.id.program_play_marker)));

        main.startService(new Intent(main, AudioService.class).putExtra("state", "pause"));
        runService();
        // After the pause, the playing row, drawn again, swaps its marker to the pause icon.
        assertEquals(R.drawable.mixmedia_audio_pause, shownRes(adapter.getView(1, null, list).findViewById(R.id.program_play_marker)));

        Events events = new Events();
        // The listener is registered only around the tap, so posted holds just the event that tap
        // sends.
        EventUtil.getInstance().register(events);
        other.performClick();
        EventUtil.getInstance().unregister(events);
        assertTrue(EventUtil.isEvent(events.posted.get(0), "audio", ModMixMediaStyle1VodDetailAudioAdapter.PLAY_ACTION));
        assertEquals("天气", ((VodBean) events.posted.get(0).object).getTitle());
    }

    @Test
    public void holdingTheRecordButtonRecordsToThePathAndAShortHoldIsDropped() throws Exception {
        Activity main = AppDriver.startToMain();
        AudioRecordView record = new AudioRecordView(main);
        List<String> heard = new ArrayList<>();
        record.setOnFinishedRecordListener(new AudioRecordView.OnFinishedRecordListener() {
            public void onFinishedRecord(String audioPath) {
                heard.add(audioPath);
            }

            public void goFinish() {
                heard.add("finish");
            }
        });
        // Before setSavePath the button ignores touches and returns false.
        assertFalse(record.onTouchEvent(touch(MotionEvent.ACTION_DOWN)));
        File note = new File(main.getCacheDir(), "note.amr");
        record.setSavePath(note.getPath());

        // The file is created first so that the short hold's deletion of it can be seen.
        assertTrue(note.createNewFile());
        long start = System.currentTimeMillis();
        record.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        record.onTouchEvent(touch(MotionEvent.ACTION_UP));
        // A hold shorter than the minimum shows a toast, deletes the file and reports only
        // goFinish, not a path.
        assertEquals("录音时间过短，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(note.exists());
        assertEquals("[finish]", heard.toString());

        // Keeps the next press more than a second after the first one.
        AppDriver.waitFor(() -> System.currentTimeMillis() - start > 1100, 5000);
        record.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        long down = System.currentTimeMillis();
        // A hold of over two seconds is kept: goFinish is called, then onFinishedRecord with the
        // save path, and the recorded time is at least 2000 ms.
        AppDriver.waitFor(() -> System.currentTimeMillis() - down > 2100, 5000);
        record.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("[finish, finish, " + note.getPath() + "]", heard.toString());
        assertTrue(record.getRecordTime() >= 2000);
    }

    static MotionEvent touch(int action) {
        // Down and event times are 0, the position is 0,0 and there is no meta state; only the
        // action varies between calls.
        return MotionEvent.obtain(0, 0, action, 0, 0, 0);
    }

    @Test
    public void anImageIsDownloadedWithItsProgressCachedAndShown() throws Exception {
        Activity main = AppDriver.startToMain();
        String path = "/files/news.png";
        String url = "http://127.0.0.1:18080" + path;
        AsyncImageLoader2 loader = new AsyncImageLoader2(main);
        List<Integer> percents = new CopyOnWriteArrayList<>();
        loader.setmPercentCallBack(new AsyncImageLoader2.loadPercentCallBack() {
            public void setPercent(int i) {
                percents.add(i);
            }

            public void onFailure() {
                percents.add(-1);
            }
        });
        ImageView image = new ImageView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(image, new ViewGroup.LayoutParams(100, 100));
        loader.loadImageView(url, image);
        // Loading is done when the callback has reached 100 and the view shows a drawable other
        // than the loading placeholder.
        AppDriver.waitFor(() -> percents.contains(100) && image.getDrawable() != null
                && shownRes(image) != ImageLoaderUtil.loading_400, 10000);
        // The download is cached under StorageUtils.getPath plus the md5 of the URL, holding all
        // 107 bytes of the served file.
        assertEquals(107, new File(StorageUtils.getPath(main) + Util.md5(url)).length());

        // again from the cache, without the server; a missing image fails
        long asked = AppDriver.server().requests.stream().filter(r -> r.endsWith(path)).count();
        percents.clear();
        loader.loadImageView(url, image);
        loader.loadImageView(url.replace("news", "none"), new ImageView(main));
        // Exactly two callbacks are expected: 100 for the cached image and -1 from onFailure for
        // the missing one.
        AppDriver.waitFor(() -> percents.size() == 2, 10000);
        assertTrue(percents.contains(100) && percents.contains(-1));
        // An unchanged request count shows that the second load came from the cache.
        assertEquals(asked, AppDriver.server().requests.stream().filter(r -> r.endsWith(path)).count());
    }

    @Test
    public void theStyle8RightButtonReopensThePlayingAudioElsePostsItsEvent() throws Exception {
        Activity main = AppDriver.startToMain();
        Go2Util.startModule(main, "audio", null);
        Activity module = AppDriver.next(5000);
        AppDriver.waitFor(() -> AppDriver.find(module.getWindow().getDecorView(), CompColumnBarStyle8OfTabLayout.class) != null, 10000);
        View right = AppDriver.find(module.getWindow().getDecorView(), CompColumnBarStyle8OfTabLayout.class).findViewById(R.id.tab_right_sort_style1);
        Events events = new Events();
        EventUtil.getInstance().register(events);
        right.performClick();
        EventUtil.getInstance().unregister(events);
        // With no audio playing, the right button posts the live tab-change event.
        assertTrue(EventUtil.isEvent(events.posted.get(0), "live", "event_tab_chane"));

        // while on-demand audio plays, its page opens again as from the float view
        Util.getFinalDb().save(JSON.parseObject("{audioid:'7',liveAudio:false}", AudioHistoryBean.class, Feature.SupportNonPublicField));
        media(VOICE);
        module.startService(new Intent(module, AudioService.class).putExtra("state", "play").putExtra("url", VOICE)
                .putExtra("outLink", "audio/VodDetail?id=7"));
        AppDriver.waitFor(() -> runService() != null && AudioService.playing, 10000);
        right.performClick();
        // The page opens with vod_id 7 from the history row and the float-view flag set.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("7", opened.getBundleExtra("extra").getString("vod_id"));
        assertTrue(opened.getBundleExtra("extra").getBoolean(FloatViewUtil.ISFromFloatView));
    }
}
