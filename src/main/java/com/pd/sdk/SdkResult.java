package com.pd.sdk;

/**
 * What an SdkCallback receives as its result.
 */
public class SdkResult {

    /**
     * Result has no fields or methods of its own.
     */
    public static class Result {
    }
}
