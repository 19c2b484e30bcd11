/*
 * Checks the parser b.a(String), which turns a server body into a b whose d_4 holds a result code,
 * and the static b.a(int), which reports whether that code means success. Parsing a good body also
 * writes its data fields into the "umeng_ut" shared preferences, which the first test reads back.
 */
package com.umeng.ut.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdResponseTest {

    /** A good answer reports success and stores its device id and time. */
    @Test
    public void goodAnswerStoresIdAndTime() {
        // The body's data.id and data.d_ts are expected to be stored under preference keys of the
        // same names.
        b response = b.a("{\"code\":0,\"data\":{\"id\":\"device-1\",\"d_ts\":1700000000000}}");
        assertTrue(b.a(response.d_4));
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_ut", Context.MODE_PRIVATE);
        assertEquals("device-1", stored.getString("id", null));
        assertEquals(1700000000000L, stored.getLong("d_ts", 0));
    }

    /** Code 10012 and a body that is no JSON both report failure. */
    @Test
    public void code10012AndBadJsonFail() {
        // A body holding only code 10012 and no data still parses, but its code fails the check.
        assertFalse(b.a(b.a("{\"code\":10012}").d_4));
        b broken = b.a("not json");
        // Text that is not JSON gives d_4 of -1 instead of throwing.
        assertEquals(-1, broken.d_4);
        assertFalse(b.a(broken.d_4));
    }
}
