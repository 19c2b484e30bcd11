/*
 * Declares one callback that takes a request URL and a response header map and returns a boolean.
 */
package com.pd.sdk;

import java.util.Map;

public interface CacheHandler {
   boolean handleCache(String requestUrl, Map<String, String> respHeaders);
}
