package com.pd.sdk;

/**
 * A message handler the push client keeps (PushService2.getMessageHandlers).
 */
public interface MessageHandler {
}
