/*
 * Declares a single method for registering a NotificationEvents.ClickListener.
 */
package com.pd.sdk;

public interface NotificationListenerRegistry {
    void register(NotificationEvents.ClickListener clickListener);
}
