/*
 * Gives callers the DefaultStatisticReporter instance as their StatisticReporter.
 */
package com.pd.sdk;

public class ReporterProvider {
	public static StatisticReporter getReporter() {
		return DefaultStatisticReporter.getInstance();
	}
}
