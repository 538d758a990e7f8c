/*
 * Each album test registers a Lua function and opens the album through one of the two tools. It
 * then answers the pending pick intent with a generated PNG or a cancel, and checks both the file
 * saved in a temporary folder and what reached Lua. The last test checks that the device helpers
 * reach the vibrator and the clipboard.
 */
package cn.solteto.xlddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;

public class AlbumAndDeviceTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File photo() throws Exception {
        File file = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64x48 source differs from both target sizes, so the scaling is visible in the
            // saved file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void answerPick(int requestCode, int result, File picked) {
        ShadowActivity.IntentForResult pending = shadowOf(activity).getNextStartedActivityForResult();
        // Also checks that the tool started a pick with the expected request code and action; head
        // uses 2 and complaint 3.
        assertEquals(requestCode, pending.requestCode);
        assertEquals(Intent.ACTION_PICK, pending.intent.getAction());
        // A null file sends no data, which AppActivity treats like a failed pick.
        Intent data = picked == null ? null : new Intent().setData(Uri.fromFile(picked));
        shadowOf(activity).receiveResult(pending.intent, result, data);
    }

    private static void assertSize(File saved, int width, int height) {
        // If nothing was saved, decodeFile returns null and the size check fails with an
        // exception.
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void headPickIsSavedAtHeadSizeAndNamedToLua() throws Exception {
        // The trailing slash matters because the saved file is the directory plus name plus
        // ".png".
        String dir = folder.getRoot() + "/";
        HeadPhotoAlbumTools.headSetLuaFun("head", 11);
        HeadPhotoAlbumTools.openPhotoAlbum(dir);
        answerPick(2, Activity.RESULT_OK, photo());

        // The head image is named "0" to function 11, after which the function is released.
        assertEquals(Arrays.asList("lua 11 <- 0", "lua 11 released"), lua());
        assertSize(new File(dir + "0.png"), 100, 100);
    }

    @Test
    public void complaintPickIsSavedWithItsOwnSizeAndName() throws Exception {
        String dir = folder.getRoot() + "/";
        ComplaintPhotoAlbumTools.setLuaFun("complaint", 12);
        ComplaintPhotoAlbumTools.openPhotoAlbum(dir);
        answerPick(3, Activity.RESULT_OK, photo());

        // The complaint name varies, so it is read back from the Lua call after its "lua 12 <- "
        // prefix.
        String name = lua().get(0).substring("lua 12 <- ".length());
        assertTrue(name.startsWith("complaint"));
        assertSize(new File(dir + name + ".png"), 480, 320);
    }

    @Test
    public void cancelledPickSavesAndCallsNothing() throws Exception {
        HeadPhotoAlbumTools.headSetLuaFun("head", 11);
        HeadPhotoAlbumTools.openPhotoAlbum(folder.getRoot() + "/");
        answerPick(2, Activity.RESULT_CANCELED, null);

        assertEquals(Collections.emptyList(), lua());
        // The temporary folder stays empty after a cancel.
        assertEquals(0, folder.getRoot().list().length);
    }

    @Test
    public void vibrateReachesTheVibratorAndCopyReachesTheClipboard() throws Exception {
        VibratorUtil.Vibrate(200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        VibratorUtil.setCopyQQText("123456");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Polls up to 100 times at 50 ms, about 5 seconds, for the clip before reading it.
        for (int i = 0; i < 100 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(50);
        }
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
