package com.pd.sdk;

import anet.channel.request.Request;

import java.util.concurrent.Future;

/**
 * Contract for sending requests asynchronously; each task bundles the request with the listener
 * that receives its results.
 */
public interface AsyncRequester {
	interface RequestTask {
		/**
		 * Request execution
		 * 
		 * @param request the request configuration
		 * @param listener the listener to listen the execution
		 * @return the future object
		 */
		public Future execute(Request request, ResponseListener listener);
		
		/**
		 * Get the request of the task.
		 * 
		 * @return the request
		 */
		public Request getRequest();
		
		/**
		 * Get listener from request task.
		 * 
		 * @return the response listener
		 */
		public ResponseListener getListener();
	}

	/**
	 * Hands the task's request and listener to execution and returns a future for the call.
	 */
	public Future send(RequestTask requestTask);
}
