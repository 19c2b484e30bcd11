package com.pd.sdk;

/**
 * When a command's rate-limit window started and how often it was called in it.
 */
public class CommandLimitBean {
    /**
     * The window start, as the caller gives it; the bean neither checks nor resets count.
     */
    private long time;
    private int count;

    public CommandLimitBean(long time, int count) {
        this.time = time;
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
