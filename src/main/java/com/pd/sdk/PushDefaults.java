package com.pd.sdk;

/**
 * A stored 0 reads the same as a missing key.
 */
public class PushDefaults {
    /** What PreferenceStore.getLong(key) answers for a key it does not hold. */
    public static final long DEFAULT_VALUE = 0L;
}
