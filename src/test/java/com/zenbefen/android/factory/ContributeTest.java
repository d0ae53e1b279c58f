/*
 * Posts a story from the contribute page, opened by the news list's search_left_btn, and checks
 * what the test server stores: title, content, tag, phone, place and the uploaded photo bytes.
 * Photos reach the page by two routes. One is the camera, answered by answerCamera, which writes
 * app_logo.png to the page's output Uri. The other is the picker, fed by album, which inserts
 * pictures into the MediaStore. The chosen paths are read from the static Bimp.drr list; reset
 * clears it along with the location fields and FileProvider's cached roots, so each test starts
 * empty. The last test covers SpinerView's header switching its footer on and off.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a story with pictures from the news list's edit button, the photo picker with its camera
 * and the collapsible header, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {
    /**
     * The bytes used for every photo; the bytes the server stored are compared with this file.
     */
    static final File PNG = new File("src/main/res/drawable/app_logo.png");

    public static class Events {
        final List<String> actions = new ArrayList<>();

        @Subscribe
        public void on(EventBean event) {
            // Keeps sign and action of every event the bus delivers, such as
            // contribute/refrshList.
            actions.add(event.sign + "/" + event.action);
        }
    }

    @After
    public void reset() throws Exception {
        Bimp.clearContainer();
        Variable.LAT = Variable.LNG = Variable.LOCATION_ADDRESS = Variable.LOCATION_CITY_NAME = "";
        // the FileProvider keeps the folders it first saw for the process; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The contribute page, opened from the news list's edit button, its tags loaded. */
    static Activity openEditor() {
        Activity main = AppDriver.startToMain();
        Bundle extra = new Bundle();
        extra.putString("searchSign", "search");
        Activity list = NewsListTest.openList(main, extra);
        // The list opens with searchSign set, and the test waits for search_left_btn to exist
        // before tapping it.
        AppDriver.waitFor(() -> list.findViewById(R.id.search_left_btn) != null, 5000);
        list.findViewById(R.id.search_left_btn).performClick();
        Activity editor = AppDriver.next(5000);
        // The editor counts as ready once its tag list has at least one row.
        AppDriver.waitFor(() -> ((ListView) editor.findViewById(R.id.contribute6_title_list)).getCount() > 0, 5000);
        return editor;
    }

    static void type(Activity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    static void choose(Activity editor, int item) {
        editor.findViewById(R.id.contribute6_select_photo).performClick();
        // In the photo dialog, item 0 takes a photo and item 1 opens the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Takes a photo: the system camera writes a PNG where the app asked. */
    static void takePhoto(Activity editor) throws Exception {
        choose(editor, 0);
        answerCamera(editor);
    }

    /** The system camera, asked by the page, writes a PNG where the page asked and answers. */
    static void answerCamera(Activity page) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        // The page names the output Uri in EXTRA_OUTPUT; the PNG is written there through the
        // content resolver before RESULT_OK is sent back.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = page.getContentResolver().openOutputStream(out)) {
            o.write(Files.readAllBytes(PNG.toPath()));
        }
        // receiveResult matches the page's pending request by the intent it started with.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Saves n pictures to the device's gallery, as an app does through the media store; their paths. */
    static List<String> album(int n) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
            // RELATIVE_PATH files each picture under DCIM.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream o = resolver.openOutputStream(uri); Cursor row = resolver.query(uri, null, null, null, null)) {
                o.write(Files.readAllBytes(PNG.toPath()));
                row.moveToFirst();
                // The DATA column gives each picture's file path; the tests compare Bimp.drr with
                // these paths.
                paths.add(row.getString(row.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
        }
        return paths;
    }

    /** Opens the photo picker from the editor. */
    static Activity openPicker(Activity editor) {
        choose(editor, 1);
        // The picker is started by hand from the intent the editor asked a result for.
        return AppDriver.start(shadowOf(editor).getNextStartedActivityForResult().intent);
    }

    /** Taps the picture in the picker's cell at position (cell 0 is the camera). */
    static void tapCell(Activity picker, int position) {
        GridView grid = (GridView) picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_gridview);
        // getView with a null convertView builds the cell anew, and its image view takes the tap.
        grid.getAdapter().getView(position, null, grid).findViewById(com.zenbefen.android.factory.compwidget.R.id.image).performClick();
    }

    /** The action bar's progress bar. */
    static ProgressBar uploadBar(Activity editor) {
        // The parent of the view with id 1 is searched, and null comes back if it holds no
        // ProgressBar.
        ViewGroup root = (ViewGroup) editor.findViewById(1).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) root.getChildAt(i);
            }
        }
        return null;
    }

    static void send(Activity editor) {
        AppDriver.text(editor.getWindow().getDecorView(), "发布").performClick();
    }

    static void enterPhone(String phone) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppDriver.find(dialog.getWindow().getDecorView(), EditText.class).setText(phone);
        // The positive button sends the number; idling the main looper runs the work that the
        // click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONArray stories() {
        // New stories go at the end of this list, so the size read before sending is the index of
        // the story posted.
        return ((JSONObject) AppDriver.server().data("contribute")).getJSONArray("stories");
    }

    @Test
    public void postsAStoryWithTagPhotosPlaceAndPhone() throws Exception {
        List<String> album = album(2);
        Activity editor = openEditor();
        TextView tag = (TextView) editor.findViewById(R.id.post_header_center_title);
        // The default tag is 新闻爆料; tapping its header shows the tag list, and item 1 picks 民生求助
        // and hides the list again.
        assertEquals("新闻爆料", tag.getText().toString());
        ((View) tag.getParent()).performClick();
        ListView tags = (ListView) editor.findViewById(R.id.contribute6_title_list);
        assertTrue(tags.isShown());
        tags.performItemClick(null, 1, 1);
        assertEquals("民生求助", tag.getText().toString());
        assertFalse(tags.isShown());

        type(editor, R.id.contribute6_edit_title, "路灯坏了");
        type(editor, R.id.contribute6_edit_content, "解放路的路灯坏了三天");
        editor.findViewById(R.id.contribute6_detail_location_layout).performClick();
        TextView place = (TextView) editor.findViewById(R.id.contribute6_detail_location);
        // The place text becomes LocationClient.ADDRESS once the location arrives.
        AppDriver.waitFor(() -> LocationClient.ADDRESS.equals(place.getText().toString()), 5000);

        // One camera photo, then one picker choice: drr holds 2, with the picked path second.
        takePhoto(editor);
        Activity picker = openPicker(editor);
        tapCell(picker, 1);
        picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_pics_next).performClick();
        AppDriver.waitFor(() -> Bimp.drr.size() == 2, 5000);
        // With two pictures, picker cell 1 is album picture 1, the last one saved.
        assertEquals(album.get(1), Bimp.drr.get(1));
        GridView photos = (GridView) editor.findViewById(R.id.contribute6_grid_images);
        AppDriver.waitFor(() -> photos.getCount() == 2, 5000);

        Events events = new Events();
        EventUtil.getInstance().register(events);
        int before = stories().size();
        send(editor);
        // The phone dialog appears after send, and the number given here is stored as tel.
        enterPhone("13800138000");
        AppDriver.waitFor(editor::isFinishing, 10000);
        EventUtil.getInstance().unregister(events);
        assertEquals(editor.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
        // While the subscriber is registered, the only event is the contribute list refresh.
        assertEquals(Arrays.asList("contribute/refrshList"), events.actions);
        // Bimp.drr is empty after a successful post, and the upload bar stands at 100.
        assertTrue(Bimp.drr.isEmpty());
        assertEquals(100, uploadBar(editor).getProgress());

        JSONObject story = stories().getJSONObject(before);
        assertEquals("路灯坏了", story.getString("title"));
        assertEquals("解放路的路灯坏了三天", story.getString("content"));
        // Tag item 1 gives sort id 12; the default tag gives 11, as the next test shows.
        assertEquals("12", story.getString("sort_id"));
        assertEquals("13800138000", story.getString("tel"));
        assertEquals(String.valueOf(LocationClient.LATITUDE), story.getString("baidu_latitude"));
        assertEquals(String.valueOf(LocationClient.LONGITUDE), story.getString("baidu_longitude"));
        @SuppressWarnings("unchecked")
        List<byte[]> files = (List<byte[]>) AppDriver.server().store.get("contribute:photos:" + story.getString("id"));
        assertEquals(2, files.size());
        // Both photos were stored, and the second one's bytes equal app_logo.png.
        assertArrayEquals(Files.readAllBytes(PNG.toPath()), files.get(1));
    }

    @Test
    public void sendNeedsContentAndARightPhoneAndShowsARefusalsText() throws Exception {
        Activity editor = openEditor();
        // The number of requests seen so far, so that only later requests are checked for a post.
        int seen = AppDriver.server().requests.size();
        send(editor);
        // With no content, send shows no phone dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Spaces pass the page's check, but 12345 is refused as a phone number, so nothing is
        // posted.
        type(editor, R.id.contribute6_edit_content, "   ");
        send(editor);
        enterPhone("12345");
        assertEquals(editor.getString(R.string.input_right_mobile), ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.server().requests.stream().skip(seen).anyMatch(r -> r.startsWith("POST /contribute/create")));

        // blank content is sent trimmed, and the server's refusal is shown; the page stays
        send(editor);
        enterPhone("13900139000");
        AppDriver.waitFor(() -> "报料内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(editor.isFinishing());
        // After the server's refusal the upload bar is hidden again.
        assertEquals(View.GONE, uploadBar(editor).getVisibility());

        // a place taken back is sent empty
        editor.findViewById(R.id.contribute6_detail_location_layout).performClick();
        TextView place = (TextView) editor.findViewById(R.id.contribute6_detail_location);
        AppDriver.waitFor(() -> LocationClient.ADDRESS.equals(place.getText().toString()), 5000);
        // A second tap on the place asks to take it back; confirming resets the text to
        // contribute_show_address.
        editor.findViewById(R.id.contribute6_detail_location_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.contribute_show_address), place.getText().toString());

        int before = stories().size();
        type(editor, R.id.contribute6_edit_content, "有内容");
        send(editor);
        enterPhone("13900139000");
        AppDriver.waitFor(editor::isFinishing, 10000);
        JSONObject story = stories().getJSONObject(before);
        // The default tag gives sort id 11, and the place taken back leaves the latitude empty.
        assertEquals("11", story.getString("sort_id"));
        assertEquals("", story.getString("baidu_latitude"));
    }

    @Test
    public void pickerKeepsToItsLimitPreviewsAndHandsThePathsOn() throws Exception {
        // Ten pictures, one more than the picker accepts.
        List<String> album = album(10);
        Activity editor = openEditor();
        Activity picker = openPicker(editor);
        TextView count = (TextView) picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_pics_num);
        // Next with nothing chosen keeps the picker open.
        picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_pics_next).performClick();
        assertFalse(picker.isFinishing());
        // Taps on cells 1 to 10: the tenth is refused with the limit toast and the count stops at
        // 9.
        for (int cell = 1; cell <= 10; cell++) {
            tapCell(picker, cell);
        }
        assertEquals("图片选择已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("9", count.getText().toString());
        tapCell(picker, 1);
        tapCell(picker, 10);
        // After two more taps the count is still 9.
        assertEquals("9", count.getText().toString());

        picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_pics_preview_bt).performClick();
        Activity viewer = AppDriver.next(5000);
        // The viewer opens on the first of 9 pictures.
        assertTrue(AppDriver.text(viewer.getWindow().getDecorView(), "1/9") != null);

        picker.findViewById(com.zenbefen.android.factory.compwidget.R.id.groupbuy_pics_next).performClick();
        assertTrue(picker.isFinishing());
        AppDriver.waitFor(() -> Bimp.drr.size() == 9, 5000);
        // Bimp.drr starts with album picture 8 and ends with picture 0, in the order of cells 2 to
        // 10, and picture 9 in cell 1 is not in it.
        assertEquals(album.get(8), Bimp.drr.get(0));
        assertEquals(album.get(0), Bimp.drr.get(8));

        // the page holds nine photos at most; a photo is removed by its delete mark
        editor.findViewById(R.id.contribute6_select_photo).performClick();
        // A tenth photo is refused with the contribute_upload_tip toast.
        assertEquals(editor.getString(R.string.contribute_upload_tip), ShadowToast.getTextOfLatestToast());
        GridView photos = (GridView) editor.findViewById(R.id.contribute6_grid_images);
        AppDriver.waitFor(() -> photos.getChildCount() == 9, 5000);
        // Deleting the first photo shifts the rest: drr shrinks to 8 and now starts with album
        // picture 7.
        photos.getChildAt(0).findViewById(R.id.contribute6_del_image).performClick();
        assertEquals(8, Bimp.drr.size());
        assertEquals(album.get(7), Bimp.drr.get(0));
    }

    @Test
    public void thePickersCameraCellTakesAPhotoThatIsPostedWithThePicks() throws Exception {
        List<String> album = album(2);
        Activity editor = openEditor();
        Activity picker = openPicker(editor);
        // Cell 1 is chosen, then camera cell 0 closes the picker and opens CameraActivity.
        tapCell(picker, 1);
        tapCell(picker, 0);
        assertTrue(picker.isFinishing());
        Activity camera = AppDriver.next(5000);
        assertTrue(camera instanceof CameraActivity);
        // a cancelled photo hands the picks on alone
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        AppDriver.waitFor(() -> Bimp.drr.size() == 1, 5000);
        // After the cancel, drr holds only the pick: album picture 1.
        assertEquals(album.get(1), Bimp.drr.get(0));

        picker = openPicker(editor);
        // Cell 2 is album picture 0; after the camera answers, drr holds 3 paths with this pick
        // second.
        tapCell(picker, 2);
        tapCell(picker, 0);
        Activity again = AppDriver.next(5000);
        answerCamera(again);
        assertTrue(again.isFinishing());
        AppDriver.waitFor(() -> Bimp.drr.size() == 3, 5000);
        assertEquals(album.get(0), Bimp.drr.get(1));

        int before = stories().size();
        type(editor, R.id.contribute6_edit_content, "现场照片");
        send(editor);
        enterPhone("13800138000");
        AppDriver.waitFor(editor::isFinishing, 10000);
        @SuppressWarnings("unchecked")
        List<byte[]> files = (List<byte[]>) AppDriver.server().store.get("contribute:photos:" + stories().getJSONObject(before).getString("id"));
        // Three files were stored for the story, and the third one's bytes equal app_logo.png.
        assertEquals(3, files.size());
        assertArrayEquals(Files.readAllBytes(PNG.toPath()), files.get(2));
    }

    @Test
    public void aTapOnTheHeaderShowsOrHidesTheFooter() {
        Activity main = AppDriver.startToMain();
        // SpinerView is built on the main activity; addFootView returns the container whose
        // visibility the header switches.
        SpinerView spiner = new SpinerView(main);
        ViewGroup footer = spiner.addFootView(new TextView(main));
        View header = (View) spiner.getTextView().getParent();
        // The footer starts hidden, and each header tap flips it.
        assertEquals(View.GONE, footer.getVisibility());
        header.performClick();
        assertEquals(View.VISIBLE, footer.getVisibility());
        header.performClick();
        assertEquals(View.GONE, footer.getVisibility());

        // a caller's listener replaces the toggle, and null brings it back
        List<View> taps = new ArrayList<>();
        // With a listener set, the tap reaches it with the header view and the footer does not
        // change.
        spiner.setListener(taps::add);
        header.performClick();
        assertEquals(Arrays.asList(header), taps);
        assertEquals(View.GONE, footer.getVisibility());
        spiner.setListener(null);
        header.performClick();
        // After setListener(null) the header switches the footer again.
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
