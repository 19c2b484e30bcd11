/*
 * Adapts one SSLSocket to several transport interfaces: streams, session and close pass straight
 * to the socket, while channel binding data comes from the injected provider, which is asked for
 * the tls-unique type for this socket. The connection id is only carried and handed back.
 */
package com.pd.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class TlsConnection
        implements TlsTransport<SSLSession>, ChannelHandle, ChannelBindingSource
{
    public final SSLSocket socket;
    private final TlsBindingProvider bindingProvider;
    /**
     * Boxed and unchecked, so it may be null; getConnectionId returns it as given.
     */
    private final Long connectionId;

    public TlsConnection(SSLSocket socket, TlsBindingProvider bindingProvider, Long connectionId)
    {
        this.socket = socket;
        this.bindingProvider = bindingProvider;
        this.connectionId = connectionId;
    }
    
    @Override
    public InputStream getInputStream()
            throws IOException
    {
        return this.socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream()
            throws IOException
    {
        return this.socket.getOutputStream();
    }

    @Override
    public Long getConnectionId()
    {
        return this.connectionId;
    }

    @Override
    public byte[] getChannelBinding()
    {
        // Support is asked of the provider on each call, and the exception is thrown whenever it
        // reports none.
        if (!supportsChannelBinding()) {
            throw new IllegalStateException("No binding provider.");
        }
        return this.bindingProvider.getBindingData(this.socket, "tls-unique");
    }

    @Override
    public boolean supportsChannelBinding()
    {
        return this.bindingProvider.supportsBinding(this.socket);
    }

    
    @Override
    public SSLSession getSession()
    {
        return this.socket.getSession();
    }

    @Override
    public void close()
            throws IOException
    {
        this.socket.close();
    }
}
