/*
 * Takes request parameters and returns the map to use in their place.
 */
package com.pd.sdk;

import java.util.Map;

public interface ParamFilter {
    public Map<String, String> filterParams(Map<String, String> parameters);
}
