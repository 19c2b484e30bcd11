/*
 * Accepts DataPacket instances and builds a ShortCodec, wrapped in CodecWrapper, over a stream
 * created for the given maximum length.
 */
package com.pd.sdk;

/**
 * Packet factory for data packets.
 */
public class ShortKeyedFactory extends PacketFactory {

	@Override
	public boolean supports(Packet packet) {
		// Subclasses of DataPacket also match; null yields false.
		return (packet instanceof DataPacket);
	}

	@Override
	public PacketCodec createCodec(short maxLength) {
		return new CodecWrapper(new ShortCodec(DataStreams.create(maxLength)));
	}

	@Override
	public short getType() {
		return 2;
	}

}
