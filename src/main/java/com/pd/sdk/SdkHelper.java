/*
 * Final class with only a private constructor, so it can't be created or extended.
 */
package com.pd.sdk;

public final class SdkHelper {

    private SdkHelper() {
    }
}
