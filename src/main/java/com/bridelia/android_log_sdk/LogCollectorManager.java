/*
 * Gives the app one entry point for logging, built around the shared LogCollector. Setup calls add
 * common params, masking rules and upload settings to the collector, and init wires in the
 * context, upload URL, store and, if a file name is given, a daily file log. Each record call goes
 * through record, which hands the record to the collector and then writes a masked line to the
 * file logger, provided its level reaches the configured one. init should come before records are
 * made, since it gives the collector its context, store and upload URL.
 */
package com.bridelia.android_log_sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pd.sdk.DailyFileLogger;
import com.pd.sdk.DesensitizeRule;
import com.pd.sdk.LogCollector;
import com.pd.sdk.LogConfig;
import com.pd.sdk.LogKeys;
import com.pd.sdk.LogRecord;
import com.pd.sdk.LogStore;
import com.pd.sdk.FileLogger;
import com.pd.sdk.LogManager;

import java.util.Collections;
import java.util.Map;

/**
 * 日志收集入口: the app's facade over LogCollector. Records are masked and stored by the collector
 * and uploaded in batches; each record is also written as a line to the file log named at init.
 */
public class LogCollectorManager {
    /**
     * Used as the tag on every line written to the file log.
     */
    public static String TAG = "LogCollectorManager";
    /**
     * Common-param key under which setMappingUrl stores its value.
     */
    private static final String MAPPING_URL = "mapping_url";
    /**
     * Created eagerly, so sharedInstance always returns this one object without locking.
     */
    private static final LogCollectorManager INSTANCE = new LogCollectorManager();

    private final LogCollector collector = LogCollector.getInstance();
    /**
     * Kept here only so getLogParamsManager can hand it out; it passes params straight to the same
     * collector singleton.
     */
    private final LogParamsManager logParamsManager = new LogParamsManager();

    private LogCollectorManager() {
    }

    public static LogCollectorManager sharedInstance() {
        return INSTANCE;
    }

    public LogCollectorManager setChannel(String channel) {
        // Each setter adds a one-entry map to the collector's common params; calling one twice
        // with the same key goes through the collector's own merge.
        collector.addCommonParams(Collections.singletonMap(LogKeys.CHANNEL, channel));
        return this;
    }

    public LogCollectorManager setMarketChannel(String marketChannel) {
        collector.addCommonParams(Collections.singletonMap(LogKeys.MARKET_CHANNEL, marketChannel));
        return this;
    }

    public LogCollectorManager setDebugMode(boolean debugMode) {
        collector.setDebugMode(debugMode);
        return this;
    }

    /**
     * 达到条数后上传
     */
    public LogCollectorManager setUploadMaxLimit(int limit) {
        // The collector uploads once this many records are waiting; records flagged immediate do
        // not wait for it.
        collector.setUploadThreshold(limit);
        return this;
    }

    public LogCollectorManager setMappingUrl(String mappingUrl) {
        collector.addCommonParams(Collections.singletonMap(MAPPING_URL, mappingUrl));
        return this;
    }

    /**
     * 常用脱敏字段, applied to every record's attributes.
     */
    public LogCollectorManager addCommonDesensitizationMap(Map<String, DesensitizeRule> desensitizationMap) {
        // The rules are stored as the collector's attachments; record passes them to both the
        // collector and LogRecord.mask, so the uploaded record and the file line get the same
        // rules.
        collector.addAttachments(desensitizationMap);
        return this;
    }

    /**
     * @param logUrl  上传地址
     * @param logFile 本地日志文件名, in the app's files folder; none when empty
     */
    public void init(Context context, String logUrl, String logFile) {
        // Context, upload URL and store go to the collector first, so it can save and upload
        // records whatever happens with the file log.
        collector.setContext(context);
        collector.setUploadUrl(logUrl);
        collector.setStore(new LogStore(context));
        // An empty or null name sets up no file log at all.
        if (!TextUtils.isEmpty(logFile)) {
            // The file goes in the app's private files folder at DEBUG level.
            LogManager.init(new DailyFileLogger(), null, context.getFilesDir().getPath(), logFile, Log.DEBUG, 0, 0, false,
                    new FileLogger.Listener() {
                        @Override
                        public boolean isEnabled() {
                            // Checked by the file logger, so switching local logging on or off in
                            // LogConfig takes effect without calling init again.
                            return LogConfig.getInstance().isLocalEnabled();
                        }
                    });
        }
    }

    /**
     * @param offset 服务器时间减本地时间
     */
    public void setServerTime(long offset) {
        // Example: server at 1000500 ms and device at 1000000 ms gives an offset of 500, which the
        // collector adds to its timestamps.
        collector.setTimeOffset(offset);
    }

    public LogParamsManager getLogParamsManager() {
        return logParamsManager;
    }

    /**
     * Closes the file log (a DailyFileLogger keeps appending); records made afterwards are still taken.
     */
    public void release(Context context) {
        // Only flushes the file log; the context is not used.
        LogManager.flush();
    }

    public void recordDebug(LogCategory category, String data, Map<String, String> attr) {
        record(category, data, false, LogLevel.debug, attr);
    }

    public void recordDebug(String data, boolean immediate, Map<String, String> attr) {
        record(LogCategory.APPLICATION, data, immediate, LogLevel.debug, attr);
    }

    public void recordInfo(String data) {
        record(LogCategory.APPLICATION, data, false, LogLevel.info, null);
    }

    public void recordInfo(String data, Map<String, String> attr) {
        record(LogCategory.APPLICATION, data, false, LogLevel.info, attr);
    }

    public void recordInfo(String data, boolean immediate, Map<String, String> attr) {
        record(LogCategory.APPLICATION, data, immediate, LogLevel.info, attr);
    }

    public void recordInfo(LogCategory category, String data) {
        record(category, data, false, LogLevel.info, null);
    }

    public void recordInfo(LogCategory category, String data, Map<String, String> attr) {
        record(category, data, false, LogLevel.info, attr);
    }

    public void recordInfo(LogCategory category, String data, boolean immediate, Map<String, String> attr) {
        record(category, data, immediate, LogLevel.info, attr);
    }

    public void recordWarn(String data) {
        record(LogCategory.APPLICATION, data, false, LogLevel.warn, null);
    }

    public void recordWarn(LogCategory category, String data, Map<String, String> attr) {
        record(category, data, false, LogLevel.warn, attr);
    }

    /**
     * 错误日志立即上传
     */
    public void recordError(String data) {
        // Errors are the only convenience calls that pass immediate as true.
        record(LogCategory.APPLICATION, data, true, LogLevel.error, null);
    }

    private void record(LogCategory category, String data, boolean immediate, LogLevel level, Map<String, String> attr) {
        // Passes both the device clock and the collector's offset-corrected timestamp. This
        // happens before the level check below, so that check only decides the file line.
        collector.log(category, data, System.currentTimeMillis(), collector.getTimestamp(), immediate, level, attr,
                collector.getAttachments());
        // Example: configured level warn (3) and an info record (2) gives 2 < 3, so no file line
        // is written.
        if (level.getLevel() < LogConfig.getInstance().getLevel().getLevel()) {
            return;
        }
        // Builds "category data attributes", with the attributes masked by the same rules the
        // collector uses.
        String line = category.getValue() + " " + data + " " + LogRecord.mask(attr, collector.getAttachments());
        FileLogger logger = LogManager.getLogger();
        // Anything that is not error, warn or info, meaning debug, falls to the debug branch.
        if (level == LogLevel.error) {
            logger.error(TAG, line);
        } else if (level == LogLevel.warn) {
            logger.warn(TAG, line);
        } else if (level == LogLevel.info) {
            logger.info(TAG, line);
        } else {
            logger.debug(TAG, line);
        }
    }
}
