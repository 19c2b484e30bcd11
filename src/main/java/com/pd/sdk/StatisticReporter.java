package com.pd.sdk;

import anetwork.channel.statist.StatisticData;

/**
 * Per-request statistics hook keyed by the request seq.
 */
public interface StatisticReporter {
	/**
	 * Initialize the reporter for a request.
	 * 
	 * @param seq request seq
	 */
	public void init(String seq);

	/**
	 * Report the statistic data.
	 * 
	 * @param seq request seq
	 * @param statisticData the statistic data to report
	 */
	public void report(String seq, StatisticData statisticData);

	/**
	 * Look up the value kept for a request.
	 * 
	 * @param seq request seq
	 * 
	 * @return the value for the seq
	 */
	public String lookup(String seq);
}
