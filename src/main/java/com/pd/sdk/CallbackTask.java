package com.pd.sdk;

/**
 * The same MD5 check and unpack as CallbackUnzipTask, with the result to the callback.
 */
public class CallbackTask extends CallbackUnzipTask {

    /**
     * Adds nothing; the parent does the MD5 check, the unpack and the callback.
     */
    public CallbackTask(String md5, UnzipCallback callback, String sourcePath, String destPath) {
        super(md5, callback, sourcePath, destPath);
    }
}
