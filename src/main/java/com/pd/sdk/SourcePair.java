/*
 * Holds a PushConfig and a ResultListener together in two public, mutable fields.
 */
package com.pd.sdk;

public class SourcePair {
    public PushConfig sourceInfo;
    public ResultListener downloadInfo;
}
