/*
 * One shared instance forwards each call, keyed by the request's sequence string, to the
 * NetworkStat singleton. init calls reset for the sequence, report puts its StatisticData, and
 * lookup gets the string kept for it.
 */
package com.pd.sdk;

import anetwork.channel.stat.NetworkStat;
import anetwork.channel.statist.StatisticData;

/**
 * The default per-request statistics reporter: hands each call on to ANet's network-stat cache.
 */
public class DefaultStatisticReporter implements StatisticReporter {
	private static final DefaultStatisticReporter INSTANCE = new DefaultStatisticReporter();

	public static StatisticReporter getInstance() {
		return INSTANCE;
	}

	@Override
	public void init(String seq) {
		NetworkStat.getNetworkStat().reset(seq);
	}

	@Override
	public void report(String seq, StatisticData statisticData) {
		NetworkStat.getNetworkStat().put(seq, statisticData);
	}

	@Override
	public String lookup(String seq) {
		return NetworkStat.getNetworkStat().get(seq);
	}
}
