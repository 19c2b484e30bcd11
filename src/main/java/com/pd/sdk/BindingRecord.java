/*
 * Holds one sequence number with a payload and moves it to and from byte streams, with read and
 * write handling the two fields in the same order: sequence first, then payload, both through
 * DataStreams helpers.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BindingRecord
{
    public long sequence;
    public byte[] payload;

    public BindingRecord(long sequence, byte[] payload)
    {
        this.sequence = sequence;
        // The array is kept by reference, so later changes by the caller show through getPayload.
        this.payload = payload;
    }

    // Reads the sequence number followed by the payload bytes.
    public static BindingRecord read(InputStream in)
            throws IOException
    {
        long sequence = DataStreams.readLong(in);
        byte[] payload = DataStreams.readByteArray(in);
        return new BindingRecord(sequence, payload);
    }

    public void write(OutputStream out)
            throws IOException
    {
        DataStreams.writeLong(this.sequence, out);
        DataStreams.writeByteArray(this.payload, out);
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
