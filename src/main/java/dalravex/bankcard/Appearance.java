package dalravex.bankcard;

import android.graphics.drawable.Drawable;

/**
 * Styling shared by the scan screens; the scan screen sets the action bar background from
 * BankManager's title bar colour.
 */
public class Appearance {
	/**
	 * Static, so it keeps the last drawable set, and every scan screen shares it.
	 */
	public static Drawable actionBarBackground;
}
