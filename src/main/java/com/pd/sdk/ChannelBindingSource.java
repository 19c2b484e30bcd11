package com.pd.sdk;

/**
 * A connection that can give channel binding data for its TLS channel.
 */
public interface ChannelBindingSource {
    byte[] getChannelBinding();

    /**
     * Whether getChannelBinding can give data for this connection.
     */
    boolean supportsChannelBinding();
}
