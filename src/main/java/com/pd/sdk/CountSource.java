/*
 * Abstract class whose subclasses supply one integer through getCount.
 */
package com.pd.sdk;

public abstract class CountSource {
    public abstract int getCount();
}
