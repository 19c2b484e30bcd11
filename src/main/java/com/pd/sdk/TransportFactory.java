package com.pd.sdk;

import java.io.IOException;

/**
 * Interface used to open {@link TlsTransport} connections.
 */
public interface TransportFactory {
    /**
     * Open a transport connection.
     *
     * @param host Server hostname.
     * @param port Server port.
     * @return New {@link TlsTransport}.
     * @throws IOException on error.
     */
    TlsTransport open(String host, int port) throws IOException;
}
