/*
 * Single-method interface receiving one integer status code through onStatus.
 */
package com.pd.sdk;

public interface ResultCallback
{
    void onStatus(int code);
}
