package com.pd.sdk;

/**
 * Makes codecs for the packets of one type.
 */
public abstract class PacketFactory {

    public abstract boolean supports(Packet packet);

    /**
     * maxLength is a short, so it can be at most 32767.
     */
    public abstract PacketCodec createCodec(short maxLength);

    public abstract short getType();
}
