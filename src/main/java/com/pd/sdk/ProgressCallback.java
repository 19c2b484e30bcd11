package com.pd.sdk;

/**
 * Callback for update progress
 */
public interface ProgressCallback {

    /**
     * Reports progress as current out of max, in units chosen by the caller.
     */
    void onProgress(int current, int max);

}
