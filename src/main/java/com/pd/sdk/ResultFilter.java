/*
 * Base class whose deprecated hooks each return their argument unchanged, so subclasses override
 * only the hooks they need.
 */
package com.pd.sdk;

import rx.Observable;

public abstract class ResultFilter {
	@Deprecated
	public Observable.OnSubscribe transformFirst(Observable.OnSubscribe res) {
		return res;
	}

	@Deprecated
	public Observable.Operator transformSecond(Observable.Operator res) {
		return res;
	}

	@Deprecated
	public Throwable transformError(Throwable t) {
		return t;
	}

	@Deprecated
	public Observable.OnSubscribe transformWith(Observable transform, Observable.OnSubscribe res) {
		// The transform observable is ignored here.
		return res;
	}
}
