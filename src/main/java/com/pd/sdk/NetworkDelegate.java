/*
 * Remote network stub that runs parcelable requests in three ways: send blocks and returns a full
 * NetworkResponse, asyncSend returns a FutureResponse connection, and asyncSendWithCallback
 * reports to a caller's listener. Each path builds a RequestConfig from the request and this
 * delegate's networkType, then goes through createAsyncCall, which wraps the config and listener
 * in a RequestExecutor. send is built on asyncSend and reads the whole body from the connection.
 * The constructor initialises the SDK settings with the given context before any request can be
 * sent.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class NetworkDelegate extends RemoteNetworkService.RemoteNetworkStub {
	private static final String LOG_TAG = "anet.UnifiedNetworkDelegate";

	public static final int TYPE_HTTP = 0;
	public static final int TYPE_DGRD = 1;

	/**
	 * Read each time a RequestConfig is built; subclasses overwrite it in their constructor.
	 */
	public int networkType = TYPE_DGRD;

	public NetworkDelegate(Context context) {
		NetworkSdkSetting.init(context);
	}

	@Override
	public anetwork.channel.aidl.NetworkResponse send(ParcelableRequest request) throws RemoteException {
		return executeSync(request);
	}

	/**
	 * Execute request synchronously.
	 *
	 * @param request the request to execute
	 * @return the result will contain response if execute successfully, or contains error if failed
	 */
	private NetworkResponse executeSync(ParcelableRequest request) {
		// Starts empty and is always returned; failures become status codes instead of exceptions.
		NetworkResponse networkResponse = new NetworkResponse();

		try {
			FutureResponse response = (FutureResponse)asyncSend(request);
			ParcelableInputStream bodyInputStream = response.getInputStream();
			if (bodyInputStream != null) {
				// Initial capacity is the stream length when it is positive, otherwise 1024; the
				// buffer still grows as needed.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bodyInputStream.length() > 0 ? bodyInputStream.length() : 1024);

				int len;
				// Copies the body in chunks of up to 2048 bytes until read returns -1.
				ByteArray readBuffer = ByteArray.create(2048);
				while ((len = bodyInputStream.read(readBuffer.getBuffer())) != -1) {
					byteArrayOutputStream.write(readBuffer.getBuffer(), 0, len);
				}
				bodyInputStream.close();

				networkResponse.setBytedata(byteArrayOutputStream.toByteArray());
			}

			int statusCode = response.getStatusCode();
			// A negative status code means failure, so any body read is discarded and the headers
			// are not copied.
			if (statusCode < 0) {
				networkResponse.setBytedata(null);
			} else {
				networkResponse.setConnHeadFields(response.getConnHeadFields());
			}

			networkResponse.setStatusCode(statusCode);
			networkResponse.setDesc(response.getDesc());
		} catch (RemoteException remoteException) {
			// -103 marks a remote failure; the exception message is added to the description after
			// "|", and an empty message leaves the description as it was.
			networkResponse.setStatusCode(-103);
			String errorMessage = remoteException.getMessage();
			if (!TextUtils.isEmpty(errorMessage)) {
				networkResponse.setDesc(StringUtils.concatString(networkResponse.getDesc(), "|", errorMessage));
			}
		} catch (Exception exception) {
			// Any other failure, including one while reading the body, becomes -201 with no
			// description.
			networkResponse.setStatusCode(-201);
		}

		return networkResponse;
	}

	@Override
	public Connection asyncSend(ParcelableRequest parcelableRequest) throws RemoteException {
		try {
			// async is true here even when the call comes from the blocking send path.
			RequestConfig requestConfig = new RequestConfig(parcelableRequest, this.networkType, true);
			FutureResponse response = new FutureResponse(requestConfig);
			// The FutureResponse is both where the listener wrapper sends events and the holder of
			// the call's handle.
			response.setTask(this.createAsyncCall(requestConfig, new ParcelableListenerWrapper(response, null, null)));
			return response;
		} catch (Exception e) {
			// The cause is logged with the request's seqNo; only its message crosses the remote
			// boundary.
			ALog.e(LOG_TAG, "asyncSend failed", parcelableRequest.seqNo, e, new Object[0]);
			throw new RemoteException(e.getMessage());
		}
	}

	@Override
	public ParcelableFuture asyncSendWithCallback(ParcelableRequest parcelableRequest, NetworkListener listener)
		throws RemoteException {
		try {
			// The caller's own listener gets the events, and the config is marked not async.
			RequestConfig requestConfig = new RequestConfig(parcelableRequest, this.networkType, false);
			return this.createAsyncCall(requestConfig, listener);
		} catch (Exception e) {
			ALog.e(LOG_TAG, "asyncSend failed", parcelableRequest.seqNo, e, new Object[0]);
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * Create a new async call.
	 *
	 * @param config the request parameter
	 * @param listener the listener to notify about the request execution
	 * @return a cancellable handle of the call
	 * @throws RemoteException if the call cannot be created
	 */
	private ParcelableFuture createAsyncCall(RequestConfig config, NetworkListener listener) throws RemoteException {
		// wrap the request config and listener
		RequestExecutor requestExecutor = new RequestExecutor(config, new RequestDelegate(listener, config));
		// The caller gets only the executor's cancelable, wrapped as a parcelable future.
		return new ParcelableFutureResponse(requestExecutor.getCancelable());
	}
}
