/*
 * Takes no arguments; OrientationTracker calls it after every accelerometer reading.
 */
package com.pd.sdk;

public interface OrientationCallback {
    void onOrientationChanged();
}
