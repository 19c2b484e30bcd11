/* Stand-in for the EXOCR bank-card engine's JNI class (the engine is native and licensed, and not
 * served): its signature check refuses this app, as the engine's licence check does for an app it
 * holds no licence for, so the engine stays locked: recognition finds no card and the bank lookup
 * finds no bank. */
package dalravex.bankcard;

import android.content.Context;
import android.graphics.Bitmap;

public class EXBankCardReco {

	/** What the engine answers while it holds no licence for the app. */
	public static final int ERROR_NOT_LICENSED = -1;

	public static int nativeCheckSignature(Context context) {
		return ERROR_NOT_LICENSED;
	}

	/** Writes no version: the locked engine does not start. */
	public static int nativeGetVersion(byte[] version) {
		return ERROR_NOT_LICENSED;
	}

	/** Leaves {@code out} as it is: no bank is found. */
	public static int nativeQueryBankInfo(byte[] card, int cardLen, byte[] out, int outLen) {
		return ERROR_NOT_LICENSED;
	}

	/** Finds no card: no card image, and no fields ({@code fmtLen[0]} stays 0). */
	public static Bitmap nativeRecoStillImage2(Bitmap image, int tryHard, int wantImage, byte[] fmt, int fmtMax,
			int[] fmtLen, int[] cardRect) {
		return null;
	}

	/** Fields come only from a recognition, which the locked engine never makes. */
	public static boolean fillCardInfo(byte[] fmt, int fmtLen, EXBankCardInfo info) {
		return false;
	}
}
