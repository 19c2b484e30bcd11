package com.solneria.hotsources.bean;

/**
 * Answer of ops/current-time: the server's clock in epoch milliseconds.
 */
public class ServerTimeVO {

    /**
     * Epoch milliseconds, so compare it with System.currentTimeMillis, not nanoTime.
     */
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }
}
