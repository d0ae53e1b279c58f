/*
 * Robolectric tests for the share sheets. Each test opens the news list with the NewsListTest and
 * AppDriver helpers and taps a row's share button. That starts a sheet whose class follows the
 * "shareStyle" attribute. The test reads the platform names off the sheet's icon rows or grid,
 * then taps entries and checks the intent, text, toast and closing that follow. The config helper
 * rewrites the static ConfigureUtils.config_map, so a style set part-way through a test applies to
 * every sheet opened after it in that test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheets a list row's share button opens, sending to the platforms, and the text rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The seven platform names in the order the default sheets list them. Tests find the position
     * to tap with indexOf on this list, so its order must match the sheets' order.
     */
    static final List<String> PLATFORMS = Arrays.asList("微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "邮件");

    @After
    public void signOut() {
        // Variable fields are static and outlive a test, so a token left by one test would make
        // the next one start signed in.
        Variable.SETTING_USER_TOKEN = "";
    }

    /**
     * Parses the current attrs JSON string, sets one key and stores the whole string back, so
     * other attributes are kept. Any parse or put failure is rethrown as an AssertionError, so the
     * test stops instead of running on the old config.
     */
    static void config(String key, String value) {
        try {
            JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
            attrs.put(key, value);
            ConfigureUtils.config_map.put("attrs", attrs.toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Activity newsList() {
        Activity page = NewsListTest.openList(AppDriver.startToMain(), null);
        // Waits until the list shows 20 rows, so shareFromRow has loaded items to search.
        NewsListTest.waitForRows(page, 20);
        return page;
    }

    /** Taps the share button of the list's first row of that style and opens the sheet. */
    static Activity shareFromRow(Activity page, String cssid) {
        // The loop has no end condition: the caller must pass a style that some loaded row has,
        // and the first matching row wins.
        for (int i = 0; ; i++) {
            if (cssid.equals(((ItemBaseBean) NewsListTest.adapter(page).getItem(i)).getCssid())) {
                NewsListTest.row(page, i).findViewById(R.id.action_more).performClick();
                // The sheet is whatever activity starts next, waited for up to 5000 ms.
                return AppDriver.next(5000);
            }
        }
    }

    /** Names in a sheet's row of icons (ShareMXUNew, Style5). */
    static List<String> names(Activity sheet, int rowId) {
        List<String> names = new ArrayList<>();
        ViewGroup row = sheet.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each child of the row is one icon entry, and its label is the shareitem_text view
            // inside it.
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.shareitem_text)).getText().toString());
        }
        return names;
    }

    /** Names in a sheet's grid (ShareOld, ShareNew). */
    static List<String> gridNames(Activity sheet) {
        AdapterView<?> grid = sheet.findViewById(R.id.grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView is called with no view to reuse, so every cell is built fresh from the
            // adapter, including cells the grid has not laid out.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    /** Taps entry i of a sheet's platform row or grid. */
    static void tap(Activity sheet, int i) {
        View row = sheet.findViewById(R.id.outlink_share_horizontal_item_layout);
        // Only the icon-row sheets have this row, so null means the sheet is one of the grid
        // styles.
        if (row != null) {
            // the code gives each icon its index as id
            ((ViewGroup) ((ViewGroup) row).getChildAt(i)).getChildAt(0).performClick();
        } else {
            AdapterView<?> grid = sheet.findViewById(R.id.grid);
            // A click with no view, position i and id 0 reaches the grid's item listener exactly
            // as a tap on cell i would.
            grid.performItemClick(null, i, 0);
        }
    }

    static Intent nextIntent() {
        // Takes the next recorded started intent and removes it from the queue, so each call sees
        // a newer one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachShareStyleListsTheConfiguredPlatformsAndCancelCloses() {
        Activity page = newsList();
        // Without a shareStyle set, a row of style "5" opens ShareMXUNewActivity, which has a
        // second row of menu entries (favourite, night mode, font).
        Activity sheet = shareFromRow(page, "5");
        assertTrue(sheet instanceof ShareMXUNewActivity);
        assertEquals(PLATFORMS, names(sheet, R.id.outlink_share_horizontal_item_layout));
        assertEquals(Arrays.asList("收藏", "夜间模式", "字体"), names(sheet, R.id.outlink_menu_horizontal_item_layout));
        sheet.findViewById(R.id.menu_button_cancel).performClick();
        assertTrue(sheet.isFinishing());
        // over a full-screen video the platforms are a grid at the right
        Bundle fullVideo = new Bundle();
        fullVideo.putString("from_full_video", "1");
        // Opens the sheet directly with the full-video flag and no row behind it, to reach the
        // grid layout.
        Go2Util.goShareActivity(page, "news", fullVideo, null);
        assertEquals(PLATFORMS, gridNames(AppDriver.next(5000)));

        // With shareStyle "five" the same button opens the Style5 sheet, whose menu row has only
        // the favourite entry.
        config("shareStyle", "five");
        sheet = shareFromRow(page, "7");
        assertTrue(sheet instanceof CompShareStyle5Activity);
        assertEquals(PLATFORMS, names(sheet, R.id.outlink_share_horizontal_item_layout));
        assertEquals(Arrays.asList("收藏"), names(sheet, R.id.outlink_menu_horizontal_item_layout));
        sheet.findViewById(R.id.menu_button_cancel).performClick();
        assertTrue(sheet.isFinishing());

        // the platforms are the configured ones, in order, names no platform has left out
        config("share_plant", "sina,twitter, qq");
        for (String style : new String[]{"new", "old"}) {
            config("shareStyle", style);
            sheet = shareFromRow(page, "39");
            // The old and new styles differ only in the sheet class; both show a grid and close on
            // cancel_btn.
            assertEquals(style.equals("new") ? ShareNewActivity.class : ShareOldActivity.class, sheet.getClass());
            assertEquals(Arrays.asList("新浪微博", "QQ好友"), gridNames(sheet));
            sheet.findViewById(R.id.cancel_btn).performClick();
            assertTrue(sheet.isFinishing());
        }
    }

    @Test
    public void theTextIsCutToFitTheLabelAndLinkWithDefaultsForEmptyFields() {
        Activity main = AppDriver.startToMain();
        config("shareStyle", "old");
        // The ten-character label the app appends when no share_from is given.
        String from = "分享自掌上新闻客户端";
        // 140 - 10 (label) - 10 - 28 (default link) leaves 92: the text is cut to 91
        Bundle bundle = new Bundle();
        // Replaces each NUL in a 200-char array to get 200 copies of one character, well over the
        // 92 that fit.
        bundle.putString("content", new String(new char[200]).replace('\0', '文'));
        Go2Util.goShareActivity(main, "news", bundle, null);
        Activity sheet = AppDriver.next(5000);
        tap(sheet, PLATFORMS.indexOf("邮件"));
        Intent mail = nextIntent();
        // With no title in the bundle, the mail subject falls back to the app name.
        assertEquals(Variable.APP_NAME, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(new String(new char[91]).replace('\0', '文') + "\n" + from + "\n" + Variable.SHARE_URL_DEFAULT,
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // The sheet closes as soon as the mail intent is sent.
        assertTrue(sheet.isFinishing());

        // a short text is kept, labelled with share_from once, and the given title and link are used
        bundle = new Bundle();
        bundle.putString("content", "短讯 来自本台");
        // The label equals the end of the content, so it is not appended a second time.
        bundle.putString("share_from", "来自本台");
        bundle.putString("title", "标题");
        bundle.putString("content_url", "http://127.0.0.1:18080/n/1");
        Go2Util.goShareActivity(main, "news", bundle, null);
        tap(AppDriver.next(5000), PLATFORMS.indexOf("邮件"));
        mail = nextIntent();
        assertEquals("标题", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The result is the content, then the given link: no label line and no default link.
        assertEquals("短讯 来自本台\nhttp://127.0.0.1:18080/n/1", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTapLoadsThePictureSendsThroughThePlatformAndClosesTheSheet() {
        Activity page = newsList();
        // QQ answers its listener
        Activity sheet = shareFromRow(page, "5");
        tap(sheet, PLATFORMS.indexOf("QQ好友"));
        // QQ reports back through its listener off the main thread, so the test polls up to 10 s
        // for the success toast and the closed sheet together.
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && sheet.isFinishing(), 10000);
        // the row's picture was loaded first, and is kept for the next share
        assertNotNull(ShareUtils.displayImg(sheet, "http://127.0.0.1:18080/files/news.png", bitmap -> { }));

        // Weibo answers with a new intent to the sheet
        config("shareStyle", "five");
        Activity style5 = shareFromRow(page, "5");
        // Clears earlier toasts so the assertion below can only see this share's result.
        ShadowToast.reset();
        tap(style5, PLATFORMS.indexOf("新浪微博"));
        Intent back = nextIntent();
        assertEquals(CompShareStyle5Activity.class.getName(), back.getComponent().getClassName());
        // Robolectric does not deliver the returned intent to a running activity, so the test
        // calls onNewIntent on the sheet itself; that triggers the toast and closing.
        ReflectionHelpers.callInstanceMethod(style5, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(style5.isFinishing());

        // WeChat answers through the app's WXEntryActivity
        config("shareStyle", "new");
        Activity popup = shareFromRow(page, "5");
        ShadowToast.reset();
        tap(popup, PLATFORMS.indexOf("朋友圈"));
        // The Moments share starts WXEntryActivity, which shows the toast and closes the popup.
        AppDriver.next(5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isFinishing());
    }
}
