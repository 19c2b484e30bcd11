/*
 * Holds the "reminder" notification channel id; its annotation restricts use to API level 23 (M)
 * and above.
 */
package com.pd.sdk;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.M)
public class ReminderChannel {

    public static final String CHANNEL_ID = "reminder";
}
