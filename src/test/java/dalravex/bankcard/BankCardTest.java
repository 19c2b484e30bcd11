/*
 * Exercises BankManager under Robolectric. startWithCallback either opens CardRecoActivity or,
 * when the camera cannot be opened or configured, opens nothing. The screen's ScanPreview gets a
 * surface and one NV21-sized frame, and outcomes reach a DataCallBack that logs them as strings in
 * calls. Because the recognition engine refuses the work, no scan finds a card. The tests instead
 * follow the cancel, timeout, gallery and photo paths, and check that the camera is released. The
 * callback and its log are per-test instance fields, while the manager comes from getInstance.
 */
package dalravex.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import dalravex.ScanPreview;
import dalravex.ShadowNoCamera;
import dalravex.ShadowUnsettableCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankCardTest {

    private final BankManager manager = BankManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * Each method appends a tag. onImageProcessed logs only imageType, and that is where the end
     * states cancelled and failed show up.
     */
    private final DataCallBack callback = new DataCallBack() {
        public void onStart() { calls.add("start"); }
        public void onError(int errorCode) { calls.add("error " + errorCode); }
        public void onImageProcessed(int imageType, Bitmap currentImage) { calls.add("image " + imageType); }
        public void onResult(int resultType, EXBankCardInfo result) { calls.add("result " + resultType); }
    };

    /** Starts a scan from an activity and opens the screen it asks for, its camera previewing. */
    private CardRecoActivity startScan() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startWithCallback(callback, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CardRecoActivity.class.getName(), intent.getComponent().getClassName());
        CardRecoActivity screen = Robolectric.buildActivity(CardRecoActivity.class, intent).setup().get();
        // The screen's root layout is the first child of the content frame. The preview is its
        // first child, and the gallery button is its third.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ScanPreview preview = (ScanPreview) root.getChildAt(0);
        // Reporting a 480x640 surface makes the preview start its camera. Before this, the camera
        // field read on the next line is not expected to be previewing.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, 480, 640);
        // backCamera and camera are private fields reached by reflection, so renaming either one
        // breaks this helper.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "backCamera"), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // 640 × 480 pixels at 1.5 bytes each in NV21 is 460800 bytes: one full preview frame
        // handed to the preview callback.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        return screen;
    }

    /** A frame reaches the refused engine and finds nothing; a back press ends the scan as cancelled. */
    @Test
    public void scanFindsNoCardAndCancelReachesTheCallback() {
        CardRecoActivity screen = startScan();
        assertFalse(screen.isFinishing());
        // A scan that opens its screen logs no start, unlike the no-camera case, and the frame
        // found nothing to report.
        assertTrue(calls.isEmpty());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Cancel is reported once, through onImageProcessed with RESULT_CANCELLED, and not through
        // onError or onResult.
        assertEquals(List.of("image " + DataCallBack.RESULT_CANCELLED), calls);
    }

    @Test
    public void timeoutReachesTheCallbackAsFailed() {
        CardRecoActivity screen = startScan();
        // Advancing the main looper by exactly getTimeout fires the scan's time limit, since the
        // earlier frame did not end the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manager.getTimeout()));
        assertTrue(screen.isFinishing());
        // A timeout ends the screen and is reported as RESULT_FAILED through the same
        // onImageProcessed path as cancel.
        assertEquals(List.of("image " + DataCallBack.RESULT_FAILED), calls);
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void withoutCameraNoScreenOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startWithCallback(callback, host);
        // With Camera.open returning null, no activity starts and onStart is the only callback.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(List.of("start"), calls);
    }

    @Test
    @Config(shadows = ShadowUnsettableCamera.class)
    public void cameraThatCannotBeSetUpIsReleased() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        manager.startWithCallback(callback, host);
        assertNull(shadowOf(host).getNextStartedActivity());
        // The camera opened but then threw from setParameters. It must still be released, and
        // lastOpened keeps it so this can be checked.
        assertTrue(shadowOf(ShadowUnsettableCamera.lastOpened).isReleased());
    }

    /** Gallery picks run on a worker thread; a failed one leaves the next pick working. */
    @Test
    public void galleryPicksFailOneAfterAnother() throws Exception {
        CardRecoActivity screen = startScan();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 800x500 PNG is encoded with ImageIO so that the content resolver can serve real image
        // bytes.
        ImageIO.write(new BufferedImage(800, 500, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/1");
        // The supplier builds a fresh stream on each open, so the second pick reads the whole
        // image again.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        for (int pick = 0; pick < 2; pick++) {
            ((Button) root.getChildAt(2)).performClick();
            Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            // Delivers the picked uri to the screen as if the gallery had returned it.
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The pick is decoded off the main thread, so the test polls: up to 500 rounds of a 10
            // ms sleep plus a looper idle, about 5 s, until the progress dialog is dismissed.
            for (int i = 0; i < 500 && progress.isShowing(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The dialog closes after the failed pick, and the second round shows that the screen
            // still accepts another pick.
            assertFalse(progress.isShowing());
        }
        assertFalse(screen.isFinishing());
        // A failed gallery pick neither finishes the screen nor reports anything to the callback.
        assertTrue(calls.isEmpty());
    }

    /** The refused engine recognises neither photo; a recognition keeps the photo it came from. */
    @Test
    public void recognizePhotoFailsWithTheRefusedEngine() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bitmap> failed = new ArrayList<>();
        PhotoCallBack photoCallBack = new PhotoCallBack() {
            public void onRecognized(EXBankCardInfo result) { calls.add("recognized"); }
            public void onRecognizeFailed(Bitmap photo) { failed.add(photo); }
        };
        Bitmap first = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        // The result is checked straight after the call, so recognizePhoto is expected to call
        // back before it returns. The failure path hands back the same Bitmap instance.
        manager.recognizePhoto(first, photoCallBack, host);
        assertEquals(List.of(first), failed);
        assertTrue(calls.isEmpty());

        // recognizeCard returns an info object even when it finds nothing: cardNumber is null and
        // sourceImage is the input bitmap itself.
        EXBankCardInfo info = new BankPhoto(host).recognizeCard(first);
        assertNull(info.cardNumber);
        assertSame(first, info.sourceImage);
    }

    @Test
    public void unknownCardNumberHasNoBank() {
        // queryBankInfo gives null for a number it knows no bank for.
        assertNull(manager.queryBankInfo("6222020200112233445"));
    }
}
