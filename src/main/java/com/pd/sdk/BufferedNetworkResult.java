/*
 * Read-only view of a finished request whose body is held in memory: URL, status code, headers,
 * statistics, body bytes and error.
 */
package com.pd.sdk;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

public interface BufferedNetworkResult {
    String getUrl();

    StatisticData getStatistic();

    Map<String, List<String>> getHeaders();

    byte[] getData();

    Throwable getError();

    int getStatusCode();
}
