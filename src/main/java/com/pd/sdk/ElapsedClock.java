package com.pd.sdk;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class ElapsedClock {
    private static final double TIME_SCALE;

    static {
        // 1e-6 turns nanoseconds into milliseconds on API 17+. Older devices already return
        // milliseconds, so the scale is 1.0.
        TIME_SCALE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? 1.0 / Math.pow(10.0, 6.0) : 1.0;
    }

    private ElapsedClock() {
        super();
    }

    /**
     * @param startTime value previously returned by {@link #currentTime()}
     * @return elapsed time in milliseconds
     */
    public static double elapsedTime(long startTime) {
        // startTime must come from currentTime() in the same process. For example, a 2,500,000 ns
        // difference gives 2.5 ms.
        return (currentTime() - startTime) * TIME_SCALE;
    }

    /**
     *
     * @return Time in nanoseconds on API level 17 and above, otherwise in milliseconds
     * @description
     * API Level 17 added SystemClock.elapsedRealtimeNanos()
     * If API level is less... then use SystemClock.uptimeMillis()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static long currentTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return SystemClock.elapsedRealtimeNanos();
        }

        // On API below 17 this is uptime, which stops during deep sleep.
        return SystemClock.uptimeMillis();
    }
}
