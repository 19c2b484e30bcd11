package com.solneria.util.video;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Feeds a camera's preview frames to onPreview: open() starts the preview on a surface that already
 * exists, on the camera facing cameraFacing() (the front one, else the first), and each NV21 frame
 * comes with the preview's rect and the face region in it, the centred square of the preview's
 * shorter side. close() stops it.
 */
@SuppressWarnings("deprecation")
public class VideoUtil implements Camera.PreviewCallback {

    /** Whether the face SDK's init succeeded. */
    public boolean faceIsSuccess;
    private Context context;
    protected Camera camera;

    public Context getContext() {
        return context;
    }

    protected int cameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void open(Context context, SurfaceHolder holder) throws IOException {
        // An earlier camera is released first, so opening twice never holds two cameras.
        close();
        this.context = context;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With no camera facing cameraFacing(), camera 0 is opened; with several matches, the last
        // one found wins.
        int cameraId = 0;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraFacing()) {
                cameraId = id;
            }
        }
        camera = Camera.open(cameraId);
        // This turns only the on-screen preview to portrait; the frame bytes still come in the
        // sensor's own orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void close() {
        if (camera != null) {
            // The callback is cleared before stopping, so onPreview gets no frame once close() has
            // started.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // For a 1280x720 preview, side is 720, left 280 and top 0, so the face rect is (280, 0,
        // 1000, 720).
        int side = Math.min(size.width, size.height);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        onPreview(nv21, new Rect(0, 0, size.width, size.height), new Rect(left, top, left + side, top + side));
    }

    /**
     * One preview frame (NV21), the preview's rect and the face region in it.
     */
    public void onPreview(byte[] nv21, Rect cameraRect, Rect faceRect) {
    }
}
