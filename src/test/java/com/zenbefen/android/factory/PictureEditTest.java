/*
 * Tests the screenshot editor under Robolectric with native graphics, so bitmaps are really drawn,
 * encoded and decoded. Screenshots are written as one-colour PNGs into the player's screenshot
 * folder with set modification times. The editor is opened with the list Util.getScreenShotPicture
 * builds from that folder, and save waits for the composed file in the save folder. One test walks
 * label, sticker, save, share and delete over two screenshots; the other moves the default time
 * zone, which the @After method restores.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the player's screenshots: the editor opened as the player's screenshot popup opens it,
 * a text label, the shape sticker, save, share and delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {
    /**
     * The colour expected where the shape sticker is drawn in the saved picture.
     */
    static final int RED = 0xFFE53935;
    /**
     * Default zone captured when the test instance is made, so reset can undo the zone change of
     * the clock test.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void reset() {
        TimeZone.setDefault(zone);
    }

    /** A 320x180 screenshot of one colour in the player's screenshot folder, as its capture writes one. */
    static File shot(String name, int color, long modified) throws Exception {
        // The size the save checks rely on: the saved picture keeps 320x180, and its centre column
        // is x 160.
        Bitmap bm = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File file = new File(Util.getScreenShotPath() + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time sets the editor's order, newest first: b at 2000000 ms comes
        // before a at 1000000 ms.
        file.setLastModified(modified);
        return file;
    }

    /** The editor, opened from the main screen as VideoPlayerBase.goSharePicEdit opens it, its page shown. */
    static Activity open(Activity main) {
        Bundle bundle = new Bundle();
        // Passes the folder's screenshot list under the pictures key.
        bundle.putSerializable("pictures", Util.getScreenShotPicture());
        Go2Util.startDetailActivity(main, "video", "PictureEdit", null, bundle);
        Activity editor = AppDriver.next(5000);
        // The editor is ready once the first page's image view has a drawable.
        AppDriver.waitFor(() -> ((ImageView) editor.findViewById(R.id.imageviewtouch)).getDrawable() != null, 5000);
        return editor;
    }

    /** Taps save and waits for the composed PNG in the save folder. */
    static File save(Activity editor) {
        editor.findViewById(R.id.save).performClick();
        File dir = new File(Util.getScreenShotSaveOnPath());
        // Also waits for the latest dialog to be closed, taken here as the end of saving, so the
        // file is complete before it is decoded.
        AppDriver.waitFor(() -> dir.listFiles().length > 0 && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        // Takes the first listed file, which holds only while the save folder has just this one.
        return dir.listFiles()[0];
    }

    @Test
    public void editsSavesSharesAndDeletesScreenshots() throws Exception {
        Activity main = AppDriver.startToMain();
        File older = shot("a", Color.BLUE, 1000000L);
        File newer = shot("b", Color.GREEN, 2000000L);
        Activity editor = open(main);
        ViewPager pager = (ViewPager) editor.findViewById(R.id.viewpager);
        // Page 1 of the two screenshots.
        assertEquals("1/2", ((TextView) editor.findViewById(R.id.pager_title)).getText().toString());
        // the newest screenshot comes first
        assertEquals(newer.getAbsolutePath(), pager.getChildAt(0).getTag());

        editor.findViewById(R.id.comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_picture_comment)).setText("OK");
        // Adding the comment closes the input dialog and puts one label on the current page.
        input.findViewById(R.id.add_comment).performClick();
        assertFalse(input.isShowing());
        // The shape button adds one sticker to the current page's StickerView; the wait covers it
        // appearing after the click.
        editor.findViewById(R.id.shape).performClick();
        StickerView stickers = (StickerView) pager.getChildAt(0).findViewById(R.id.stickerview);
        AppDriver.waitFor(() -> stickers.getBank().size() == 1, 5000);
        assertEquals(1, ((LabelTextView) pager.getChildAt(0).findViewById(R.id.labeltextview)).getBank().size());

        // the page is composed at the picture's own size: the sticker and the label sit at its centre
        File saved = save(editor);
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Arrays.asList(320, 180), Arrays.asList(out.getWidth(), out.getHeight()));
        // A corner away from the label and sticker keeps the screenshot's own green.
        assertEquals(Color.GREEN, out.getPixel(5, 5));
        // The mask keeps only the top five bits of red and blue and six of green, so small
        // rounding in drawing and PNG encoding does not fail the check; x 160, y 55 lies in the
        // red sticker, above the centre at y 90.
        assertEquals(RED & 0xFFF8FCF8, out.getPixel(160, 55) & 0xFFF8FCF8);
        // At the centre itself the pixel is not the sticker's red.
        assertNotEquals(RED & 0xFFF8FCF8, out.getPixel(160, 90) & 0xFFF8FCF8);

        editor.findViewById(R.id.share_screen_shot).performClick();
        // The chooser is awaited rather than read at once.
        AppDriver.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 5000);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the share text and the saved
        // picture's stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好玩!", send.getStringExtra(Intent.EXTRA_TEXT));
        // Reading the stream back through the content resolver shows it is the 320-pixel-wide
        // composed picture.
        try (InputStream in = editor.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(320, BitmapFactory.decodeStream(in).getWidth());
        }

        // delete removes the page and its file; the last page and its file stay
        editor.findViewById(R.id.delete).performClick();
        // Deleting the first page, the newer shot, leaves one page.
        AppDriver.waitFor(() -> pager.getAdapter().getCount() == 1, 2000);
        assertFalse(newer.exists());
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.pager_title)).getText().toString());
        // With one page left, delete only shows a toast.
        editor.findViewById(R.id.delete).performClick();
        assertEquals("最后一张了,试试分享一下吧~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(older.exists());
    }

    /** Saved pictures are named by the 24-hour time, so an afternoon save doesn't take a morning one's name. */
    @Test
    public void savedNameUsesTheTwentyFourHourClock() throws Exception {
        Activity main = AppDriver.startToMain();
        // a zone where it is now 15:xx
        int offset = ((15 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
        // Worked example: at 20:00 UTC, (15 - 20) % 24 is -5, plus 24 gives 19, and 19 is over 12,
        // so the zone is UTC-5, where it is 15:00; offsets stay within -11..12.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
        shot("a", Color.BLUE, 1000000L);
        // Both sides of the save use the 24-hour HH pattern, so a save that crosses into the next
        // hour still matches one of them.
        String before = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        String name = save(open(main)).getName();
        String after = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        // The file name is the failure message.
        assertTrue(name, name.startsWith(before) || name.startsWith(after));
    }
}
