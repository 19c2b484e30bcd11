package com.pd.sdk;

import javax.net.ssl.SSLSocket;

/**
 * Gives channel binding data (e.g. "tls-unique") of a connected SSLSocket.
 */
public interface TlsBindingProvider {
    /**
     * type names the binding, as in "tls-unique".
     */
    byte[] getBindingData(SSLSocket socket, String type);

    /**
     * This tells whether getBindingData can serve this socket.
     */
    boolean supportsBinding(SSLSocket socket);
}
