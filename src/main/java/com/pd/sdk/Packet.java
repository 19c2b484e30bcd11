package com.pd.sdk;

/**
 * A packet that a PacketFactory may make a codec for.
 */
public interface Packet {
}
