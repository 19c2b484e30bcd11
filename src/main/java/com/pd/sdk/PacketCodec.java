package com.pd.sdk;

/**
 * Codec a PacketFactory makes for its packets.
 */
public interface PacketCodec {
}
