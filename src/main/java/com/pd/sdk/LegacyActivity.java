/*
 * Single-method contract whose implementers supply a string value through getValue.
 */
package com.pd.sdk;

public interface LegacyActivity {
    String getValue();
}
