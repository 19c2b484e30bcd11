/*
 * Listener contract for one recognition run: start, an error code, each processed image, and a
 * final result tagged with a RESULT_ constant.
 */
package dalravex.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {
	public void onStart();

	public void onError(int errorCode);

	public void onImageProcessed(int imageType, Bitmap currentImage);

	public void onResult(int resultType, EXBankCardInfo result);

	public static final int RESULT_FAILED = -1;

	public static final int RESULT_CANCELLED = -2;

	public static final int RESULT_OK = 0;

	public static final int RESULT_PARTIAL = 1;

}
