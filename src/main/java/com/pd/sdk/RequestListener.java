/*
 * Reports a request's outcome with its URL and parameters; success adds timestamp, status code and
 * body, and errors add the IOException.
 */
package com.pd.sdk;

import java.io.IOException;
import java.util.Map;

public interface RequestListener {
	public void onSuccess(String requestUrl, Map<String, String> parameters, long requestTimestamp, int statusCode, String content, String responseCode);
	public void onError(IOException exception, String requestUrl, Map<String, String> parameters, String responseCode);
}
