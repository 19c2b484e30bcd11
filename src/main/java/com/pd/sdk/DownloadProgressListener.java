package com.pd.sdk;

/**
 * Progress of a response body: bytes read so far, the total (-1 when unknown) and whether it is done.
 */
public interface DownloadProgressListener {

    /**
     * done is true on the end-of-stream read, when read holds the full byte count.
     */
    void onProgress(long read, long count, boolean done);
}
