/*
 * Runs a camera screen for photographing an ID card: a CameraPreviewView inside the preview
 * container shows the live feed under a card outline overlay, and the shutter hands the capture to
 * onPictureTaken. Each shot is decoded, downsampled, rotated, saved under the app's image
 * directory and shown for review, after which the use button returns the newest saved path to the
 * caller. The taking flag switches the screen between live preview and review. On every resume the
 * camera is opened 300 ms later on a timer thread, and a failure is routed through the handler to
 * a toast and finish.
 */
package com.solneria.rn.photo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.rn.BaseNativeActivity;
import com.solneria.rn.R;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.pd.sdk.CameraPreviewView;
import com.pd.sdk.CardOverlayView;
import com.pd.sdk.BitmapUtil;
import com.pd.sdk.ReactHostConfig;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 身份证拍照页面
 * 1，使用CameraPreviewView显示Camera预览并拍照
 * 2，拍照结束时，Camera.PictureCallback的onPictureTaken回调执行保存图片path，
 * 显示预览照片等操作 3，使用BitmapUtil压缩保存图片
 */

public class IDCardTakePhotoActivity extends BaseNativeActivity implements
        PictureCallback {

    private TextView useButton;
    private FrameLayout previewContainer;
    private ImageView previewImage;
    private ImageView watermarkImage;
    private Button shutterButton;
    private ImageView switchCameraButton;
    private CameraPreviewView cameraView;
    private TextView cancelText;

    private CardOverlayView cardOverlay;

    /**
     * Intent extra key read in initCamera; when absent, hasKg defaults to true, which keeps the
     * card overlay visible.
     */
    public static String hasKgKey = "idCard_hasKg_key";
    /**
     * Intent extra key for the camera to open, with the CameraInfo facing constants as values; the
     * back camera is used when it is absent.
     */
    public static String facingKey = "idCard_facing_key";
    /**
     * Result extra key under which onUseClick returns the saved image path.
     */
    public static final String outputPathKey = "outputPath";

    /**
     * True while the live preview is shown and false while a captured photo is under review;
     * onCancelOrRetake reads it to decide between cancel and retake.
     */
    private boolean taking = false;

    private int facing;
    private boolean cameraSwitchable = false;

    private boolean hasKg = true;

    /**
     * Grows by one path per shot and is never cleared, so retakes keep older files; only the last
     * entry is returned.
     */
    private List<String> capturedPaths = new ArrayList<String>();

    private DisplayMetrics displayMetrics;

    /**
     * Created on the thread that builds the activity, so a message sent from the timer thread is
     * handled there; any message at all is treated as a camera failure.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleError(IDCardTakePhotoActivity.this);
        }
    };

    /**
     * Static accessors that let the timer task, the handler and the orientation listener reach the
     * activity's fields.
     */
    public static DisplayMetrics getDisplayMetrics(IDCardTakePhotoActivity activity) {
        return activity.displayMetrics;
    }

    public static CameraPreviewView getCameraView(IDCardTakePhotoActivity activity) {
        return activity.cameraView;
    }

    public static void handleError(IDCardTakePhotoActivity activity) {
        activity.showErrorAndFinish();
    }

    private void showErrorAndFinish() {
        Toast.makeText(IDCardTakePhotoActivity.this,
                getResources().getString(R.string.auth_identifyPic_error_tip), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Must run before anything else touches these views, since it fills every view field and
     * attaches the four click listeners.
     */
    private void bindViews() {
        previewContainer = findViewById(R.id.ly_camera_preview);
        previewImage = findViewById(R.id.im_take_pic_image_preView);
        watermarkImage = findViewById(R.id.im_take_pic_water_image);
        useButton = findViewById(R.id.tv_take_pic_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUseClick();
            }
        });

        shutterButton = findViewById(R.id.btn_take_shutter);
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShutterClick();
            }
        });

        cancelText = findViewById(R.id.tv_take_pic_to_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelOrRetake();
            }
        });

        switchCameraButton = findViewById(R.id.im_exchange_camera);
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchCameraClick();
            }
        });
    }

    private void initCamera() {
        bindViews();
        orientationListener = new ScreenOrientationListener(this);
        orientationListener.enable();
        // Both extras are also sent to the log collector as strings, for example "1" and "false".
        facing = this.getIntent().getIntExtra(facingKey,
                CameraInfo.CAMERA_FACING_BACK);
        hasKg = this.getIntent().getBooleanExtra(hasKgKey, true);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("facing", facing + "");
        map.put("hasKg", hasKg + "");
        LogCollectorManager.sharedInstance().getLogParamsManager()
                .addLogParams(map);

        cameraView = new CameraPreviewView(this);
        previewContainer.addView(cameraView);
        // The display size captured here is what the delayed openCamera call in onResume passes as
        // the preview size.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Checked once at startup; setTakingState shows the switch button only when this is true.
        cameraSwitchable = cameraView.hasMultipleCameras();
        watermarkImage.setImageResource(R.drawable.shuiyin);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotateControls() {
        // rotate button texts
        cancelText.setRotation(-90);
        useButton.setRotation(-90);

        watermarkImage.setVisibility(View.INVISIBLE);
        cardOverlay.hidden = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setTakingState(boolean isTaking) {
        taking = isTaking;
        if (taking) {
            // to taking
            shutterButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.INVISIBLE);
            previewContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);

            if (cameraSwitchable) {
                switchCameraButton.setVisibility(View.VISIBLE);
            }
            if (facing == CameraInfo.CAMERA_FACING_FRONT) {
                rotateControls();
            }
            // The same label serves as cancel here and as retake in review mode, matching the two
            // branches of onCancelOrRetake.
            cancelText.setText("取消");
        } else {
            previewContainer.setVisibility(View.INVISIBLE);
            useButton.setVisibility(View.VISIBLE);
            cancelText.setText("重拍");
            shutterButton.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * First decodes with inJustDecodeBounds to read only the dimensions, then picks a power-of-two
     * sample size for a 720 by 1080 target, decodes for real, and rotates by the camera view's
     * orientation rotation.
     */
    public Bitmap decodeRotatedBitmap(byte[] data) {

        Options options = new Options();
        options.inTempStorage = new byte[1024 * 1024];
        options.inPreferredConfig = Config.ALPHA_8;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, 720, 1080);
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Matrix matrix = new Matrix();
        matrix.setRotate(cameraView.getOrientationRotation());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Doubles the divisor while both halved sides still exceed the target. For a 4000 by 3000
     * frame against 720 by 1080: halves are 2000 and 1500; at 1, 1500 > 1080 and 2000 > 720 so it
     * becomes 2; at 2, 750 is not above 1080, so 2 is returned.
     */
    public int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * In preview mode this closes the screen; in review mode it readies the camera again and
     * returns to the live preview.
     */
    public void onCancelOrRetake() {
        if (taking) {
            finish();
        } else {
            cameraView.prepareCapture();
            setTakingState(true);
        }
    }

    public void onSwitchCameraClick() {
        cameraView.switchCamera();
    }

    public void onShutterClick() {
        // Hiding the shutter blocks a second press while a capture is in flight;
        // setTakingState(true) shows it again.
        shutterButton.setVisibility(View.INVISIBLE);
        cameraView.takePicture(this);
    }

    public void onUseClick() {
        // Does nothing until at least one photo has been saved, so the screen stays open.
        int size = capturedPaths.size();
        if (size > 0) {
            setResult(Activity.RESULT_OK,
                    new Intent().putExtra(outputPathKey, capturedPaths.get(size - 1)));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        pageParams.put("desc", "自定义拍照页面");
        initCamera();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Locks portrait as the activity goes away, and the listener is disabled so it stops
        // forwarding angles to the camera view.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public ScreenOrientationListener orientationListener;

    /**
     * Forwards every raw orientation angle reported by the sensor to the camera view, which uses
     * it for rotation.
     */
    public class ScreenOrientationListener extends OrientationEventListener {

        public ScreenOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            getCameraView(IDCardTakePhotoActivity.this).updateOrientation(orientation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview is stopped here and again in onStop; the camera is reopened by the timer
        // scheduled in onResume.
        cameraView.stopPreview();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // Switches to review mode before the slow decode and save, so the preview is hidden and
        // the use button appears.
        setTakingState(false);
        cameraView.releaseCapture();

        Bitmap bitmap = decodeRotatedBitmap(data);
        // Saved as a timestamp-named JPEG in an image folder under the app's file directory,
        // creating the folder first if it is missing.
        String personalIdPicPath = DiskFileUtil.getFileDir(IDCardTakePhotoActivity.this, ReactHostConfig.mainComponentName).getAbsolutePath() + "/image";
        File file = new File(personalIdPicPath, System.currentTimeMillis()
                + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String path = BitmapUtil.saveCompressedBitmap(bitmap, 1024,
                file.getPath());
        capturedPaths.add(path);

        int orientation = cameraView.getOrientation();
        int degree = 0;
        // Picks an extra rotation for the on-screen preview only: 0 or 360 gives 270, 90 gives
        // 180, 270 gives 0, and any other value leaves 0; the saved file is not rotated again.
        switch (orientation) {
            case 0:
            case 360:
                degree = 270;
                break;
            case 90:
                degree = 180;
                break;
            case 270:
                degree = 0;
                break;
        }
        Matrix previewMatrix = new Matrix();
        previewMatrix.setRotate(degree);

        Bitmap previewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), previewMatrix, true);
        previewImage.setImageBitmap(previewBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new overlay is added on every resume, in place of the one an earlier resume added.
        if (cardOverlay != null) previewContainer.removeView(cardOverlay);
        // The overlay is sized to fill the preview container so the card outline covers the whole
        // preview.
        cardOverlay = new CardOverlayView(this);
        LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        cardOverlay.setLayoutParams(cardParams);
        previewContainer.addView(cardOverlay);
        // Only the front camera starts its preview here, before the delayed open.
        if (facing == CameraInfo.CAMERA_FACING_FRONT) {
            cameraView.startPreview();
        }
        // With hasKg false the card outline is hidden, although the overlay is still added.
        if (hasKg == false) {
            cardOverlay.hidden = true;
        }
        setTakingState(true);

        // The open runs 300 ms later on a timer thread; any exception is passed to the handler,
        // which shows the error toast and finishes.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    getCameraView(IDCardTakePhotoActivity.this).openCamera(getDisplayMetrics(IDCardTakePhotoActivity.this).widthPixels,
                            getDisplayMetrics(IDCardTakePhotoActivity.this).heightPixels);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the preview a second time in case onPause left it running.
        cameraView.stopPreview();
    }
}
