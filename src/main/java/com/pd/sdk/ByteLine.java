package com.pd.sdk;

/**
 * The byte buffer TypedValue values are encoded into and decoded from.
 */
public class ByteLine {
}
