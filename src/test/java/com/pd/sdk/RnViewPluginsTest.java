/*
 * Renders the SVG circle and ellipse views onto a bitmap and measures the pixels they cover. It
 * checks how the native progress bar view applies its style, progress, colour and animating flag.
 * It also drives BackPressInterceptor and ReactViewHierarchyDelegate against real Robolectric
 * activities and React view groups. Native graphics mode makes drawing produce actual pixels to
 * scan.
 */
package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.views.view.ReactViewGroup;
import com.horcrux.svg.RenderableView;
import com.swmansion.gesturehandler.PointerEventsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RnViewPluginsTest {

    /**
     * Built on the Robolectric application, with one per test, since JUnit creates a new instance
     * for each test method.
     */
    private final ReactContext reactContext = new ReactContext(RuntimeEnvironment.getApplication());

    /** The bounds of the pixels a view fills at least half, drawn on a 200 x 100 canvas. */
    private static Rect drawnBounds(RenderableView view) {
        // The canvas size fixes what percentages resolve against: 200 for x values and 100 for y
        // values.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Starts inverted (left 200 past right 0), which Rect treats as empty, so the first union
        // replaces it with that pixel. If nothing is drawn, it is returned unchanged.
        Rect bounds = new Rect(200, 100, 0, 0);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                // The half-alpha cut-off drops faint anti-aliased edge pixels, so the bounds land
                // on whole-pixel edges that the asserts can match exactly.
                if (Color.alpha(bitmap.getPixel(x, y)) >= 128) {
                    // Each pixel is a 1 x 1 rect, so right and bottom end up one past the last
                    // filled column and row.
                    bounds.union(x, y, x + 1, y + 1);
                }
            }
        }
        return bounds;
    }

    @Test
    public void circleDrawsAtItsCentreAndRadius() {
        CircleView circle = new CircleView(reactContext);
        circle.setCx(new DynamicFromObject(60.0));
        // 50% of the 100-pixel height gives cy = 50.
        circle.setCy(new DynamicFromObject("50%"));
        circle.setR(new DynamicFromObject(20.0));
        Rect bounds = drawnBounds(circle);
        System.out.println("circle cx=60 cy=50% r=20 on 200x100: " + bounds);
        // cx 60 ± r 20 spans x 40 to 80, and cy 50 ± 20 spans y 30 to 70.
        assertEquals(new Rect(40, 30, 80, 70), bounds);
    }

    @Test
    public void ellipseDrawsItsRadiiAlongEachAxis() {
        EllipseView ellipse = new EllipseView(reactContext);
        ellipse.setCx(new DynamicFromObject("50%"));
        ellipse.setCy(new DynamicFromObject(40.0));
        // 25% resolves against the 200-pixel width here, giving rx = 50.
        ellipse.setRx(new DynamicFromObject("25%"));
        ellipse.setRy(new DynamicFromObject(20.0));
        Rect bounds = drawnBounds(ellipse);
        System.out.println("ellipse cx=50% cy=40 rx=25% ry=20 on 200x100: " + bounds);
        // cx = 50% of 200 = 100, so x spans 100 ± 50 = 50 to 150, and y spans 40 ± 20 = 20 to 60.
        assertEquals(new Rect(50, 20, 150, 60), bounds);
    }

    @Test
    public void progressBarTakesItsStyleAndProgress() {
        ProgressBarView view = new ProgressBarView(RuntimeEnvironment.getApplication());
        view.setStyle("Large");
        // Each setStyle swaps the single child for a new ProgressBar, so the Large instance is
        // kept here to compare after it has been replaced.
        ProgressBar large = (ProgressBar) view.getChildAt(0);
        view.setStyle("Horizontal");
        ProgressBar horizontal = (ProgressBar) view.getChildAt(0);
        assertEquals(1, view.getChildCount());
        assertNotSame(horizontal, large);

        view.setIndeterminate(false);
        // A fraction of 0.25 is expected to land as 250 on the bar's 0 to 1000 scale.
        view.setProgress(0.25);
        view.setColor(Color.RED);
        // Called after the setters so the current child reflects them before the asserts read it.
        view.updateProgressBar();
        System.out.println("progress bar: Horizontal minHeight=" + horizontal.getMinimumHeight() + ", Large minHeight="
                + large.getMinimumHeight() + ", progress " + horizontal.getProgress() + " of " + horizontal.getMax());
        assertTrue(large.getMinimumHeight() > horizontal.getMinimumHeight());
        assertFalse(horizontal.isIndeterminate());
        assertEquals(250, horizontal.getProgress());
        assertEquals(1000, horizontal.getMax());

        // With animating off, the next update is expected to hide the bar with GONE rather than
        // INVISIBLE.
        view.setAnimating(false);
        view.updateProgressBar();
        assertEquals(View.GONE, horizontal.getVisibility());
    }

    @Test
    public void progressBarRefusesAnUpdateBeforeAStyle() {
        ProgressBarView view = new ProgressBarView(RuntimeEnvironment.getApplication());
        // Without any setStyle call, the update is expected to throw the React Native argument
        // exception rather than do nothing.
        assertThrows(JSApplicationIllegalArgumentException.class, view::updateProgressBar);
    }

    /**
     * Back-press callback, created enabled, that only counts presses, so a press it takes leaves
     * the activity running.
     */
    private static class CountingCallback extends OnBackPressedCallback {
        int presses;

        CountingCallback() {
            super(true);
        }

        @Override
        public void handleOnBackPressed() {
            presses++;
        }
    }

    /**
     * Adds a view-less fragment tagged "f". commitNow runs the transaction at once, so the
     * fragment is attached to the activity before the interceptor is built on it.
     */
    private static Fragment runningFragment(ActivityController<FragmentActivity> controller) {
        Fragment fragment = new Fragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        return fragment;
    }

    @Test
    public void interceptorTakesTheBackPressUntilUnregistered() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CountingCallback callback = new CountingCallback();
        BackPressInterceptor interceptor = new BackPressInterceptor(runningFragment(controller), callback);

        // While registered, the callback takes the press ahead of the activity's default handling,
        // which would finish the activity.
        interceptor.registerCallback();
        controller.get().onBackPressed();
        System.out.println("back press while registered: taken " + callback.presses + ", finishing "
                + controller.get().isFinishing());
        assertEquals(1, callback.presses);
        assertFalse(controller.get().isFinishing());

        interceptor.unregisterCallback();
        // Once unregistered, the press falls through to the default handling: the count stays at 1
        // and the activity starts finishing.
        controller.get().onBackPressed();
        System.out.println("back press after unregisterCallback: taken " + callback.presses + ", finishing "
                + controller.get().isFinishing());
        assertEquals(1, callback.presses);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void disablingTheInterceptorGatesOnlyLaterRegistrations() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CountingCallback callback = new CountingCallback();
        BackPressInterceptor interceptor = new BackPressInterceptor(runningFragment(controller), callback);

        // Disabled when registering, then enabled and unregistered: the press below reaches the
        // activity, so no callback is left behind.
        interceptor.setEnabled(false);
        interceptor.registerCallback();
        interceptor.setEnabled(true);
        interceptor.unregisterCallback();
        controller.get().onBackPressed();
        assertEquals(0, callback.presses);
        assertTrue(controller.get().isFinishing());

        // Enabled when registering: disabling afterwards does not stop this callback from taking
        // the press, which is why presses becomes 1.
        interceptor.registerCallback();
        interceptor.setEnabled(false);
        controller.get().onBackPressed();
        assertEquals(1, callback.presses);
    }

    @Test
    public void hierarchyDelegateReadsZOrderClippingAndPointerEvents() {
        ReactViewHierarchyDelegate delegate = new ReactViewHierarchyDelegate();
        ReactViewGroup group = new ReactViewGroup(reactContext);
        View second = new View(reactContext);
        group.addView(new View(reactContext));
        group.addView(second);
        group.setClipChildren(false);
        // No z-index is set, so index 1 still maps to the second view added.
        assertSame(second, delegate.getZIndexChildAt(group, 1));
        // clipChildren false with no overflow style reports no clipping, and overflow hidden turns
        // it on. A plain FrameLayout keeps the ViewGroup default of clipping its children.
        assertFalse(delegate.isClipping(group));
        group.setOverflow("hidden");
        assertTrue(delegate.isClipping(group));
        assertTrue(delegate.isClipping(new FrameLayout(reactContext)));

        // A plain View with no React pointer-events setting maps to AUTO.
        assertEquals(PointerEventsConfig.AUTO, delegate.getPointerEventsConfig(second));
        group.setPointerEvents(PointerEvents.BOX_ONLY);
        assertEquals(PointerEventsConfig.BOX_ONLY, delegate.getPointerEventsConfig(group));
    }

    @Test
    public void disabledViewsTakeNoTouchesThemselves() {
        ReactViewHierarchyDelegate delegate = new ReactViewHierarchyDelegate();
        ReactViewGroup group = new ReactViewGroup(reactContext);
        group.setEnabled(false);
        // Disabled, the view gives up its own touches but keeps its children's: AUTO becomes
        // BOX_NONE, BOX_ONLY becomes NONE, and NONE stays NONE.
        assertEquals(PointerEventsConfig.BOX_NONE, delegate.getPointerEventsConfig(group));
        group.setPointerEvents(PointerEvents.BOX_ONLY);
        assertEquals(PointerEventsConfig.NONE, delegate.getPointerEventsConfig(group));
        group.setPointerEvents(PointerEvents.NONE);
        assertEquals(PointerEventsConfig.NONE, delegate.getPointerEventsConfig(group));
    }
}
