/*
 * Joins Cancelable and Runnable so one object can be scheduled to run and also cancelled.
 */
package com.pd.sdk;

import anet.channel.request.Cancelable;

public interface CancelableTask extends Cancelable, Runnable {
}
