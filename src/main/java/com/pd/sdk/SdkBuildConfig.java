package com.pd.sdk;

/**
 * SDK编译时配置信息
 */

public final class SdkBuildConfig {
    /**
     * 版本号
     */
    public final static int versionCode = 1;

    /**
     * 版本号
     */
    public final static String versionName = "1.0.0";


    /**
     * 调试还是发行
     */
    public static final boolean debugMode = false;

    /**
     * 编译类型
     */
    public final static String buildType = "release";

    /**
     * 产品类型
     */
    public final static String flavor = "";

    /**
     * 包名
     */
    public final static String packageName = "com.netease.nim.rn.push";

}
