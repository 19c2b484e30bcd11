package dalravex.bankcard;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A class that smoothes out the differences between Android 2.x and Android 3.0+. If the ActionBar is not
 * available, the given title TextView is used instead.
 */
public class ActivityHelper {

	/**
	 * Returns if this device is running at least Android 3.0 (Honeycomb).
	 * 
	 * @return true if this device is running at least Android 3.0 (Honeycomb).
	 */
	public static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Requests the ActionBar window feature. Only applicable on Honeycomb and later.
	 * 
	 * @param activity
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableActionBarOverlay(Activity activity) {
		if (isHoneycomb()) {
			activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		}
	}


	/**
	 * Returns if this device is running at least Android 3.0 (Honeycomb).
	 *
	 * @return true if this device is running at least Android 3.0 (Honeycomb).
	 */
	public static boolean isHoloSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Sets up a proper Action Bar or title bar for the given Activity.
	 *
	 * @param activity Activity that must be set up.
	 * @param text text for the title of the screen (may differ from the Activity title) (may be null)
     * @param prefix prefix The prefix come before the title. (may be null)
     * @param icon icon The specified Drawable will be represented as the Action Bar Icon. (Can be null.)
     */
    public static void configureTitleBar(Activity activity, TextView titleTv, String text, String prefix, Drawable icon ) {

		// A null prefix or text becomes "", so the title shows no "null".
		activity.setTitle((prefix == null ? "" : prefix) + (text == null ? "" : text));

		// The action bar shows the title here, so the custom title view is hidden to avoid showing
		// the title twice.
		if (isHoneycomb()) {
			styleActionBar(activity, text, icon);
			if (titleTv != null) {
				titleTv.setVisibility(View.GONE);
			}
		} else {
			if (titleTv != null) {
				titleTv.setText(text);
			}
		}
	}

	/**
	 * Sets up the Action Bar for Android 3.0 and higher.
	 *
	 * @param activity
	 * @param text
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void styleActionBar(Activity activity, String text, Drawable icon) {
		// Assumes the activity has an action bar, which on Honeycomb and later needs the window
		// feature requested before setContentView.
		final ActionBar bar = activity.getActionBar();

		bar.setBackgroundDrawable(Appearance.actionBarBackground);
		bar.setTitle(text);

		// The framework title view is looked up by its resource name at runtime. When the name is
		// absent, getIdentifier gives 0 and findViewById returns null, so the colour is applied
		// only if the view exists.
		TextView actionBarTitleTv = activity.findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
		if (actionBarTitleTv != null) {
			actionBarTitleTv.setTextColor(Color.WHITE);
		}
		
		bar.setDisplayHomeAsUpEnabled(false);
		
		// setIcon needs API 14. Below that, or with no icon, the home area is hidden instead.
		if (icon != null && Build.VERSION.SDK_INT >=  Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActivityHelper.setActionBarIcon(bar, icon);
		} else {
			bar.setDisplayShowHomeEnabled(false);
		}
	}

	/**
	 * Applies the application theme or the Holo.Light / Light theme to the given Activity.
	 *
	 * This method must be used before {@link Activity#setContentView(int) Activity.setContentView()}.
	 *
	 * @param activity
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void applyTheme(Activity activity, boolean darkTheme) {
		// A theme id of 0 means the application declares no theme. In that case, and whenever
		// darkTheme is false, a light theme is applied instead.
		if (darkTheme && activity.getApplicationInfo().theme != 0) {
			activity.setTheme(activity.getApplicationInfo().theme);
		} else {
			if (isHoloSupported())
				activity.setTheme(android.R.style.Theme_Holo_Light);
			else
				activity.setTheme(android.R.style.Theme_Light);
		}
	}

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setActionBarIcon(ActionBar bar, Drawable icon) {
        bar.setIcon(icon);
	}
}
