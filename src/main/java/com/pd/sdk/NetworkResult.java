/*
 * Result views handed to request listeners. of wraps a DefaultFinishEvent in a ResultInfo without
 * copying anything: each getter reads the event at the moment it is called. DataPacket describes a
 * chunk of body bytes by array, offset and size.
 */
package com.pd.sdk;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

public class NetworkResult {
    public interface ResultInfo {
        public String getUrl();

        public int getStatusCode();

        public String getStatusMessage();

        public StatisticData getStatistic();
    }

    /**
     * The result view of ANet's finish event, as the listener wrapper hands it to a FinishListener.
     */
    public static ResultInfo of(final DefaultFinishEvent event) {
        return new ResultInfo() {
            public String getUrl() {
                // A finish event without rs yields a null URL instead of throwing. The event
                // itself must not be null, because every getter dereferences it.
                return event.rs != null ? event.rs.url : null;
            }

            public int getStatusCode() {
                return event.getHttpCode();
            }

            public String getStatusMessage() {
                return event.getDesc();
            }

            public StatisticData getStatistic() {
                return event.getStatisticData();
            }
        };
    }

    public interface DataPacket {
        public byte[] getData();

        public int getOffset();

        public int getSize();

        public String getUrl();

        public int getStatusCode();
    }
}
