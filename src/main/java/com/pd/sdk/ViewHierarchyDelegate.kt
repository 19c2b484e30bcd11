package com.pd.sdk

import android.view.View
import android.view.ViewGroup
import com.swmansion.gesturehandler.PointerEventsConfig

/**
 * What the gesture handler asks of a view hierarchy: the child drawn at a place, whether a view clips
 * its children, and which of a view and its children take touches.
 */
interface ViewHierarchyDelegate {
    fun getPointerEventsConfig(view: View): PointerEventsConfig

    /**
     * Children are reached through this index rather than getChildAt, so any z-index reordering
     * applies.
     */
    fun getZIndexChildAt(viewGroup: ViewGroup, i: Int): View

    fun isClipping(viewGroup: ViewGroup): Boolean
}
