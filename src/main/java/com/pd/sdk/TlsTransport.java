package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open TLS connection: its two streams, its session of type S, and close.
 */
public interface TlsTransport<S> {
    /**
     * Both streams belong to the one connection that close ends.
     */
    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    S getSession();

    void close() throws IOException;
}
