package dalravex.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Listener of a scan with the app's own preview view (BankManager.startWithViewEvent): the result
 * (null when none), the scan region, the BankManager.STATE_* steps and the captured frames.
 */
public interface ViewEvent {
	void onCancel();

	void onResult(EXBankCardInfo result);

	Rect getRegion(int type);

	void onStateChanged(int state);

	void onFocusStart();

	void onImageCaptured(Bitmap image);

	void onZoomChanged(float progress);
}
