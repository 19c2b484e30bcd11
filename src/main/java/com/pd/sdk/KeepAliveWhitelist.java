/*
 * Holds a fixed set of two name strings, filled at class load; getNames returns that shared set
 * itself.
 */
package com.pd.sdk;

import java.util.HashSet;

public class KeepAliveWhitelist {
    private final static HashSet<String> names = new HashSet<>();

    static {
        names.add("nim");
        names.add("notify_foreground");
    }

    public static HashSet<String> getNames() {
        return names;
    }
}
