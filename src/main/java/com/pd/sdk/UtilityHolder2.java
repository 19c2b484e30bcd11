package com.pd.sdk;

/**
 * Final with only a private constructor, so it has neither subclasses nor instances.
 */
public final class UtilityHolder2 {
    /**
     * This is not instantiable.
     */
    private UtilityHolder2() {
    }
}
