/* Stand-in for the EXOCR ID-card engine's JNI class (the engine is native and licensed, and not
 * served): it holds no licence for this app, as the engine's licence check answers for an app it
 * does not know, so every call is refused and recognition finds no card. */
package dalravex.exocrengine;

import android.graphics.Bitmap;

public class DALRAVEXEngine {

	/** What the engine answers while it holds no licence for the app. */
	public static final int ERROR_NOT_LICENSED = -1;

	public static int nativeSetExtractImageMode2(int imageMode, int extractMode) {
		return ERROR_NOT_LICENSED;
	}

	/** Answers above 0 with the card's left, top, right, bottom in {@code cardRect} when it finds one. */
	public static int nativeRecoIDCardStillImage(Bitmap image, int[] cardRect) {
		return ERROR_NOT_LICENSED;
	}
}
