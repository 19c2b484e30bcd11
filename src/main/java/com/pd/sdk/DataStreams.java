/*
 * Each call wraps the given stream in a new DataInputStream or DataOutputStream and neither
 * buffers nor closes it. Reads must therefore mirror writes in order: writeByteArray followed by
 * readByteArray gives back the same bytes.
 */
package com.pd.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream primitives for records: a long as 8 big-endian bytes, a byte array as its int length
 * followed by its bytes.
 */
public class DataStreams {

    public static byte[] create(int length) {
        return new byte[length];
    }

    public static long readLong(InputStream in) throws IOException {
        return new DataInputStream(in).readLong();
    }

    public static byte[] readByteArray(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // A negative length prefix makes the allocation throw. readFully throws EOFException if
        // the stream ends before that many bytes arrive.
        byte[] bytes = new byte[data.readInt()];
        data.readFully(bytes);
        return bytes;
    }

    public static void writeLong(long value, OutputStream out) throws IOException {
        new DataOutputStream(out).writeLong(value);
    }

    public static void writeByteArray(byte[] bytes, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        // Example: three bytes are written as 00 00 00 03 followed by the bytes, 7 in all.
        data.writeInt(bytes.length);
        data.write(bytes);
    }
}
