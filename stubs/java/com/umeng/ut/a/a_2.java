/* Stand-in for the Umeng ut SDK's holder of the app context (the ut SDK is not served): the
 * context is the running application. */
package com.umeng.ut.a;

import android.app.ActivityThread;
import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public Context a_5() {
        return ActivityThread.currentApplication();
    }
}
