package com.pd.sdk;

/**
 * A message handler the push client keeps (McsPushClient.getMessageHandlers).
 */
public interface MessageHandler {
}
