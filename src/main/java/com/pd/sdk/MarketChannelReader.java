/*
 * Resolves the installed APK's path from ApplicationInfo.sourceDir and hands it to ChannelReader.
 * Nothing is cached, so each call reads the APK again. Null means the path is unknown, no channel
 * data was written, or the data failed to parse.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

public final class MarketChannelReader {

    private MarketChannelReader() {

    }

    /**
     * Uses the full map, which still contains the "channel" key, so asking for "channel" returns
     * the channel name.
     */
    @Nullable
    public static String getChannelExtra(@NonNull Context context, @NonNull String key) {
        Map<String, String> map = getChannelExtras(context);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    @Nullable
    private static String getApkSourcePath(@NonNull Context context) {
        // Any Throwable while reading application info is turned into null.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }

            return info.sourceDir;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 获取渠道名称
     *
     * @param context 上下文对象
     * @return 如果返回null，表示未获取到渠道信息
     */
    @Nullable
    public static String getChannelName(@NonNull Context context) {
        // A null default makes this return null when no channel data exists.
        return getChannelOrDefault(context, null);
    }

    /**
     * 获取渠道名称。如果不存在，则返回默认值
     *
     * @param context 上下文对象
     * @param def     默认值
     */
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String def) {
        // The default applies only when there is no channel data at all; if a payload exists but
        // lacks "channel", the result is null, not def.
        ChannelInfo info = getChannelInfo(context);
        if (info == null) {
            return def;
        }
        return info.getChannel();
    }

    /**
     * 读取渠道扩展数据
     *
     * @param context 上下文对象
     * @return 如果返回null, 说明未写入任何渠道数据或者解析错误
     */
    @Nullable
    public static Map<String, String> getChannelExtras(@NonNull Context context) {
        final String source = getApkSourcePath(context);
        // Covers both a null and an empty path.
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        return ChannelReader.readChannelMap(new File(source));
    }

    /**
     * 读取渠道信息
     *
     * @param context 上下文对象
     * @return 如果返回null, 说明未写入任何渠道数据或者解析错误
     */
    @Nullable
    public static ChannelInfo getChannelInfo(@NonNull Context context) {
        final String source = getApkSourcePath(context);
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        return ChannelReader.readChannelInfo(new File(source));
    }
}
