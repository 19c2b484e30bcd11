package com.pd.sdk;

import java.nio.charset.StandardCharsets;

/**
 * Gives back the app's hidden strings as they are stored: the bytes read as UTF-8. The key is not
 * used; no decoding happens here.
 */
public class StringDecoder {

    /**
     * The key may be anything, null included. A null bytes array throws here.
     */
    public static String decode(byte[] bytes, String key) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
