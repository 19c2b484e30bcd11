/*
 * Holds one shared set of push payload keywords, filled once with "nim".
 */
package com.pd.sdk;

import java.util.HashSet;

public class PushKeywords {

    private static final HashSet<String> keywords = new HashSet<>();
    static {
        keywords.add("nim");
    }

    public static HashSet<String> getKeywords() {
        return keywords;
    }
}
