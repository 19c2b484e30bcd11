package com.pd.sdk;

/**
 * Every hook returns its input unchanged, so subclasses override only the steps they need.
 */
public abstract class ResultFilter {
	@Deprecated
	public EventStream.SubscribeAction transformFirst(EventStream.SubscribeAction res) {
		return res;
	}

	@Deprecated
	public EventStream.StreamOperator transformSecond(EventStream.StreamOperator res) {
		return res;
	}

	@Deprecated
	public Throwable transformError(Throwable t) {
		return t;
	}

	@Deprecated
	public EventStream.SubscribeAction transformWith(EventStream transform, EventStream.SubscribeAction res) {
		return res;
	}
}
