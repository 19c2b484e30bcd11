/* Stand-in for the EXOCR engine's ID-card result (the engine is native and licensed, and not
 * served): only the card image that the app reads. */
package dalravex.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {
	public Bitmap cardImage;
}
