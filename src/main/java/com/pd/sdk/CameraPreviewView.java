package com.pd.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solneria.rn.photo.IDCardTakePhotoActivity;

import java.io.IOException;

/**
 * 相机预览: shows the preview of the camera facing the page's "idCard_facing_key" extra and takes
 * JPEG pictures. The camera is held from openCamera until the surface goes away.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private int facing = CameraInfo.CAMERA_FACING_BACK;
    private int orientation;
    private int width;
    private int height;

    public CameraPreviewView(Context context) {
        super(context);
        if (context instanceof Activity) {
            // With no extra, or a context that is not an Activity, the back camera is used.
            facing = ((Activity) context).getIntent().getIntExtra(IDCardTakePhotoActivity.facingKey, facing);
        }
        getHolder().addCallback(this);
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Opens the camera of the current facing with the preview size whose shape is nearest to
     * width x height, and starts the preview. Throws when the device has no such camera or it
     * cannot be opened.
     */
    public synchronized void openCamera(int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        // Releasing first lets openCamera reopen, as switchCamera does. Camera.open fails while
        // the old camera is still held.
        releaseCamera();
        int id = cameraId();
        if (id < 0) {
            throw new IOException("no camera facing " + facing);
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // Long side over short side, so a portrait view compares with the landscape preview sizes:
        // 1080x1920 gives 1.78, nearest to 1280x720.
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Strict less-than keeps the first of two equally near sizes.
            if (best == null || Math.abs((float) size.width / size.height - ratio)
                    < Math.abs((float) best.width / best.height - ratio)) {
                best = size;
            }
        }
        // When no sizes are listed, the camera's default preview size stays.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        camera.setParameters(parameters);
        // the page is portrait
        int sensor = cameraInfo().orientation;
        // The front camera is mirrored, so its sensor angle is taken the other way: 270 becomes
        // 90.
        camera.setDisplayOrientation(facing == CameraInfo.CAMERA_FACING_FRONT ? (360 - sensor) % 360 : sensor);
        camera.setPreviewDisplay(getHolder());
        camera.startPreview();
    }

    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Takes a JPEG picture; the preview stops until prepareCapture.
     */
    public synchronized void takePicture(PictureCallback callback) {
        if (camera != null) {
            // With null shutter and raw callbacks, only the JPEG reaches the callback. Without an
            // open camera nothing happens.
            camera.takePicture(null, null, callback);
        }
    }

    /** Ends a capture: the preview stays stopped while the picture is reviewed. */
    public void releaseCapture() {
        stopPreview();
    }

    /** Back to taking after a capture. */
    public void prepareCapture() {
        startPreview();
    }

    /**
     * Opens the camera of the other facing at the last size.
     */
    public void switchCamera() {
        // Facing is flipped before reopening. If opening fails, facing stays flipped and the
        // IOException comes back unchecked.
        facing = facing == CameraInfo.CAMERA_FACING_BACK ? CameraInfo.CAMERA_FACING_FRONT : CameraInfo.CAMERA_FACING_BACK;
        try {
            openCamera(width, height);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void updateOrientation(int orientation) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            // ORIENTATION_UNKNOWN (-1) is skipped, so the last known angle is kept.
            this.orientation = orientation;
        }
    }

    /**
     * The device orientation rounded to a multiple of 90: 0, 90, 180, 270 or 360.
     */
    public int getOrientation() {
        // Rounds to the nearest 90: 44 gives 0, 46 gives 90 and 350 gives 360. Callers take the
        // result modulo 360.
        return (orientation + 45) / 90 * 90;
    }

    /**
     * The rotation that turns the camera's picture upright for the device orientation.
     */
    public int getOrientationRotation() {
        int sensor = cameraInfo().orientation;
        // Folds 360 back to 0.
        int device = getOrientation() % 360;
        if (facing == CameraInfo.CAMERA_FACING_FRONT) {
            // Front: sensor 270 and device 90 give 180. Back: sensor 90 and device 90 also give
            // 180.
            return (sensor - device + 360) % 360;
        }
        return (sensor + device) % 360;
    }

    private int cameraId() {
        CameraInfo info = new CameraInfo();
        // The first camera of the facing wins; -1 when there is none.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private CameraInfo cameraInfo() {
        CameraInfo info = new CameraInfo();
        int id = cameraId();
        // With no camera of that facing, a blank info is returned, whose orientation is 0.
        if (id >= 0) {
            Camera.getCameraInfo(id, info);
        }
        return info;
    }

    private synchronized void releaseCamera() {
        if (camera != null) {
            // The field is cleared so that later calls skip the released camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera when the surface goes away; openCamera must run again before further
        // use.
        releaseCamera();
    }
}
