/*
 * Network class named "anet.HttpNetwork", built from a context by passing that context and 0 to
 * its superclass.
 */
package com.pd.sdk;

import android.content.Context;

import anetwork.channel.aidl.adapter.b;

public class HttpNetwork extends b {
	public static final String NETWORK_NAME = "anet.HttpNetwork";

	public HttpNetwork(Context context) {
		super(context, 0);
	}
}
