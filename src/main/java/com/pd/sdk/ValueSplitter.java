package com.pd.sdk;

import org.bouncycastle.math.ec.endo.ECEndomorphism;

import java.math.BigInteger;

/** Splits a value into several component values. */
public interface ValueSplitter
    extends ECEndomorphism
{
    /**
     * Split the input value into its component values.
     *
     * @param value value to split.
     * @return the component values
     */
    BigInteger[] splitValue(BigInteger value);
}
