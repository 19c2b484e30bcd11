package com.pd.sdk;

/**
 * A Source that also exposes an ActionScheduler through getScheduler.
 */
public interface SchedulableSource extends Source {
    ActionScheduler getScheduler();
}
