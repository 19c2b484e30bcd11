/*
 * A vertical row of two views: a title TextView 50 dp high and a divider 1 pixel high. Title,
 * title colour and divider visibility can be changed after construction.
 */
package com.pd.sdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneria.util.R;

/**
 * 标题行: a centred dark title on white over an optional 1px divider.
 */
public class TitleItemView extends LinearLayout {

    private final TextView titleText;
    private final View line;

    public TitleItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.C1));
        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        // The size is taken in sp, so it follows the user's font scale.
        titleText.setTextSize(16);
        titleText.setTextColor(0xFF333333);
        // dpToPx rounds 50 dp to whole pixels for this screen's density.
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 50)));
        line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.C16));
        // The height is 1 raw pixel, not dp, so the divider stays a hairline at every density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setTitleColor(int colorRes) {
        // Takes a resource id, not a colour value; the id is resolved through the view's
        // resources.
        titleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setIsShowLine(boolean show) {
        // GONE takes the divider out of layout, so the row gets 1 pixel shorter.
        line.setVisibility(show ? VISIBLE : GONE);
    }
}
