package com.pd.sdk;

import anetwork.channel.statist.StatisticData;

/**
 * Holds the two read-only views passed to FinishListener and ProgressListener.
 */
public class NetworkResult {
    public interface ResultInfo {
        public String getUrl();

        public int getStatusCode();

        public StatisticData getStatistic();
    }

    public interface DataPacket {
        public byte[] getData();

        public int getOffset();

        public int getSize();

        public String getUrl();

        public int getStatusCode();
    }
}
