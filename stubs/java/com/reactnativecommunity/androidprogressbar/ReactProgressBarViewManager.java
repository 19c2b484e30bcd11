/* Stand-in for @react-native-community/progress-bar-android's ReactProgressBarViewManager (not
 * served): only the members the app calls. */
package com.reactnativecommunity.androidprogressbar;

import android.content.Context;
import android.widget.ProgressBar;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;

public class ReactProgressBarViewManager {

    /** The platform style attribute of a JS styleAttr name. */
    public static int getStyleFromString(String styleStr) {
        if (styleStr == null) {
            throw new JSApplicationIllegalArgumentException("ProgressBar needs to have a style, null received");
        }
        switch (styleStr) {
            case "Horizontal":
                return android.R.attr.progressBarStyleHorizontal;
            case "Small":
                return android.R.attr.progressBarStyleSmall;
            case "Large":
                return android.R.attr.progressBarStyleLarge;
            case "Inverse":
                return android.R.attr.progressBarStyleInverse;
            case "SmallInverse":
                return android.R.attr.progressBarStyleSmallInverse;
            case "LargeInverse":
                return android.R.attr.progressBarStyleLargeInverse;
            case "Normal":
                return android.R.attr.progressBarStyle;
            default:
                throw new JSApplicationIllegalArgumentException("Unknown ProgressBar style: " + styleStr);
        }
    }

    /** A platform progress bar of the given style attribute. */
    public static ProgressBar createProgressBar(Context context, int style) {
        return new ProgressBar(context, null, style);
    }
}
