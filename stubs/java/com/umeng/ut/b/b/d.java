/* Stand-in for the Umeng ut SDK's device-id store (the ut SDK is not served): keeps the id and its
 * time in the context's preferences "umeng_ut". */
package com.umeng.ut.b.b;

import android.content.Context;
import android.content.SharedPreferences;

public class d {

    private final SharedPreferences preferences;

    private d(Context context) {
        preferences = context.getSharedPreferences("umeng_ut", Context.MODE_PRIVATE);
    }

    public static d a(Context context) {
        return new d(context);
    }

    public void a(String id, long ts) {
        preferences.edit().putString("id", id).putLong("d_ts", ts).apply();
    }
}
