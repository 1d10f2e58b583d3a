/*
 * Walks the avatar change from the drawer to settings, then to the head image and the dialog's
 * album option. It answers both activity-for-result requests the app makes, the album pick and
 * then the crop, using JPEG files from writeImage. It then checks that the user row stores the
 * crop output path and that both the settings and drawer avatars show a bitmap in the test's
 * colour.
 */
package com.branevia.newipbroadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.greendaoUtil.UserInfoGreenDaoUtil;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    /** Avatar from the album, cropped, is stored for the user and shown in settings and in the drawer. */
    @Test
    public void avatarFromAlbumIsCroppedStoredAndShown() throws Exception {
        MainActivity main = login();
        click(main, R.id.barView_setting_text);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.setting_riv_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();

        // The album pick is the first activity started for a result, and its reply carries the
        // photo's file Uri as data.
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A solid 640×480 image stands for the picked album photo.
        File photo = writeImage(new File(setting.getCacheDir(), "album-photo.jpg"), 640, 480);
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        // The crop app writes its output where the app asked, and returns RESULT_OK.
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request works on the same file the pick returned.
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output location is chosen by the app. The test writes a 200×200 image there, as a
        // crop app would.
        writeImage(new File(output.getPath()), 200, 200);
        // The reply intent is empty, so the app must read the image from the output path it chose.
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(output.getPath(), UserInfoGreenDaoUtil.getInstance().queryCurUserInfo().getUserHeadAddress());
        assertTrue(new File(output.getPath()).isFile());
        assertShowsBitmap((ImageView) setting.findViewById(R.id.setting_riv_head));
        assertShowsBitmap((ImageView) main.findViewById(R.id.barView_avatar_image));
    }

    private static File writeImage(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // In 0xff3366cc the alpha is opaque, red is 0x33 and blue is 0xcc. These sit well inside
        // the limits checked in assertShowsBitmap (blue above 0xa0, red below 0x60), leaving room
        // for JPEG losses at quality 90.
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, so a bad write fails here rather than
            // later.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        return file;
    }

    /** The view shows the cropped image (the test's blue), not the default avatar. */
    private static void assertShowsBitmap(ImageView view) {
        // Only a RoundedDrawable gives access to the source bitmap read next.
        assertTrue(view.getDrawable() instanceof RoundedDrawable);
        Bitmap bitmap = ((RoundedDrawable) view.getDrawable()).getSourceBitmap();
        assertNotNull(bitmap);
        // The centre pixel avoids the rounded corners. For a 200×200 image it is the pixel at
        // (100, 100).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The pixel in hex is the failure message, showing which colour was actually displayed.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 0xa0 && Color.red(pixel) < 0x60);
    }
}
