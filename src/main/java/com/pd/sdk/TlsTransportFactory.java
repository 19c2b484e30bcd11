package com.pd.sdk;

import org.bouncycastle.jsse.BCSSLSocket;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens TLS transports: an SSLSocket from the given factory, handshaken and wrapped in a
 * {@link TlsConnection} with the next connection id. Channel binding data comes from sockets of
 * Bouncy Castle's JSSE provider (BCSSLSocket); other sockets have none.
 */
public class TlsTransportFactory implements TransportFactory, TlsBindingProvider {
    private final SSLSocketFactory socketFactory;
    private final AtomicLong nextId = new AtomicLong();

    public TlsTransportFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    @Override
    public TlsTransport open(String host, int port) throws IOException {
        SSLSocket socket = (SSLSocket) socketFactory.createSocket(host, port);
        socket.startHandshake();
        return new TlsConnection(socket, this, nextId.incrementAndGet());
    }

    @Override
    public byte[] getBindingData(SSLSocket socket, String type) {
        return ((BCSSLSocket) socket).getConnection().getChannelBinding(type);
    }

    @Override
    public boolean supportsBinding(SSLSocket socket) {
        return socket instanceof BCSSLSocket && ((BCSSLSocket) socket).getConnection() != null;
    }
}
