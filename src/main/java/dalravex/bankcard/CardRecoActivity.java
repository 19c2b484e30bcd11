package dalravex.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import dalravex.ScanPreview;

/**
 * The bank-card scan screen that BankManager starts: the camera preview, under the app's own
 * preview view when one is set, else under the hint and a button for a photo from the gallery.
 * While scanning, each preview frame goes to the engine; a card found, the timeout or a back press
 * ends the scan, and BankManager hands the outcome on. BankManager's requests come as messages:
 * 1002 retry, 1003 light (obj Boolean), 1004 capture, 1005 torch, 1006 reset.
 */
public class CardRecoActivity extends Activity implements ScanPreview.FrameListener {

	private final BankManager manager = BankManager.getInstance();
	private ScanPreview preview;
	private BankPhoto bankPhoto;
	private boolean scanning = true;
	private boolean captureNext = false;
	/**
	 * Ends the scan as failed unless a card or a back press comes first.
	 */
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			end(DataCallBack.RESULT_FAILED);
		}
	};

	/**
	 * The main looper runs BankManager's requests on the UI thread, with the views and flags they
	 * touch.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1006:
				// The pending timeout is removed first so only one is ever queued.
				removeCallbacks(timeout);
				postDelayed(timeout, manager.getTimeout());
				// fall through: a reset scans again from the start
			case 1002:
				scanning = true;
				manager.setCurrentStep(BankManager.STATE_SCANNING);
				break;
			case 1003:
				// obj must be a non-null Boolean or unboxing throws.
				preview.setTorch((Boolean) msg.obj);
				break;
			case 1004:
				// The next frame taken while scanning is handed to the manager as the capture.
				captureNext = true;
				break;
			case 1005:
				preview.setTorch(manager.isTorchOn());
				break;
			}
		}
	};

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Appearance.actionBarBackground = new ColorDrawable(manager.getTitleBarColor());
		ActivityHelper.applyTheme(this, false);
		super.onCreate(savedInstanceState);
		manager.setActivity(this);
		bankPhoto = new BankPhoto(this);
		preview = new ScanPreview(this, this);

		FrameLayout root = new FrameLayout(this);
		// The preview goes in first so the views added after it draw over it.
		root.addView(preview);
		if (manager.getPreviewView() != null) {
			root.addView(manager.getPreviewView());
		} else {
			TextView hint = new TextView(this);
			hint.setText(manager.getHintText());
			hint.setTextColor(manager.getLineColor());
			root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			Button gallery = new Button(this);
			gallery.setText("相册");
			gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bankPhoto.openGallery();
				}
			});
			root.addView(gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		setContentView(root);
		if (manager.getTitle() != null) {
			ActivityHelper.configureTitleBar(this, null, manager.getTitle(), null, null);
		}
		manager.setCurrentStep(BankManager.STATE_SCANNING);
		handler.postDelayed(timeout, manager.getTimeout());
	}

	@Override
	public void onFrame(Bitmap frame) {
		// After end, or before a retry, frames still arriving are ignored.
		if (!scanning) return;

		if (captureNext) {
			captureNext = false;
			manager.onBitmapReady(frame);
			manager.setCurrentStep(BankManager.STATE_CAPTURED);
		}
		// A captured frame still goes on to recognition.
		EXBankCardInfo info = bankPhoto.recognizeCard(frame);
		// A frame with no card number leaves the scan running with no step change.
		if (info.cardNumber != null) {
			showResult(true, info);
		}
	}

	/** The outcome of a gallery photo (BankPhoto) or of a frame: a card ends the scan, none scans on. */
	public void showResult(boolean recognized, EXBankCardInfo info) {
		if (recognized) {
			manager.setCardInfo(info);
			end(DataCallBack.RESULT_OK);
		} else {
			manager.setCurrentStep(BankManager.STATE_FAILED);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result is ignored, and the scan goes on.
		if (requestCode == 4132 && resultCode == RESULT_OK) {
			bankPhoto.handleImageResult(data);
		}
	}

	@Override
	public void onBackPressed() {
		end(DataCallBack.RESULT_CANCELLED);
	}

	/**
	 * Order matters. Frames stop and the timeout is removed first, so the scan cannot end twice.
	 * The camera is freed before the result goes out. The manager drops this activity before it
	 * finishes.
	 */
	private void end(int resultCode) {
		scanning = false;
		handler.removeCallbacks(timeout);
		preview.release();
		manager.setResultCode(resultCode);
		manager.finishRecognition(resultCode == DataCallBack.RESULT_OK);
		manager.dispatchResult();
		manager.setActivity(null);
		finish();
	}
}
