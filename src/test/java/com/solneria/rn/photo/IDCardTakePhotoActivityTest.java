/*
 * Tests IDCardTakePhotoActivity on a shadowed camera whose takePicture hands a small blue JPEG
 * straight to the jpeg callback. Each test builds the page for the back camera and keeps idling
 * the main looper while it waits for the camera step to finish. The first test walks through
 * shutter, retake, shutter and use, then checks the saved file. The second removes all camera info
 * so opening fails. After the class, leftover Timer threads are waited for.
 */
package com.solneria.rn.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solneria.rn.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The ID-card photo page on Robolectric's camera; the camera here hands a real JPEG to the
 * picture callback (Robolectric's own hands an empty one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IDCardTakePhotoActivityTest.PictureCamera.class)
public class IDCardTakePhotoActivityTest {

    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * volatile because startPreview may run on a thread other than the test's, which polls the
         * flag.
         */
        static volatile boolean previewing;

        @Override
        @Implementation
        protected void startPreview() {
            super.startPreview();
            previewing = true;
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // A 640 by 480 solid blue bitmap is compressed at JPEG quality 90. Only the jpeg
            // callback is called, never shutter or raw, and it is called before takePicture
            // returns.
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The page opens the camera from a Timer, whose (non-daemon) thread ends once it is collected. */
    @AfterClass
    public static void collectTimers() throws InterruptedException {
        // Up to 100 rounds of a collection and a 20 ms sleep, ending early once no thread whose
        // name starts with "Timer-" is left.
        for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("Timer-")); i++) {
            System.gc();
            Thread.sleep(20);
        }
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds of sleeps; callers
        // assert the condition afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static IDCardTakePhotoActivity start() {
        // Asks for the back camera, with hasKgKey set to true.
        Intent intent = new Intent().putExtra(IDCardTakePhotoActivity.facingKey, CameraInfo.CAMERA_FACING_BACK)
                .putExtra(IDCardTakePhotoActivity.hasKgKey, true);
        return Robolectric.buildActivity(IDCardTakePhotoActivity.class, intent).setup().get();
    }

    /** Shutter, retake, shutter again, "use": RESULT_OK with the saved JPEG's path. */
    @Test
    public void takesRetakesAndReturnsSavedJpeg() throws Exception {
        CameraInfo info = new CameraInfo();
        info.facing = CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registers one back camera, id 0, mounted at 90 degrees, so the page has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, info);
        // The flag is static and keeps its value from earlier runs, so it is reset before the page
        // starts.
        PictureCamera.previewing = false;
        IDCardTakePhotoActivity activity = start();
        runUntil(() -> PictureCamera.previewing);
        assertTrue(PictureCamera.previewing);

        View shutter = activity.findViewById(R.id.btn_take_shutter);
        TextView cancel = activity.findViewById(R.id.tv_take_pic_to_cancel);
        View use = activity.findViewById(R.id.tv_take_pic_use);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(View.INVISIBLE, use.getVisibility());
        assertEquals("取消", cancel.getText().toString());

        // takePicture delivers synchronously here, so the captured preview and the use button show
        // right after the click.
        shutter.performClick();
        assertEquals(View.VISIBLE, use.getVisibility());
        assertEquals("重拍", cancel.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_take_pic_image_preView).getVisibility());

        // In the captured state the same button reads 重拍 and goes back to the shutter instead of
        // closing the page.
        cancel.performClick();
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals("取消", cancel.getText().toString());
        assertFalse(activity.isFinishing());

        shutter.performClick();
        use.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the saved photo's path under outputPathKey.
        File photo = new File(shadowOf(activity).getResultIntent().getStringExtra(IDCardTakePhotoActivity.outputPathKey));
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        assertTrue(photo.getParent().endsWith("/image"));
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the saved file starts as a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /** A device without a back camera: the error tip shows and the page closes. */
    @Test
    public void cameraThatFailsToOpenShowsErrorTip() throws Exception {
        // With no camera info there is no back camera to open.
        ShadowCamera.clearCameraInfo();
        IDCardTakePhotoActivity activity = start();
        runUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The toast shows the page's error tip string.
        assertEquals(activity.getString(R.string.auth_identifyPic_error_tip), ShadowToast.getTextOfLatestToast());
    }
}
