package com.pd.sdk;

/**
 * Visitor that TypedValue.accept hands a value to.
 */
public interface TypedValueVisitor {
}
