/*
 * Receives a response object with the request parameters, split into success and failure.
 */
package com.pd.sdk;

import java.util.Map;

public interface HttpResponseCallback {
	public void onResponseSuccess(Object response, Map<String, String> parameters);
	public void onResponseFailure(Object response, Map<String, String> parameters);
}
