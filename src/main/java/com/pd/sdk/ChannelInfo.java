/*
 * Pairs a channel name with the other key-value extras, as built by ChannelReader.readChannelInfo,
 * holding the given map by reference.
 */
package com.pd.sdk;

import java.util.Map;

public class ChannelInfo {
    private final String channel;

    private final Map<String, String> extras;

    public ChannelInfo(String channel, Map<String,String> extras) {
        this.channel = channel;
        this.extras = extras;
    }

    /**
     *
     * @return 渠道编号
     */
    public String getChannel() {
        return channel;
    }


    public Map<String,String> getExtras() {
        return extras;
    }
}
