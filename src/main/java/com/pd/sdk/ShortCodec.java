package com.pd.sdk;

/**
 * Codec over a buffer of the packet's maximum length.
 */
public class ShortCodec {
    public final byte[] buffer;

    public ShortCodec(byte[] buffer) {
        // The array is kept as given, not copied, so it is shared with the caller.
        this.buffer = buffer;
    }
}
