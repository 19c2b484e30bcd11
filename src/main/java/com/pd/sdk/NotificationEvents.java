package com.pd.sdk;

/**
 * Notification callbacks.
 */
public class NotificationEvents {

    /**
     * Told of a notification click.
     */
    public interface ClickListener {
    }
}
