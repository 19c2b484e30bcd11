/*
 * Adapts React Native views for gesture-handler hit-testing: children are looked up in z-index
 * order, overflow hidden counts as clipping, and pointer-events values map onto gesture-handler
 * configs, with disabled views never taking touches themselves.
 */
package com.pd.sdk

import android.view.View
import android.view.ViewGroup
import com.facebook.react.uimanager.PointerEvents
import com.facebook.react.uimanager.ReactPointerEventsView
import com.facebook.react.views.view.ReactViewGroup
import com.swmansion.gesturehandler.PointerEventsConfig

class ReactViewHierarchyDelegate : ViewHierarchyDelegate {
    override fun getZIndexChildAt(viewGroup: ViewGroup, i: Int): View =
        if (viewGroup is ReactViewGroup) {
            // Passes i through the z-index mapping, so children are visited in z-index order
            // rather than insertion order.
            viewGroup.getChildAt(viewGroup.getZIndexMappedChildIndex(i))
        } else {
            viewGroup.getChildAt(i)
        }

    /**
     * True when either the standard clipChildren flag is set or a React view has overflow hidden.
     */
    override fun isClipping(viewGroup: ViewGroup): Boolean =
        viewGroup.clipChildren || (viewGroup is ReactViewGroup && "hidden" == viewGroup.overflow)

    override fun getPointerEventsConfig(view: View): PointerEventsConfig {
        val pointerEvents = if (view is ReactPointerEventsView) {
            view.pointerEvents
        } else {
            PointerEvents.AUTO
        }
        // A disabled view itself takes no touches
        if (!view.isEnabled) {
            // A disabled AUTO view becomes BOX_NONE, so its children can still receive touches.
            if (pointerEvents == PointerEvents.AUTO) {
                return PointerEventsConfig.BOX_NONE
            }
            // A disabled BOX_ONLY view has nothing left that can be touched, so it maps to NONE.
            if (pointerEvents == PointerEvents.BOX_ONLY) {
                return PointerEventsConfig.NONE
            }
        }
        // Enabled views, and disabled ones already NONE or BOX_NONE, map one-to-one.
        return when (pointerEvents) {
            PointerEvents.NONE -> PointerEventsConfig.NONE
            PointerEvents.BOX_NONE -> PointerEventsConfig.BOX_NONE
            PointerEvents.BOX_ONLY -> PointerEventsConfig.BOX_ONLY
            PointerEvents.AUTO -> PointerEventsConfig.AUTO
        }
    }
}
