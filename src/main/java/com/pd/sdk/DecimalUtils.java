package com.pd.sdk;

import java.math.BigDecimal;

/**
 * Sums of stored numbers kept as decimal strings.
 */
public class DecimalUtils {

    /**
     * The decimal sum of a and b: add("41", "1") gives 42.
     */
    public static Object add(String a, String b) {
        // Throws NumberFormatException when either string is not a decimal number, and
        // NullPointerException when either is null.
        return new BigDecimal(a).add(new BigDecimal(b));
    }
}
