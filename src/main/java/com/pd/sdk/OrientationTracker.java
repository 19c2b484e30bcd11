/*
 * Turns accelerometer readings into one of four rotation codes, 0 to 3, kept in a public field.
 * startListening registers the inner listener and stopListening unregisters it. Each sensor event
 * updates the code when x and y fall in a recognised band, then notifies any callback that is set.
 */
package com.pd.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.ReactApplicationContext;

public class OrientationTracker {
    private SensorManager sensorManager;

    private SensorEventListener sensorListener = new OrientationListener();
    private OrientationCallback listener = null;
    /**
     * Starts at 0 and keeps its last value when a reading matches no band.
     */
    public int orientation = 0;

    public OrientationTracker(ReactApplicationContext reactContext) {
        sensorManager = (SensorManager)reactContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void stopListening()
    {
        sensorManager.unregisterListener(sensorListener);
    }

    public void startListening()
    {
        sensorManager.registerListener(
                sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public int getOrientation() { return orientation; }

    public void clearListener() { listener = null; }

    /**
     * Only one callback is held; setting a new one replaces the previous one.
     */
    public void setListener(OrientationCallback callback)
    {
        listener = callback;
    }

    public class OrientationListener implements SensorEventListener
    {
        private OrientationListener() {}

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];

            // Map the accelerometer's x/y axes to one of four screen rotations
            if (x < 5 && x > -5 && y > 5)
            {
                // All bounds are strict. For example, x=1, y=9.8 gives 0; x=7, y=2 gives 1; x=3,
                // y=4 matches no band; and x=5 exactly matches none, so the code stays unchanged.
                orientation = 0;
            }
            else if (x < -5 && y < 5 && y > -5)
            {
                orientation = 3;
            }
            else if (x < 5 && x > -5 && y < -5)
            {
                orientation = 2;
            }
            else if (x > 5 && y < 5 && y > -5)
            {
                orientation = 1;
            }

            // The callback fires on every event, even when the code did not change.
            if (listener != null) {
                listener.onOrientationChanged();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
