/*
 * Keeps one shared scanner configuration and session, and routes results between the host app, the
 * scan screen and the native library. Setters for looks and behaviour mostly take effect only
 * before setPreviewView supplies a view, because that call is the one place that sets the
 * initialized flag. startWithCallback starts a scan while not yet initialized, probes the camera
 * and either launches CardRecoActivity or reports start then cancel at once. Once the activity has
 * registered itself with setActivity and set its preview view, startWithViewEvent and the request
 * methods post message codes to that activity's handler. dispatchResult then passes the outcome to
 * the DataCallBack and clears the session.
 */
package dalravex.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.UnsupportedEncodingException;

@SuppressWarnings("deprecation")
public class BankManager {

	public static class LazyHolder {
		/**
		 * Created once, when LazyHolder is first initialized, which happens on the first
		 * getInstance call; every later call returns this same object.
		 */
		private static BankManager instance = new BankManager();

		private LazyHolder() {
		}

		public static BankManager getInstance() {
		      return instance;
		}
	}

	public static BankManager getInstance() {
		return LazyHolder.getInstance();
	}

	private BankManager() {
		this.initialized = false;
	}

	// camera probe: check for camera availability
	private boolean probeCamera() {
		boolean camstate = true;
		Camera camera = null;
		try {
			// Opening and applying the parameters tests that the camera can really be used. A
			// throw at either step means it cannot.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			camera.setParameters(parameters);
		} catch (Exception e) {
			camstate = false;
			if (camera != null) camera.release();
		}
		
		// Camera.open can return null, for example when there is no camera, so null is treated as
		// unavailable. In the failure path the camera was already released in the catch, so it is
		// released only when camstate is true.
		if (null == camera) {  
			return false;
		}
		
		if (camstate) {
			camera.release();
		}
		
		return camstate;
	}

	private void startRecognition() {
		if (cardInfo == null) {
			// Keeps an existing cardInfo; only a null one is replaced, so setCardInfo results made
			// earlier survive.
			cardInfo = new EXBankCardInfo();
		}

		cameraAvailable = probeCamera();

		if (cameraAvailable) {
			Intent intent = new Intent(context, CardRecoActivity.class);
			context.startActivity(intent);
		} else {
			// With no camera the callback gets onStart and the view gets onCancel straight away,
			// and no activity is started.
			if (callback != null) {
				callback.onStart();
			}
			
			if (viewEvent != null) {
				viewEvent.onCancel();
			}
		}
	}

	public static final int STATE_SCANNING = 1;
	public static final int STATE_CAPTURED = 2;
	public static final int STATE_RECOGNIZED = 3;
	public static final int STATE_FAILED = 4;
	
	public static enum supportOrientations{
		onlyPortrait, onlyLandscapeLeft, allSupport
	} 

	private EXBankCardInfo cardInfo;
	private Context context;
	private DataCallBack callback;
	private View previewView = null;
	private ViewEvent viewEvent;
	private boolean cameraAvailable = false;
	private boolean initialized;
	private boolean backgroundLoaded = false, overlayLoaded = false,
			bordersLoaded = false, resultReady = false, torchOn = false,
			autoCapture = false, lightEnabled = false, debugEnabled = false,
			rotateEnabled = false, timeoutSet = false, scanLineEnabled = true, borderEnabled = true, cornerEnabled = true;
	private Bitmap backgroundBitmap = null, overlayBitmap = null, borderBitmap = null, previewBitmap = null;
	private long timeout = 10000l;
	private String title = null, hintText = "请将扫描线对准银行卡号";
	private int lineColor = 0xff1a6cc7, titleBarColor = 0xff1a6cc7, cornerColor = 0xff1a6cc7;
	private static final String TAG = "BankManager";
	private supportOrientations orientation = supportOrientations.allSupport;
	/**
	 * Changed by setStopped only while not initialized.
	 */
	private boolean stopped = false;
	private boolean keepOriginal = false;
	private Handler handler;
	private Activity activity;
	/**
	 * -1 is the idle value that dispatchResult restores after each dispatch.
	 */
	private int resultCode = -1;

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		if (this.initialized == false)  {
			this.stopped = stopped;
		}
	}
	
	public void dispatchResult() {
		// A cancel passes -2 with the captured image, or null if there is none. A failure passes
		// -1 with null. Success passes the card info, and a partial result reports error 1.
		switch (resultCode) {
		case DataCallBack.RESULT_CANCELLED:
			if (null != cardInfo.cardImage) {
				if (null != callback) {
					callback.onImageProcessed(-2, cardInfo.cardImage);
				}
			} else {
				if (null != callback) {
					callback.onImageProcessed(-2, null);
				}
			}
			break;
		case DataCallBack.RESULT_FAILED:
			if (null != callback) {
				callback.onImageProcessed(-1, null);
			}
			break;
		case DataCallBack.RESULT_OK:
			if (null != callback) {
				callback.onResult(DataCallBack.RESULT_OK, cardInfo);
			}
			break;
		case DataCallBack.RESULT_PARTIAL:
			if (null != callback) {
				callback.onError(1);
			}
			break;
		}
		// Clears the session so a finished callback and context are not held on to, and resets the
		// code so the next scan starts from -1.
		cardInfo = null;
		context = null;
		callback = null;
		setResultCode(-1);
	}

	public void requestCapture() {
		if (initialized == false) {
			return;
		}
		
		resultReady = false;
		// handler comes from setActivity, so these request methods need a non-null activity to
		// have been registered first.
		Message msg = handler.obtainMessage(1004);
		handler.sendMessage(msg);
	}

	public void finishRecognition(boolean result) {
		resultReady = true;
		if (null != viewEvent) {
			if (result) {
				// With result false the view gets null rather than the partly filled card info.
				viewEvent.onResult(cardInfo);
			} else {
				viewEvent.onResult(null);
			}
		}
	}

	public Activity getActivity() {
		return (initialized == true && activity != null) ? activity : null;
	}
	
	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public Bitmap getBorderBitmap() {
		return borderBitmap;
	}

	public Bitmap getPreviewBitmap() {
		return previewBitmap;
	}

	public int getLineColor() {
		// OR-ing in 0xff000000 forces full opacity: a colour set as 0x1a6cc7 comes back as
		// 0xff1a6cc7. The corner and title bar getters do the same.
		return 0xff000000|lineColor;
	}
	
	public String getNativeVersion() {
		byte[] version = new byte[128];
		// A zero return means the native call filled the 128-byte buffer. All 128 bytes are
		// decoded as GB2312, and any other return gives "".
		if (EXBankCardReco.nativeGetVersion(version) == 0)
			try {
				return new String(version, "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return "";
	}

	public boolean isBorderEnabled() {
		return borderEnabled;
	}

	public String getTitle() {
		return title;
	}

	public Rect getRect(int type) {
		if (null != viewEvent) {
			return viewEvent.getRegion(type);
		}
		return null;
	}

	public Bitmap getOverlayBitmap() {
		return overlayBitmap;
	}

	public String getSdkVersion() {
		return  "4.0.1";
	}

	public long getTimeout() {
		return timeout;
	}

	public int getCornerColor() {
		return (0xff000000|cornerColor);
	}

	public int getTitleBarColor() {
		return (0xff000000|titleBarColor);
	}

	public String getHintText() {
		return hintText;
	}

	public supportOrientations getOrientation() {
		return orientation;
	}
	
	public View getPreviewView() {
		return previewView;
	}

	public void setCurrentStep(int step) {
		if (null != viewEvent) {
			viewEvent.onStateChanged(step);
		}
	}

	public boolean isBackgroundLoaded() {
		return backgroundLoaded;
	}

	public boolean isScanLineEnabled() {
		return scanLineEnabled;
	}

	public boolean isBordersLoaded() {
		return bordersLoaded;
	}

	public boolean isOverlayLoaded() {
		return overlayLoaded;
	}

	public void release() {
		if (null != viewEvent) {
			// The view is told onFocusStart before it is dropped. After that every method that
			// checks viewEvent for null quietly does nothing.
			viewEvent.onFocusStart();
			viewEvent = null;
		}
	}

	public boolean isLightEnabled() {
		return lightEnabled;
	}

	public boolean isResultReady() {
		return resultReady;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	public boolean isCornerEnabled() {
		return cornerEnabled;
	}
	
	public boolean isAutoCapture() {
		return autoCapture;
	}

	public boolean isTorchOn() {
		return torchOn;
	}

	public boolean isTimeoutSet() {
		return timeoutSet;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public boolean isKeepOriginal() {
		return keepOriginal;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isCameraAvailable() {
		return cameraAvailable;
	}

	public void setTorch(boolean on) {
		if (this.initialized == false) return;
		
		// Unlike requestCapture, a torch change sets resultReady to true.
		resultReady = true;
		torchOn = on;
		Message msg = handler.obtainMessage(1005);
		handler.sendMessage(msg);
	}

	public void onBitmapReady(Bitmap bitmap) {
		if (this.initialized == false) return;
		
		if (null != viewEvent) {
			viewEvent.onImageCaptured(bitmap);
		}
	}

	public void setProgress(float newProgress) {
		if (this.initialized == false) return;
		
		if (null != viewEvent) {
			viewEvent.onZoomChanged(newProgress);
		}
	}

	public void requestReset() {
		if (this.initialized == false) return;
		
		Message msg = handler.obtainMessage(1006);
		handler.sendMessage(msg);
	}

	public void recognizePhoto(Bitmap bitmap, PhotoCallBack callback, Context context) {
		BankPhoto bankPhoto = new BankPhoto(context);
		// Recognition runs on the calling thread. Success is judged only by cardNumber being
		// non-null; on failure the original bitmap is handed back.
		EXBankCardInfo cardInfo = bankPhoto.recognizeCard(bitmap);
		if (cardInfo.cardNumber != null) {
			if (callback != null) {
				callback.onRecognized(cardInfo);
			}
		} else {
			if (callback != null) {
				callback.onRecognizeFailed(bitmap);
			}

		}
	}

	public void startWithViewEvent(ViewEvent viewEvent, Context context) {
		// Needs initialized to be true, so it runs only after setPreviewView got a non-null view.
		// startWithCallback needs the opposite.
		if (this.initialized == false) return;
		
		this.context = context;
		this.viewEvent = viewEvent;
		if (this.context != null) {
			startRecognition();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		
		if(null != activity) 
			handler = ((CardRecoActivity)activity).getHandler();
		else
			handler = null;
	}

	public void setScanLineEnabled(boolean scanLineEnabled) {
		this.scanLineEnabled = scanLineEnabled;
	}

	public void setBackgroundResource(Resources res, int resId) {
		if (initialized != false) return;
		
		try {
			backgroundBitmap = BitmapFactory.decodeResource(res, resId);
			// backgroundLoaded becomes true only when decoding gives a bitmap. A null result
			// leaves the flag as it was, and it is reset only when decoding throws. The border and
			// overlay loaders follow the same pattern.
			if (null != backgroundBitmap) {
				backgroundLoaded = true;
			}
		} catch (Exception e) {
			backgroundLoaded = false;
		}
	}

	public void setCardInfo(EXBankCardInfo cardMsg) {
		cardInfo = cardMsg;
	}

	public void sendLightState(boolean on) {
		if(initialized == false) return;
		
		// The on/off value travels as the message's obj.
		Message msg = handler.obtainMessage(1003, on);
		handler.sendMessage(msg);
	}

	public void setBorderResources(Resources res, int defResId, int bkResId) {
		if (initialized != false) return;
		
		try {
			previewBitmap = BitmapFactory.decodeResource(res, defResId);
			borderBitmap = BitmapFactory.decodeResource(res, bkResId);
			// Both bitmaps must decode for the borders to count as loaded.
			if (null != borderBitmap && null != previewBitmap) {
				bordersLoaded = true;
			}
		} catch (Exception e) {
			bordersLoaded = false;
		}
	}

	public void setLineColor(int color) {
		if (initialized == false) {
			lineColor = color;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setOverlayResource(Resources res, int resId) {
		if(initialized != false) return;
		
		try {
			overlayBitmap = BitmapFactory.decodeResource(res, resId);
			if (null != overlayBitmap) {
				overlayLoaded = true;
			}
		} catch (Exception e) {
			overlayLoaded = false;
		}
	}

	public void setOrientation(supportOrientations orientation) {
		this.orientation = orientation;
	}

	public void setRotateEnabled(boolean isRotate) {
		if(initialized == false) {
			rotateEnabled = isRotate;
		}
	}

	public void setTitleBarColor(int color) {
		if (initialized == false) {
			titleBarColor = color;
		}
	}

	public void setCornerColor(int color) {
		if (initialized == false) {
			cornerColor = color;
		}
	}

	public void startWithCallback(DataCallBack callback,
								  Context context) {
		if (initialized != false) return;
		
		this.context = context;
		this.callback = callback;
		if (this.context != null) {
			this.startRecognition();
		}
	}

	public void setLightEnabled(boolean lightEnabled) {
		// The reverse of most setters: this one and setAutoCapture take effect only after
		// initialization.
		if (initialized == true) {
			this.lightEnabled = lightEnabled;
		}
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setAutoCapture(boolean autoCapture) {
		if (initialized == true) {
			this.autoCapture = autoCapture;
		}
	}

	public void setTimeout(long timeout) {
		// timeoutSet records that a caller chose a value, so the default 10000 can be told apart
		// from an explicit one.
		timeoutSet = true;
		this.timeout = timeout;
	}

	public void setBorderEnabled(boolean borderEnabled) {
		if(!initialized) {

			this.borderEnabled = borderEnabled;
		}
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public void setHintText(String text) {
		if(initialized == false) {

			this.hintText = text;
		}
	}
	
	public void requestRetry() {
		if (initialized == false) return;

		resultReady = false;
		Message msg = handler.obtainMessage(1002);
		handler.sendMessage(msg);
	}
	
	public void setPreviewView(View previewView) {
		this.previewView = previewView;

		if (null != this.previewView) {
			// Sets initialized, the flag that locks the pre-start setters and unlocks the
			// handler-backed requests.
			initialized = true;
		} else {
			initialized = false;
		}
	}

	public void setCornerEnabled(boolean cornerEnabled) {
		if(initialized == false) {

			this.cornerEnabled = cornerEnabled;
		}
	}

	/*
		x[64], x[32], x[32]: zero-padded GBK strings
	*/
	private static boolean parseCardInfo(byte[] retvalue, int len, EXBankCardInfo cardInfo) {
		// Expects at least 128 bytes: bank name in bytes 0 to 63, card name in 64 to 95, and card
		// type in 96 to 127.
		if (cardInfo == null) return false;
		
		byte[] tmp0 = new byte[72];

		int index = 0;
		for (int i = 0; i < 64; i++) {
			tmp0[i] = retvalue[index++];
		}
		
		// The string ends at the last non-zero byte, so zero bytes inside the field are kept. For
		// 'A','B',0,'C',0… last0 is 3, giving four bytes. An all-zero field leaves last0 at 0 and
		// yields one NUL character.
		int last0 = 0;
		for (int i = 0; i < 64; i++) {
			if (tmp0[i] != 0)
				last0 = i;
		}

		try {
			cardInfo.bankName = new String(tmp0, 0, last0 + 1, "GBK");

			for (int i = 0; i < 32; i++) {
				// tmp0 is reused, and only its first 32 bytes are refilled, so this field never
				// picks up leftover bank-name bytes.
				tmp0[i] = retvalue[index++];
			}
			
			last0 = 0;
			for (int i = 0; i < 32; i++) {
				if (tmp0[i] != 0)
					last0 = i;
			}
			cardInfo.cardName = new String(tmp0, 0, last0 + 1, "GBK");
			
			for (int i = 0; i < 32; i++) {
				tmp0[i] = retvalue[index++];
			}

			last0 = 0;
			for (int i = 0; i < 32; i++) {
				if (tmp0[i] != 0)
					last0 = i;
			}
			cardInfo.cardType = new String(tmp0, 0, last0 + 1, "GBK");
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		// trim strips the single NUL that an all-zero field produces, so an empty bank name counts
		// as a failed lookup.
		if (cardInfo.bankName.trim().isEmpty()) {
			return false;
		}
		
		return true;
	}
	
	public EXBankCardInfo queryBankInfo(String cardNumber) {
		// getBytes uses the platform default charset; card numbers made only of ASCII digits
		// encode the same in common charsets.
		byte[] card = cardNumber.getBytes();
		
		byte[] retvalue = new byte[1024];
		EXBankCardReco.nativeQueryBankInfo(card, card.length, retvalue, 1024);
		
		EXBankCardInfo info = new EXBankCardInfo();
		boolean bRet = parseCardInfo (retvalue, 1024, info);
		// Any failed parse, including an empty bank name, gives null rather than a partly filled
		// object.
		if (bRet == false) {
			return null;
		}
		
		return info;
	}
}
