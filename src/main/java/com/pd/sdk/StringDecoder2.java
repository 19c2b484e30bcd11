package com.pd.sdk;

import java.nio.charset.StandardCharsets;

/**
 * Gives back McsPushClient's hidden string as it is stored: the text's UTF-8 bytes. No decoding
 * happens here.
 */
public class StringDecoder2 {

    public static byte[] decode(String encoded) {
        // A null string throws here. Valid text round-trips with StringDecoder.decode.
        return encoded.getBytes(StandardCharsets.UTF_8);
    }
}
