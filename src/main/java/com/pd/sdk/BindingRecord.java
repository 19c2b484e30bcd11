package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sequence number paired with a binding payload; read and write must keep the same field order.
 */
public class BindingRecord
{
    public long sequence;
    public byte[] payload;

    /**
     * The payload array is kept as given, so later changes by the caller show through.
     */
    public BindingRecord(long paramLong, byte[] paramArrayOfByte)
    {
        this.sequence = paramLong;
        this.payload = paramArrayOfByte;
    }

    // Reads the sequence number followed by the payload bytes.
    public static BindingRecord read(InputStream paramInputStream)
            throws IOException
    {
        long l = DataStreams.readLong(paramInputStream);
        byte[] arrayOfByte = DataStreams.readByteArray(paramInputStream);
        return new BindingRecord(l, arrayOfByte);
    }

    /**
     * Writes sequence then payload, mirroring read so a written record reads back unchanged.
     */
    public void write(OutputStream paramOutputStream)
            throws IOException
    {
        DataStreams.writeLong(this.sequence, paramOutputStream);
        DataStreams.writeByteArray(this.payload, paramOutputStream);
    }

    public byte[] getPayload()
    {
        return this.payload;
    }

    public long getSequence()
    {
        return this.sequence;
    }
}
