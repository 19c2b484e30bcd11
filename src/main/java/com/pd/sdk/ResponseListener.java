/*
 * Callbacks for one request: data arrives as a count of bytes starting at an offset in a
 * ByteArray, the status code comes with its headers, and a finish event closes the request.
 */
package com.pd.sdk;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface ResponseListener {
	public void onDataReceived(int start, int count, ByteArray buffer);

	public void onResponseCode(int statusCode, Map<String, List<String>> responseHeaders);

	public void onFinished(DefaultFinishEvent event);
}
