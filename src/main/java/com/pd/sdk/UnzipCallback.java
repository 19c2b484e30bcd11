package com.pd.sdk;

/**
 * The result comes with a message for success and failure alike.
 */
public interface UnzipCallback {

    /** Callback result.
     *
     * @param isSuccess true for success otherwise false
     * @param resultMessage message to give detailed information
     */
    void onResult(boolean isSuccess, String resultMessage);
}
