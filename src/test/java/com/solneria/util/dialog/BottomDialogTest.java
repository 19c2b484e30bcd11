/*
 * Drives BottomDialog through its builder chain twice on one activity: the first pass taps the
 * cancel row, the second taps the second item. Each pass checks the popup's rows, the window
 * dimming, the reported label, and that the dialog drops its references once it closes. Each pass
 * takes its dialog from getInstance, while the closing checks read a static field. The second pass
 * therefore also shows that a reused class holds nothing left over from the first.
 */
package com.solneria.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pd.sdk.TitleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogTest {

    /** Two items and cancel: each tap reports its label and closes the sheet, which dims the page while shown. */
    @Test
    public void reportsTappedLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> tapped = new ArrayList<>();
        // A row value of 2 means the cancel row; 0 or 1 means an item index. The order {2, 1}
        // makes the expected log the cancel label first, then the second item's label.
        for (int row : new int[] {2, 1}) {
            BottomDialog dialog = BottomDialog.getInstance(activity).setMessageArray(new String[] {"拍照", "从相册选择"})
                    .setItemClickListener(tapped::add).showCancel(true);
            dialog.create();
            dialog.show(activity.findViewById(android.R.id.content));
            // show only receives the content view, so the popup is fetched from the application
            // shadow, which records the latest one.
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The window alpha is 0.5 while the sheet is shown and goes back to 1 once a tap
            // closes it.
            assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

            LinearLayout items = (LinearLayout) popup.getContentView();
            // Three children: two TitleItemView rows, then a ViewGroup that wraps the cancel row.
            // That wrapper is why the cancel label needs one more getChildAt.
            assertEquals(3, items.getChildCount());
            assertEquals("拍照", title(items.getChildAt(0)));
            assertEquals("从相册选择", title(items.getChildAt(1)));
            assertEquals("取消", title(((ViewGroup) items.getChildAt(2)).getChildAt(0)));
            // The second child of the first item is visible, while that of the item just above
            // cancel is gone.
            assertEquals(View.VISIBLE, ((ViewGroup) items.getChildAt(0)).getChildAt(1).getVisibility());
            assertEquals(View.GONE, ((ViewGroup) items.getChildAt(1)).getChildAt(1).getVisibility());

            // Trace: row 2 takes the inner view of the cancel wrapper; row 1 takes
            // items.getChildAt(1) directly.
            View target = row == 2 ? ((ViewGroup) items.getChildAt(2)).getChildAt(0) : items.getChildAt(row);
            target.performClick();
            assertFalse(popup.isShowing());
            assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
            // once closed, the shared instance holds neither the activity nor its views
            assertNull(ReflectionHelpers.getStaticField(BottomDialog.class, "context"));
            assertNull(ReflectionHelpers.getField(dialog, "mPopupWindow"));
        }
        // Labels arrive in tap order. The cancel tap reports its label through the same listener
        // as the items.
        assertEquals(List.of("取消", "从相册选择"), tapped);
    }

    /**
     * The label is the first child of a TitleItemView, cast to TextView. A row of any other shape
     * fails here with ClassCastException.
     */
    private static String title(View row) {
        return ((TextView) ((TitleItemView) row).getChildAt(0)).getText().toString();
    }
}
