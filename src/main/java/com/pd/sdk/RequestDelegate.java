package com.pd.sdk;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

import java.util.List;
import java.util.Map;

/**
 * Hands one request's answer on to a network listener: status and headers, the body as a stream
 * filled chunk by chunk (or as progress events for a listener that takes no stream), then the end.
 */
public class RequestDelegate implements ResponseListener {
	private static final String TAG = "anet.RequestDelegate";
	private final NetworkListener listener;
	private final RequestConfig config;
	private InputStreamImpl inputStream;

	public RequestDelegate(NetworkListener listener, RequestConfig config) {
		this.listener = listener;
		this.config = config;
	}

	@Override
	public void onDataReceived(int start, int count, ByteArray buffer) {
		try {
			// The state byte holds the callbacks the listener takes: 8 a stream, 2 progress.
			if ((listener.getState() & 8) != 0) {
				if (inputStream == null) {
					// Created on the first chunk only, so a response without a body never creates
					// a stream and the listener receives it once.
					inputStream = new InputStreamImpl();
					inputStream.configure(config, count);
					listener.setInputStream(inputStream);
				}
				// The stream takes over the buffer, so it is not recycled here.
				inputStream.append(buffer);
			} else if ((listener.getState() & 2) != 0) {
				byte[] data = new byte[buffer.getDataLength()];
				// Only the first getDataLength bytes are data. They are copied out before the
				// pooled buffer is recycled.
				System.arraycopy(buffer.getBuffer(), 0, data, 0, data.length);
				buffer.recycle();
				listener.onProgress(new DefaultProgressEvent(start, data.length, count, data));
			}
		} catch (RemoteException e) {
			// Logged, not rethrown, so one failed callback does not stop the ones that follow.
			ALog.e(TAG, "onDataReceived failed", config.seq, e);
		}
	}

	@Override
	public void onResponseCode(int statusCode, Map<String, List<String>> responseHeaders) {
		try {
			listener.onHeader(statusCode, new ParcelableHeader(statusCode, responseHeaders));
		} catch (RemoteException e) {
			ALog.e(TAG, "onResponseCode failed", config.seq, e);
		}
	}

	@Override
	public void onFinished(DefaultFinishEvent event) {
		// The end is marked before the listener is told, so a reader waiting on the stream is
		// released even if onFinished fails.
		if (inputStream != null) {
			inputStream.appendEnd();
		}
		try {
			listener.onFinished(event);
		} catch (RemoteException e) {
			ALog.e(TAG, "onFinished failed", config.seq, e);
		}
	}
}
