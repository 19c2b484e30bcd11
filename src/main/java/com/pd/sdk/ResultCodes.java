/*
 * Holds numeric result codes; 11000 is the code for SDK errors.
 */
package com.pd.sdk;

/**
 * 结果码
 */
public class ResultCodes {
    public final static int SDK_ERROR_CODE = 11000;
}
