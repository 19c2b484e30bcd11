package com.pd.sdk;

/**
 * A connection known by an id.
 */
public interface ChannelHandle {
    /**
     * A boxed Long, so the id may be null.
     */
    Long getConnectionId();
}
