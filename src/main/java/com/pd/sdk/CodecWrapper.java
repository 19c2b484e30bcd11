package com.pd.sdk;

/**
 * Hands a ShortCodec out as a PacketCodec.
 */
public class CodecWrapper implements PacketCodec {
    /**
     * The wrapped codec, fixed at construction; null is not rejected.
     */
    public final ShortCodec codec;

    public CodecWrapper(ShortCodec codec) {
        this.codec = codec;
    }
}
