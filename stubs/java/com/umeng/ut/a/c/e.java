/* Stand-in for the Umeng ut SDK's logger (the ut SDK is not served): a debug log line of the parts. */
package com.umeng.ut.a.c;

import android.text.TextUtils;
import android.util.Log;

public class e {

    public static void a(String tag, String... parts) {
        Log.d(tag, TextUtils.join(" ", parts));
    }
}
