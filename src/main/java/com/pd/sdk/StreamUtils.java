package com.pd.sdk;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

public class StreamUtils {

    public static final String CHARSET = "UTF-8";

    /**
     * Reads the reader to its end and closes it.
     */
    public static String readToString(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        // The reader is read 4096 chars at a time.
        char[] buffer = new char[4096];
        try {
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
        } finally {
            // The reader is closed in finally so it is closed even when a read throws. The read's
            // exception still propagates to the caller.
            closeQuietly(reader);
        }
        return text.toString();
    }

    /**
     * Closes the stream if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
