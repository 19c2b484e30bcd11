/*
 * Declares an empty abstract base type that has no members or behavior.
 */
package com.pd.sdk;

public abstract class AbstractSdk {
}
