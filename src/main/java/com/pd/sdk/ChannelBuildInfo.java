/*
 * Holds fixed build settings as public static final constants; the class is final and has no
 * instance members or methods.
 */
package com.pd.sdk;

/**
  * 构建信息配置
 */

public final class ChannelBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = -1;
    public static final String CHANNEL_PACKAGE = "com.meituan.android.walle";
    public static final String VARIANT = "";
}
