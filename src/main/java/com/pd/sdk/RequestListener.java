package com.pd.sdk;

import java.io.IOException;
import java.util.Map;

/**
 * Result callback for a request, reporting the URL and parameters that were sent.
 */
public interface RequestListener {
	public void onSuccess(String aRequestUrl, Map<String, String> aParameters, long aRequestTimestamp, int aStatusCode, String aContent, String anResponseCode);
	public void onError(IOException aException, String aRequestUrl, Map<String, String> aParameters, String anResponseCode);
}
