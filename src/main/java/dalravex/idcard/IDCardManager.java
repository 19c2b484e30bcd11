/*
 * Holds, in one process-wide instance, the settings and session state for a camera-based ID card
 * capture: prompt texts, colors, a timeout, decoded overlay bitmaps and the latest recognition
 * result. Callers set it up, then start capture through startCaptureWithCallback or startCapture,
 * which probe the camera and launch CaptureActivity with the side in an "isFont" extra. While that
 * activity runs, setActivity supplies its Handler and setPreviewView sets ready. The capture
 * notifications check ready, then post numbered messages to that Handler or forward events to a
 * ViewEvent. deliverResult hands the stored code and result to the IDCallBack once, then clears
 * them.
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

/**
 * Reachable only through getInstance because the constructor is private, so every field is shared
 * by all callers; nothing here synchronizes access to them.
 */
public class IDCardManager {
    private static final String TAG = "IDCardManager";
    private Activity activity;
    private final int flagOne = 1, flagTwo = 2, flagFour = 4, flagEight = 8;
    private boolean frontReady = false;
    
    /**
     * 对外接口
     */
    private IDCallBack callBack;
    /**
     * Defaults to 10 * 1000. timeoutSet turns true only in setTimeout, so callers can tell an
     * explicit value from the default, even when the explicit value is also 10000.
     */
    private long timeout;
    private boolean timeoutSet;
    /**
     * Reset to -1 at capture start and after each delivery. -1 equals IDCallBack.RESULT_CANCEL, so
     * deliverResult with no code set reports a cancel.
     */
    private int resultCode;
    private int extractMode;
    private EXIDCardResult result;
    private boolean capturing = false;
    private boolean autoCrop;
    private boolean frontSide;
    /**
     * Changed only in setPreviewView, where it mirrors whether a preview view is attached. The
     * notify methods return early while it is false. The load methods return early while it is
     * true, so bitmaps must be decoded before a preview view is set.
     */
    private boolean ready = false;
    /**
     * The current CaptureActivity's Handler, or null when no activity is set; in that case the
     * notify methods post nothing.
     */
    private Handler handler;

    private boolean frontImageLoaded = false;
    private Bitmap frontImage = null;
    
    private boolean backImageLoaded = false;
    private Bitmap backImage = null;
    private boolean tipImageLoaded = false;
    private Bitmap tipImage = null;
    private boolean hintsLoaded = false;
    private Bitmap backHint = null;
    private Bitmap frontHint = null;
    private String hint;
    private View previewView;
    private int frameColor;
    private int borderColor;
    private String placePrompt;
    private String flipPrompt;
    private String backPrompt;
    private String frontPrompt;
    private int textSize;
    private boolean resultEnabled;
    private int highlightColor;
    private boolean hintEnabled;
    private ViewEvent viewEvent;
    private boolean recognizeEnabled;
    public static final int MODE_FRONT = 0,MODE_BACK = 1,MODE_BOTH = 2;

    /**
     * Sets every value the getters return before any setter runs. result starts as an empty
     * EXIDCardResult, but deliverResult and both start methods later set it to null.
     */
    private IDCardManager() {
        autoCrop = true;
        resultEnabled = true;
        timeout = 10 * 1000;
        timeoutSet = false;
        previewView = null;
        ready = false;
        hint = null;
        extractMode = MODE_BOTH;
        resultCode = -1;
        frameColor = 0xff1a6cc7;
        borderColor = 0xff1a6cc7;
        highlightColor = 0xffff0000;
        frontSide = true;
        textSize = 24;
        placePrompt = "请将身份证放在屏幕中央，正面朝上";
        flipPrompt = "检测到身份证背面，请将正面朝上";
        backPrompt = "请将身份证放在屏幕中央，背面朝上";
        frontPrompt = "检测到身份证正面，请将背面朝上";
        hintEnabled = true;
        recognizeEnabled = true;
        result = new EXIDCardResult();
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * guarantees INSTANCE is created once, even across threads.
     */
    public static class LazyHolder {
        private static IDCardManager INSTANCE = new IDCardManager();

        private LazyHolder() {
        }

        public static IDCardManager getInstance() {
            return INSTANCE;
        }
    }

    public static IDCardManager getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Does nothing until a preview view is set, and then only if startCapture registered a
     * ViewEvent.
     */
    public void startPreview() {
        if (!ready) {
            return;
        }
        if (viewEvent != null) {
            viewEvent.onCameraStart();
        }
    }

    public boolean getTimeoutSet() {
        return timeoutSet;
    }

    /**
     * Makes one last call to the ViewEvent and then drops it. The preview view reference is
     * cleared only when a ViewEvent existed, and ready is left unchanged.
     */
    public void release() {
        if (viewEvent != null) {
            viewEvent.onFocusStart();
            viewEvent = null;
            if (previewView!=null)
                previewView = null;
        }
    }

    public void stopPreview() {
        if (!ready) {
            return;
        }
        if (viewEvent != null) {
            viewEvent.onFlashOff();
        }
    }

    /**
     * Reports at most once per registered callback, because callBack is nulled after the switch; a
     * second call only resets state. For timeout and cancel it passes result.cardImage, or null
     * when result or its image is missing. RESULT_OK passes the whole result, which is null unless
     * setResult ran after the start method cleared it. Any other code, for example 5, sends
     * nothing but still drops the callback. result and resultCode are reset even when no callback
     * is registered.
     */
    public void deliverResult() {
        if (callBack != null) {
            switch (resultCode) {
                case IDCallBack.RESULT_TIMEOUT:
                    if (result != null)
                        if (result.cardImage != null) {
                            callBack.onImage(IDCallBack.RESULT_TIMEOUT, result.cardImage);
                        } else
                            callBack.onImage(IDCallBack.RESULT_TIMEOUT, null);
                    else
                        callBack.onImage(IDCallBack.RESULT_TIMEOUT, null);
                    break;
                case IDCallBack.RESULT_CANCEL:
                    if (result != null)
                        if (result.cardImage != null) {
                            callBack.onImage(IDCallBack.RESULT_CANCEL, result.cardImage);
                        } else
                            callBack.onImage(IDCallBack.RESULT_CANCEL, null);
                    else
                        callBack.onImage(IDCallBack.RESULT_CANCEL, null);
                    break;
                case IDCallBack.RESULT_OK:
                    callBack.onResult(IDCallBack.RESULT_OK, result);
                    break;
                case IDCallBack.STATUS_READY:
                    callBack.onStatus(IDCallBack.STATUS_READY);
                default:
                    break;
            }
            callBack = null;
        }
        result = null;
        resultCode = -1;
    }

    /**
     * Stores responseMode as the extract mode, then maps it to an engine code: MODE_FRONT gives 1,
     * MODE_BACK gives 2, and anything else keeps 14. That code and the extractMode argument go to
     * the engine. For example, applyExtractMode(MODE_BACK, 3) stores 1 and calls
     * nativeSetExtractImageMode2(2, 3).
     */
    public void applyExtractMode(int responseMode,int extractMode) {
        this.extractMode = responseMode;
        // engine image mode code for the current extract mode
        int mode = 14;
        switch (IDCardManager.getInstance().getExtractMode()) {
            case MODE_FRONT:
                mode = 1;
                break;
            case MODE_BACK:
                mode = 2;
                break;
        }
        DALRAVEXEngine.nativeSetExtractImageMode2(mode, extractMode);
    }

    public boolean getFrontSide() {
        return frontSide;
    }

    /**
     * Passes the stored result when scan is true and null otherwise; nothing happens without a
     * ViewEvent.
     */
    public void sendResult(boolean scan) {
        if (viewEvent != null) {
            if (scan) {
                viewEvent.onResult(result);
            } else {
                viewEvent.onResult(null);
            }
        }
    }

    /**
     * Clears capturing whenever ready is true. frontSide is updated and message 1004 is posted
     * only when both a Handler and a ViewEvent exist.
     */
    public void onCaptureFinished(boolean front) {
        if (!ready) {
            return;
        }
        capturing = false;
        if (handler != null) {
            if (viewEvent != null) {
                frontSide = front;
                viewEvent.onTorchChanged(front);
                Message msg = handler.obtainMessage(1004);
                handler.sendMessage(msg);
            }
        }
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Returns null until a preview view has made the manager ready, even if an activity was set.
     */
    public Activity getActivity() {
        if (!ready) {
            return null;
        }
        if (activity != null) {
            return activity;
        }
        return null;
    }

    /**
     * Posts message 1006 with no payload.
     */
    public void notifyTimeout() {
        if (!ready) {
            return;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1006);
            handler.sendMessage(msg);
        }
    }

    /**
     * capturing is set only when a ViewEvent exists. Message 1005 carries front as its obj, boxed
     * as a Boolean.
     */
    public void onCaptureStart(boolean front) {
        if (!ready) {
            return;
        }
        if (viewEvent != null) {
            capturing = true;
            viewEvent.onFlashOn();
            if (handler != null) {
                Message msg = handler.obtainMessage(1005, front);
                handler.sendMessage(msg);
            }
        }
    }

    public View getPreviewView() {
        return previewView;
    }

    /**
     * Allowed only before the manager is ready. A successful decode sets the flag. A null decode
     * stores null but leaves the flag at its earlier value. An exception sets the flag false and
     * leaves the previous bitmap in place.
     */
    public void loadTipImage(Resources res, int id) {
        if (ready) {
            return;
        }
        try {
            tipImage = BitmapFactory.decodeResource(res, id);
            if (tipImage != null)
                tipImageLoaded = true;
        } catch (Exception e) {
            tipImageLoaded = false;
        }
    }

    public Bitmap getTipImage() {
        return tipImage;
    }

    public String getPlacePrompt() {
        return placePrompt;
    }

    /**
     * Forwards progress unchanged; the method applies no range check.
     */
    public void updateProgress(float progress) {
        if (!ready) {
            return;
        }
        if (viewEvent != null) {
            viewEvent.onZoomChanged(progress);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * ORing in 0xff << 24 forces the alpha byte to 0xff. For example, after
     * setFrameColor(0x1a6cc7) this returns 0xff1a6cc7.
     */
    public int getFrameColor() {
        return 0xff << 24 | frameColor;
    }

    /**
     * The only place ready changes: a non-null view makes it true and null makes it false.
     */
    public void setPreviewView(View previewView) {
        this.previewView = previewView;
        if (previewView != null) {
            ready = true;
        } else ready = false;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * The parameter is a CaptureActivity so that its Handler can be taken; passing null clears
     * both the activity and the handler.
     */
    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
        if (activity != null) {
            handler = activity.getHandler();
        } else handler = null;
    }

    public void setFlipPrompt(String flipPrompt) {
        this.flipPrompt = flipPrompt;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public String getFlipPrompt() {
        return flipPrompt;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setPlacePrompt(String placePrompt) {
        this.placePrompt = placePrompt;
    }

    /**
     * Clears capturing and posts message 1002 with no payload.
     */
    public void notifyCaptureStop() {
        if (!ready) {
            return;
        }
        capturing = false;
        if (handler != null) {
            Message msg = handler.obtainMessage(1002);
            handler.sendMessage(msg);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public void setResultEnabled(boolean resultEnabled) {
        this.resultEnabled = resultEnabled;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public boolean getHintEnabled() {
        return hintEnabled;
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    /**
     * Runs synchronously on the calling thread with a fresh IDPhoto each time. The local result
     * shadows the field, so the stored session result and ready play no part. pCallBack must be
     * non-null.
     */
    public void recognizePhoto(Bitmap photo, PhotoCallBack pCallBack) {
        IDPhoto idPhoto = new IDPhoto();
        EXIDCardResult result = idPhoto.recognize(photo);
        if (result != null) {
            pCallBack.onSuccess(result);
        } else pCallBack.onNoResult(photo);
    }

    public void setFrontPrompt(String frontPrompt) {
        this.frontPrompt = frontPrompt;
    }

    public void setTimeout(long timeout) {
        timeoutSet = true;
        this.timeout = timeout;
    }

    public boolean getReady() {
        return ready;
    }

    public String getBackPrompt() {
        return backPrompt;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public boolean getHintsLoaded() {
        return hintsLoaded;
    }

    /**
     * Same rules as loadTipImage, applied to frontImage and frontImageLoaded.
     */
    public void loadFrontImage(Resources res, int id) {
        if (ready) {
            return;
        }

        try {
            frontImage = BitmapFactory.decodeResource(res, id);
            if (frontImage != null)
                frontImageLoaded = true;
        } catch (Exception e) {
            frontImageLoaded = false;
        }
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public void setFrontReady(boolean isReady) {
        frontReady = isReady;
    }

    /**
     * Posts message 1007 with success boxed as its obj.
     */
    public void notifyFlipState(boolean success) {
        if (!ready) {
            return;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(1007, success);
            handler.sendMessage(msg);
        }
    }

    public boolean getFrontReady() {
        return frontReady;
    }

    public void setResult(EXIDCardResult result) {
        this.result = result;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setBackPrompt(String backPrompt) {
        this.backPrompt = backPrompt;
    }

    public int getExtractMode() {
        return extractMode;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    /**
     * Returns at once while ready is true. Otherwise it keeps callBack for deliverResult, clears
     * the previous result and code, and either launches CaptureActivity or calls
     * onCameraUnavailable immediately.
     */
    public void startCaptureWithCallback(IDCallBack callBack, Context context, boolean isFont) {
        if (ready) {
            return;
        }
        this.callBack = callBack;
        frontSide = isFont;
        result = null;
        resultCode = -1;
        if (isCameraAvailable()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isFont", isFont);
            context.startActivity(intent);
        } else callBack.onCameraUnavailable();
    }

    public boolean getAutoCrop() {
        return autoCrop;
    }

    public Bitmap getFrontHint() {
        return frontHint;
    }

    public String getFrontPrompt() {
        return frontPrompt;
    }

    /**
     * Probes the default camera by opening it and writing back its own parameters; any exception
     * means it is unavailable. If open throws or yields null, camera stays null and the result is
     * false. Otherwise the camera is released on both the success and failure paths before
     * returning.
     */
    private boolean isCameraAvailable() {
        Camera camera = null;
        boolean available = true;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            available = false;
            if (camera != null) camera.release();
        }

        if (camera == null) return false;
        else if (available) {
            camera.release();
        }

        return available;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public boolean getFrontImageLoaded() {
        return frontImageLoaded;
    }

    public boolean getBackImageLoaded() {
        return backImageLoaded;
    }

    public Bitmap getBackHint() {
        return backHint;
    }

    /**
     * Same rules as loadTipImage, applied to backImage and backImageLoaded.
     */
    public void loadBackImage(Resources res, int id) {
        if (ready) {
            return;
        }
        try {
            backImage = BitmapFactory.decodeResource(res, id);
            if (backImage != null)
                backImageLoaded = true;
        } catch (Exception e) {
            backImageLoaded = false;
        }
    }

    public boolean getCapturing() {
        return capturing;
    }

    /**
     * hintsLoaded becomes true only when both bitmaps decode. If the back decode throws, the
     * already decoded frontHint is kept but the flag is set false.
     */
    public void loadHints(Resources res, int frontHintId, int backHintId) {
        if (ready) {
            return;
        }
        try {
            frontHint = BitmapFactory.decodeResource(res, frontHintId);
            backHint = BitmapFactory.decodeResource(res, backHintId);
            if (backHint != null && frontHint != null)
                hintsLoaded = true;
        } catch (Exception e) {
            hintsLoaded = false;
        }
    }

    public boolean getTipImageLoaded() {
        return tipImageLoaded;
    }

    /**
     * Unlike startCaptureWithCallback, this requires ready to be true. It registers the ViewEvent
     * that the notify methods use, and it reports an unavailable camera through
     * viewEvent.onCancel.
     */
    public void startCapture(ViewEvent viewEvent, Context context, boolean isFont) {
        if (!ready) {
            return;
        }
        this.viewEvent = viewEvent;
        frontSide = isFont;
        result = null;
        resultCode = -1;
        if (isCameraAvailable()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isFont", isFont);
            context.startActivity(intent);
        } else
            viewEvent.onCancel();
    }

    public boolean getRecognizeEnabled() {
        return recognizeEnabled;
    }

    public void setRecognizeEnabled(boolean recognizeEnabled) {
        this.recognizeEnabled = recognizeEnabled;
    }

    public boolean getResultEnabled() {
        return resultEnabled;
    }

    /**
     * deliverResult switches on these codes. RESULT_CANCEL shares its value, -1, with the
     * manager's "no code" reset value.
     */
    public interface IDCallBack {
        int RESULT_OK = 0;
        int RESULT_CANCEL = -1;
        int RESULT_TIMEOUT = -2;
        int STATUS_READY = 1;

        void onResult(int code, EXIDCardResult result);

        void onImage(int code, Bitmap image);

        void onCameraUnavailable();

        void onStatus(int status);
    }

    /**
     * Receives the outcome of recognizePhoto: onSuccess when IDPhoto returns a result, and
     * onNoResult with the original bitmap otherwise.
     */
    public interface PhotoCallBack {
        void onSuccess(EXIDCardResult result);

        void onNoResult(Bitmap image);
    }
}
