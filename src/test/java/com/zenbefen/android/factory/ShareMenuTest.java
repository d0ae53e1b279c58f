/*
 * Opens a share sheet from a news list row and taps its menu entries, capturing what the sheet
 * posts on the event bus and what it stores in the database. Each menu action is checked twice:
 * once by the value stored under a DBDetailBean key and once by the EventBean it posts. The font
 * part moves the size with the seek bar, the larger button and the level labels. The style 5 sheet
 * is covered through its separate font page.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet's menu: collect, night mode and the font size, stored and told to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {
    /**
     * Subscribed for one test and removed after it, so events from one test never reach another.
     */
    private final Events events = new Events();

    /** What the sheets post on the event bus, as "sign action value". */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(EventBean event) {
            // An empty object makes the text end in a space, as in the collect event.
            got.add(event.sign + " " + event.action + " " + event.object);
        }
    }

    @After
    public void unregister() {
        // Unregisters after each test so the shared bus does not keep this test's subscriber.
        EventUtil.getInstance().unregister(events);
    }

    /**
     * Each menu entry is a container whose first child is the clickable part; i counts entries
     * from the left.
     */
    static void tapMenu(Activity sheet, int i) {
        ViewGroup menu = sheet.findViewById(R.id.outlink_menu_horizontal_item_layout);
        ((ViewGroup) menu.getChildAt(i)).getChildAt(0).performClick();
    }

    static String stored(String key) {
        // Reads the value the sheet saved under the key in the app's database.
        return Util.find(Util.getFinalDb(), DBDetailBean.class, key).getData();
    }

    @Test
    public void theMenuCollectsSwitchesNightModeAndSetsTheFontOncePerChange() {
        Activity page = ShareTest.newsList();
        // Registers after the list is open, so only events from the sheets are recorded.
        EventUtil.getInstance().register(events);
        Activity sheet = ShareTest.shareFromRow(page, "5");
        tapMenu(sheet, 0);
        // Collect posts its own event and then a page-finished event, and the sheet closes.
        assertEquals(Arrays.asList("news share_action_collect ", "news share_action_page_finished finish"), events.got);
        assertTrue(sheet.isFinishing());

        events.got.clear();
        tapMenu(ShareTest.shareFromRow(page, "5"), 1);
        // Night mode is stored as "1" and announced with the value true.
        assertEquals("1", stored("myStyleUrl"));
        assertEquals("news news_change_nightmode true", events.got.get(0));

        events.got.clear();
        sheet = ShareTest.shareFromRow(page, "5");
        tapMenu(sheet, 2);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_adjust_font_ll).getVisibility());
        SeekBar bar = sheet.findViewById(R.id.seek_bar);
        bar.setProgress(70);
        // setProgress does not end a touch, so the stop callback is called directly to make the
        // bar snap and save.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 70 snaps to 66, the step for level 2, which is what gets stored.
        assertEquals(66, bar.getProgress());
        assertEquals("2", stored("myFontUrl"));
        // a new sheet's larger goes on from the stored size
        sheet = ShareTest.shareFromRow(page, "5");
        tapMenu(sheet, 2);
        // The new sheet starts from the stored level 2, so the larger button gives 3.
        sheet.findViewById(R.id.font_up).performClick();
        assertEquals("3", stored("myFontUrl"));
        sheet.findViewById(R.id.font_label_0).performClick();
        sheet.findViewById(R.id.font_up).performClick();
        assertEquals("1", stored("myFontUrl"));
        // Each change posts exactly one font event, in the order made: 2, 3, 0, 1.
        assertEquals(Arrays.asList("news news_font_size 2", "news news_font_size 3", "news news_font_size 0", "news news_font_size 1"), events.got);

        // style 5's font entry opens the font page, whose second size is the standard level 1
        ShareTest.config("shareStyle", "five");
        Bundle bundle = new Bundle();
        // show_other_menu "2" makes the style 5 sheet show the menu whose first entry opens the
        // font page.
        bundle.putString("show_other_menu", "2");
        Go2Util.goShareActivity(page, "news", bundle, null);
        tapMenu(AppDriver.next(5000), 0);
        Activity fonts = AppDriver.next(5000);
        assertTrue(fonts instanceof CompShareStyle5ChooseFontActivity);
        events.got.clear();
        fonts.findViewById(R.id.rb_font_04).performClick();
        // The fourth button stores level 3 and the second stores level 1.
        fonts.findViewById(R.id.rb_font_02).performClick();
        assertEquals("1", stored("myFontUrl"));
        assertEquals(Arrays.asList("news news_font_size 3", "news news_font_size 1"), events.got);
    }
}
