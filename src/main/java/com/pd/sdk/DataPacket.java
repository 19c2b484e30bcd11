package com.pd.sdk;

/**
 * A data packet, the kind ShortKeyedFactory supports.
 */
public class DataPacket implements Packet {
}
