/* Stand-in for React Native's com.facebook.react.views.view.ReactViewGroup: only the members the
 * app calls. */
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ReactPointerEventsView;

/** The native view of a JS <View>. */
public class ReactViewGroup extends ViewGroup implements ReactPointerEventsView {

    private String overflow;
    private PointerEvents pointerEvents = PointerEvents.AUTO;

    public ReactViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // React Native places the children itself from the JS layout.
    }

    /** The child drawn at the given place; no child has a zIndex here, so the order is the child order. */
    public int getZIndexMappedChildIndex(int index) {
        return index;
    }

    public String getOverflow() {
        return overflow;
    }

    /** The JS "overflow" style: "visible", "hidden" or "scroll". */
    public void setOverflow(String overflow) {
        // Only stored here; React Native's also invalidates the view so the new clipping is drawn.
        this.overflow = overflow;
    }

    @Override
    public PointerEvents getPointerEvents() {
        return pointerEvents;
    }

    public void setPointerEvents(PointerEvents pointerEvents) {
        this.pointerEvents = pointerEvents;
    }
}
