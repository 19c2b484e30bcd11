/*
 * A single name-value pair, used for both request headers and request parameters.
 */
package com.pd.sdk;

public interface HeaderEntry {
    public String getName();

    public String getValue();
}
