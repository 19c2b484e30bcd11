/*
 * Single-method interface receiving a previous and a current integer status together.
 */
package com.pd.sdk;

public interface StatusCallback {

    void onChanged(int lastStatus, int currentStatus);

}
