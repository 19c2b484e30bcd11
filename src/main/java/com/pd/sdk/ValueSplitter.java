package com.pd.sdk;

import java.math.BigInteger;

/** Splits a value into several component values. */
public interface ValueSplitter
    extends ScalarMapping
{
    /**
     * Split the input value into its component values.
     *
     * @param value value to split.
     * @return the component values
     */
    BigInteger[] splitValue(BigInteger value);
}
