package com.bridelia.common.download.downloadinfo;

/**
 * State of one download: started, downloading, paused, stopped, failed or finished.
 */
public enum DownState {
    /**
     * These constants carry no value, so reordering them changes ordinal().
     */
    START,
    DOWN,
    PAUSE,
    STOP,
    ERROR,
    FINISH
}
