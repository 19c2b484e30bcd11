package com.pd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {

    @Test
    public void desTextRoundTrip() {
        DesCoder coder = new DesCoder("12345678");
        String secret = coder.encryptString("hello, DES");
        assertNotEquals("hello, DES", secret);
        assertEquals("hello, DES", coder.decryptString(secret));
    }
}
