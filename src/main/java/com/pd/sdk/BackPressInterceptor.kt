/*
 * Registers a back-press callback with the hosting activity's dispatcher, bound to the fragment's
 * lifecycle, and tracks registration so repeated register or unregister calls do nothing; the
 * enabled flag only blocks future registrations.
 */
package com.pd.sdk

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

class BackPressInterceptor(
    private val fragment: Fragment, private val backPressedCallback: OnBackPressedCallback,
) {

    // Whether the callback is currently registered with the dispatcher
    private var registered = false
    private var enabled = true
    fun isEnabled(): Boolean = enabled

    fun registerCallback() {
        if (!registered && enabled) {
            fragment.activity?.onBackPressedDispatcher?.addCallback(
                fragment,
                backPressedCallback
            )
            // Stays false when the fragment has no activity, so a later call can retry.
            registered = fragment.activity != null
        }
    }

    fun unregisterCallback() {
        if (registered) {
            backPressedCallback.remove()
            registered = false
        }
    }

     fun setEnabled(value: Boolean) {
        enabled = value
    }

}
