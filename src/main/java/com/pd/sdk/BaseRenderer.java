package com.pd.sdk;

import java.util.HashSet;

/**
 * Chart renderer base (AxisRenderer): a style and the tags the renderer adds to a set.
 */
public abstract class BaseRenderer {
    public static final int DEFAULT_STYLE = 0;

    /**
     * Tags go into the given set, where a repeated tag is stored once.
     */
    public abstract void collectTags(HashSet<String> tags);
}
