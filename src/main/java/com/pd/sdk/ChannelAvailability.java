/*
 * Answers whether a push channel can be used by asking the checker that ChannelCheckerFactory
 * builds; the first call's result is cached in the static fields and returned for every later
 * call, whatever pushType that call passes.
 */
package com.pd.sdk;

import android.content.Context;

/**
 * 判断推送通道是否可用，结果只计算一次
 */

public class ChannelAvailability {

    private static boolean available;
    private static boolean initialized;

    public static boolean isAvailable(Context context, int pushType) {
        if (!initialized) {
            FeatureCheck checker = ChannelCheckerFactory.create(pushType);
            available = checker != null && checker.isAvailable(context);
            initialized = true;
        }
        return available;
    }


}
