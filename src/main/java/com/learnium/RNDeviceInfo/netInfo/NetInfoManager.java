package com.learnium.RNDeviceInfo.netInfo;

/**
 * Holds the URL the client's IP address is asked from.
 */
public class NetInfoManager {

    /**
     * One instance per process, so every caller shares the host.
     */
    private static final NetInfoManager instance = new NetInfoManager();

    /**
     * Null until setToolsHost is called.
     */
    private String toolsHost;

    public static NetInfoManager getInstance() {
        return instance;
    }

    public void setToolsHost(String toolsHost) {
        this.toolsHost = toolsHost;
    }
}
