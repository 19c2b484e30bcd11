/*
 * Delegate that sends requests as TYPE_HTTP instead of the base default TYPE_DGRD.
 */
package com.pd.sdk;

import android.content.Context;

public class HttpNetworkDelegate extends NetworkDelegate {
	public HttpNetworkDelegate(Context context) {
		super(context);
		this.networkType = TYPE_HTTP;
	}
}
