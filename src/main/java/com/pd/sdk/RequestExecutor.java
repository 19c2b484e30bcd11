package com.pd.sdk;

import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ErrorConstant;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs one request on ANet's thread pool and gives the handle that cancels it; the answer goes to
 * the delegate, so the handle has no result of its own.
 */
public class RequestExecutor {
	private final RequestHandle handle;

	/**
	 * Only builds the handle; nothing is sent until getCancelable() is called.
	 */
	public RequestExecutor(RequestConfig config, RequestDelegate delegate) {
		this.handle = new RequestHandle(config, delegate);
	}

	/**
	 * Sends the handle's request once more; the attempt before it is the one a retry replaces.
	 */
	public static void start(RequestHandle handle) {
		CancelableRequest task = new CancelableRequest(handle);
		// Both fields are replaced on each attempt, retries included, so they always name the
		// latest one.
		handle.pendingCall = task;
		handle.future = ThreadPoolExecutorFactory.submitPriorityTask(task, ThreadPoolExecutorFactory.Priority.HIGH);
	}

	/**
	 * Starts the request on every call. The returned future can only cancel; get() throws because
	 * the result goes to the delegate.
	 */
	public Future<Response> getCancelable() {
		start(handle);
		return new Future<Response>() {
			private volatile boolean cancelled;

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				// A request that already ended is not cancelled; else the listener gets the cancel code.
				if (!handle.cancelled.compareAndSet(false, true)) {
					return false;
				}
				cancelled = true;
				handle.cancelPendingCall();
				handle.cancelFuture();
				handle.callback.onFinished(new DefaultFinishEvent(ErrorConstant.ERROR_REQUEST_CANCEL));
				return true;
			}

			@Override
			public boolean isCancelled() {
				return cancelled;
			}

			@Override
			public boolean isDone() {
				// ResponseCallback sets the same flag when it delivers the end, so this is true
				// after a normal finish as well as after a cancel.
				return handle.cancelled.get();
			}

			@Override
			public Response get() {
				throw new UnsupportedOperationException("NO SUPPORT");
			}

			@Override
			public Response get(long timeout, TimeUnit unit) {
				throw new UnsupportedOperationException("NO SUPPORT");
			}
		};
	}
}
