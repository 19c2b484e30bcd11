/*
 * Drives the face detector through the camera shadow. It starts the face SDK, opens the front
 * camera onto a surface, feeds preview frames and checks what reaches the result callback. The
 * detector gets the SDK init result as a constructor argument, so init must run before the
 * detector is built. The camera is read from the detector by reflection so the test can push
 * frames into it and check that it is released after close.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.baidu.idl.face.platform.listener.IInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectorTest {

    private final List<Object> results = new ArrayList<>();

    /** The face SDK's init as the app starts it; the licence is refused. */
    private boolean initFaceSdk(Activity activity) {
        // Starts true and only becomes false if the failure callback runs. The value is read
        // straight after init returns, so it only reflects callbacks made during that call.
        boolean[] success = {true};
        SdkInitializer2.getInstance().init(activity, new HashMap<>(), null, new IInitCallback() {
            public void initSuccess() { success[0] = true; }
            public void initFailure(int errorCode, String errorMessage) { success[0] = false; }
        });
        return success[0];
    }

    /** Two front-camera frames: the first builds the strategy, the second is detected, and false comes back. */
    @Test
    public void previewFramesReachTheCallback() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default facing, which is back, and camera 1 is set to front, so
        // opening has to pick id 1 to get the front camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView surface = new SurfaceView(activity);
        activity.setContentView(surface);

        FaceDetector detector = new FaceDetector(initFaceSdk(activity));
        detector.setCallback(results::add);
        detector.open(activity, surface.getHolder());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // The detector's private camera field gives the shadow handle needed to push preview
        // frames.
        Camera camera = ReflectionHelpers.getField(detector, "camera");

        // 640 × 480 × 3 / 2 = 460800 bytes, the size of one 640×480 frame in the default NV21
        // preview format at 1.5 bytes per pixel.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertTrue(results.isEmpty());
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // Only the second frame produces a result, and it is false, matching the detector's own
        // success flag below.
        assertEquals(List.of(false), results);
        assertFalse(detector.faceIsSuccess);
        detector.close();
        // Closing must release the camera, not just stop the preview.
        assertTrue(shadowOf(camera).isReleased());
    }
}
