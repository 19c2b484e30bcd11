package dalravex.bankcard;

import android.graphics.Bitmap;

/**
 * Receives the outcome of BankManager.recognizePhoto: the card, or the photo back when none was
 * recognised.
 */
public interface PhotoCallBack {
	void onRecognized(EXBankCardInfo result);

	void onRecognizeFailed(Bitmap photo);
}
