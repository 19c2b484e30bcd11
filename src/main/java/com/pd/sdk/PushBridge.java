/*
 * Static entry points that pass a config to PushRegistrar and an event to PushDispatcher
 * unchanged.
 */
package com.pd.sdk;

public class PushBridge
{
    public static void register(PushConfig config)
    {
        PushRegistrar.register(config);
    }

    public static void dispatch(PushEvent event)
    {
        PushDispatcher.dispatch(event);
    }
}
