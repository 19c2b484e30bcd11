/*
 * Exercises IDCardManager for each card side. startCaptureWithCallback either opens
 * CaptureActivity, with the side in the isFont extra and the matching prompt shown, or reports
 * onCameraUnavailable when the camera cannot be opened or configured. The screen's preview gets a
 * surface and one NV21 frame. Outcomes reach an IDCallBack logged in calls, where onImage entries
 * show the code and the bitmap. Because the recognition engine refuses the work, neither capture
 * nor photo recognition finds a result, and cancel and timeout deliver no image.
 */
package dalravex.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import dalravex.ScanPreview;
import dalravex.ShadowNoCamera;
import dalravex.ShadowUnsettableCamera;
import dalravex.exocrengine.EXIDCardResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdCardTest {

    private final IDCardManager manager = IDCardManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * onImage logs the bitmap through string concatenation, so "null" in an entry means no image
     * was delivered.
     */
    private final IDCardManager.IDCallBack callBack = new IDCardManager.IDCallBack() {
        public void onResult(int code, EXIDCardResult result) { calls.add("result " + code); }
        public void onImage(int code, Bitmap image) { calls.add("image " + code + " " + image); }
        public void onCameraUnavailable() { calls.add("no camera"); }
        public void onStatus(int status) { calls.add("status " + status); }
    };

    /** Starts a capture of one side and opens the screen it asks for, feeding it a preview frame. */
    private CaptureActivity startCapture(boolean front) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startCaptureWithCallback(callBack, host, front);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of front, so this fails if isFont is missing as well as if
        // it is wrong.
        assertEquals(front, intent.getBooleanExtra("isFont", !front));
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The root's second child is the prompt TextView. The front side shows getPlacePrompt and
        // the back side shows getBackPrompt.
        assertEquals(front ? manager.getPlacePrompt() : manager.getBackPrompt(), ((TextView) root.getChildAt(1)).getText().toString());
        ScanPreview preview = (ScanPreview) root.getChildAt(0);
        // A 480x640 surface makes the preview start its camera, whose private field is then read
        // by reflection.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "backCamera"), "camera");
        // 640 × 480 × 1.5 = 460800 bytes, one NV21 frame. It finds nothing, so the screen stays
        // open.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        return screen;
    }

    /** Front and back open the screen for their side; the refused engine finds nothing; a back press cancels. */
    @Test
    public void captureOfEachSideFindsNothingAndCancelReachesTheCallback() {
        // Both sides share one log in this test, so each cancel adds exactly one entry.
        for (boolean front : new boolean[]{true, false}) {
            CaptureActivity screen = startCapture(front);
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
        // Each cancel arrives as onImage with code -1 and no bitmap, once per side, and never
        // through onResult.
        assertEquals(List.of("image -1 null", "image -1 null"), calls);
    }

    @Test
    public void timeoutReachesTheCallback() {
        CaptureActivity screen = startCapture(true);
        // Advancing the main looper by getTimeout ends the capture. The timeout is reported as
        // onImage with code -2 and no bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manager.getTimeout()));
        assertTrue(screen.isFinishing());
        assertEquals(List.of("image -2 null"), calls);
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void withoutCameraReportsCameraUnavailable() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startCaptureWithCallback(callBack, host, true);
        // With Camera.open returning null, no screen starts and only onCameraUnavailable is
        // called.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of("no camera"), calls);
    }

    @Test
    @Config(shadows = ShadowUnsettableCamera.class)
    public void cameraThatCannotBeSetUpIsReleased() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startCaptureWithCallback(callBack, host, true);
        // A camera that opens but rejects its parameters is reported the same way as no camera,
        // and it is released.
        assertEquals(List.of("no camera"), calls);
        assertTrue(shadowOf(ShadowUnsettableCamera.lastOpened).isReleased());
    }

    @Test
    public void recognizePhotoHasNoResultWithTheRefusedEngine() {
        Bitmap photo = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        List<Bitmap> noResult = new ArrayList<>();
        manager.recognizePhoto(photo, new IDCardManager.PhotoCallBack() {
            public void onSuccess(EXIDCardResult result) { calls.add("success"); }
            public void onNoResult(Bitmap image) { noResult.add(image); }
        });
        // onNoResult receives the same photo instance, and onSuccess is not called.
        assertEquals(List.of(photo), noResult);
        assertTrue(calls.isEmpty());
    }
}
