/*
 * Collects log records through one shared instance: the caller first sets a context, a LogStore
 * and an upload URL, and each log call then checks the data, the context, readiness and level
 * before the record is saved into the store's pending list. Error records are saved on the calling
 * thread and uploaded at once. Other records are saved on a shared thread pool, after which
 * scheduleUpload uses the pending count and the immediate flag to decide whether to upload. An
 * upload turns the pending records into one JSON string, clears them and hands the string to an
 * UploadTask on a single background thread, with at most one such task running at a time.
 */
package com.pd.sdk;

import android.content.Context;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogLevel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manager for collecting device/platform log.
 */
public class LogCollector {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_SECONDS = 1L;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "LogRecord #" + threadNumber.getAndIncrement());
        }
    };
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);
    /**
     * The pool keeps CPU+1 threads and adds threads up to 2*CPU+1 only once the 128-slot queue is
     * full; for 4 processors that is 5 core and 9 maximum threads, with the extra threads ended
     * after 1 idle second. When the queue is full and all threads are busy, execute throws
     * RejectedExecutionException under the pool's default rejection policy.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY);
    public static String TAG = "LogCollectorManager";
    private static final int DEFAULT_BATCH_SIZE = 30;
    private Context context;
    private LogStore store;
    private boolean debugMode;
    private String uploadUrl;
    private Map<String, String> commonParams = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();
    private Map<String, DesensitizeRule> attachments = new HashMap<>();
    private long timeOffset = 0;
    /**
     * A non-error record triggers an upload once the pending count after its save reaches this
     * value; see log and scheduleUpload.
     */
    private int uploadThreshold = DEFAULT_BATCH_SIZE;
    private ReportCallback reportCallback;

    private ExecutorService uploadExecutor;
    private Future<?> uploadFuture;

    private LogCollector() {

    }

    /**
     * 检测依赖组件是否已经设置
     *
     * @return 是否可以开始上传日志
     */
    private boolean isReady() {
        if (context == null) {
            return false;
        }

        if (store == null) {
            return false;
        }

        // A URL that is set but fails isValidUrl counts as not ready, so log drops every record
        // until a valid URL is set.
        if (uploadUrl == null || !isValidUrl(uploadUrl)) {
            return false;
        }

        return true;
    }

    private void ensureUploadExecutor() {
        if (uploadExecutor == null) {
            uploadExecutor = Executors.newSingleThreadExecutor();
        }
    }
    /**
     * 立即上传日志.
     */
    private synchronized void upload() {
        // Nothing is built or submitted when the list is empty or an earlier upload is still
        // running; in that case the records stay pending and go out with the next call that finds
        // the task done.
        if (store.getPendingCount() > 0) {
            if (uploadFuture == null || uploadFuture.isDone()) {
                // The JSON is built before the pending list is cleared. Reversing the order would
                // send an empty batch and lose the records. Both hold the store's lock, so no
                // record saved in between is cleared unsent.
                String logsJson;
                synchronized (store) {
                    logsJson = store.buildJsonArray();

                    store.clearPending();
                }

                ensureUploadExecutor();

                uploadFuture = uploadExecutor.submit(new UploadTask(context, store, uploadUrl, logsJson));
            }
        }

    }

    public static LogCollector getInstance() {
        return LogCollectorHolder.INSTANCE;
    }

    public ReportCallback getReportCallback() {
        return reportCallback;
    }

    /**
     * 添加需要打码的字段.
     */
    public void addAttachments(Map<String, DesensitizeRule> attachments) {
        this.attachments.putAll(attachments);
    }

    public Map<String, DesensitizeRule> getAttachments() {
        return attachments;
    }

    public long getTimestamp() {
        return timeOffset + System.currentTimeMillis();
    }

    public synchronized String getPreference(String key) {
        // Returns "0" when the key is absent; the store must be set first, because the prefs come
        // from it.
        return store.getPrefs().getString(key, "0");
    }

    public LogLevel getLogLevel() {
        return LogConfig.getInstance().getLevel();
    }

    public synchronized boolean isStoreInitialized() {
        return store != null;
    }

    public synchronized boolean isDebugMode() {
        return debugMode;
    }

    public boolean isValidUrl(String url) {
        try {
            // Null and empty strings are rejected before parsing; anything else must be accepted
            // by the URL constructor, which requires a known protocol such as http.
            if (url == null || url.length() <= 0) {
                return false;
            }
            new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        return true;
    }

    /**
     * 日志在这里进行处理,包括判断日志是否合法、格式化、加密字段、保存、何时上传
     * 错误日志立即上传、其他日志按条数上传
     * @param category   日志分类
     * @param data       日志内容
     * @param clientTime 客户端时间
     * @param serverTime 服务器时间
     * @param immediate  是否立即上传
     */
    public synchronized void log(LogCategory category, String data, long clientTime, final long serverTime,
                                 boolean immediate, final LogLevel level, Map<String, String> attr, final Map<String, DesensitizeRule> attachments) {
        if (!isStoreInitialized()) {
            return;
        }

        if (data == null || data.length() == 0) {
            return;
        }

        if (!ContextChecker.isValid(context)) {
            return;
        }

        if (attr == null) {
            attr = new HashMap<>();
        }

        // The caller's map is changed in place: the extra params are copied into it and replace
        // any keys of the same name it already held.
        attr.putAll(extraParams);

        if (!isReady()) {
            return;
        }

        // A record passes only when its numeric level is at least the configured one; a record
        // whose number is below LogConfig's level is dropped.
        if (getLogLevel().getLevel() > level.getLevel()) {
            return;
        }

        // Error records skip the pool: they are saved on the calling thread while this lock is
        // held, and the callback and upload run only if save returned true.
        if (level.equals(LogLevel.error)) {
            if (store.save(category, data, clientTime, serverTime, commonParams, level, attr, attachments)) {
                if (reportCallback != null) {
                    reportCallback.report();
                }
                upload();
            }
            return;
        }

        final Map<String, String> logAttr = attr;
        final Runnable logRecord = new Runnable() {
            @Override
            public void run() {
                store.save(category, data, clientTime, serverTime, commonParams, level, logAttr, attachments);
                // With the default threshold of 30, a save that leaves 29 pending takes the first
                // branch and waits; one that leaves 30 or more, or an immediate record, reports
                // and uploads at once.
                if (!immediate && !store.isErrorLevel(level)
                        && store.getPendingCount() < uploadThreshold) {

                    scheduleUpload(false, false);
                } else {
                    scheduleUpload(true, true);
                }
            }
        };

        EXECUTOR.execute(logRecord);
    }

    /**
     * 检查当前日志达到阈值，那么触发上传
     */
    public void scheduleUpload(boolean immediate, boolean handsupload) {
        if (immediate && handsupload) {/*立即上传*/
            if (reportCallback != null) {
                reportCallback.report();
            }
        }

        // Uploads when the count is strictly above the threshold or when immediate is set; with
        // threshold 30, 30 pending and immediate false does not upload here.
        if (store.getPendingCount() > uploadThreshold || immediate) {
            Runnable upload = new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            };
            EXECUTOR.execute(upload);
        }
    }

    public void addExtraParams(Map<String, String> extraParams) {
        this.extraParams.putAll(extraParams);
    }

    /*
     * 上传监听器
     * */
    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setStore(LogStore store) {
        this.store = store;
    }

    public void addCommonParams(Map<String, String> params) {
        commonParams.putAll(params);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public synchronized void putPreference(String key, String value) {
        store.getPrefs().edit().putString(key, value).commit();
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Set upload threshold.
     *
     */
    public void setUploadThreshold(int uploadThreshold) {
        this.uploadThreshold = uploadThreshold;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once, so
     * getInstance always returns the same object without locking.
     */
    public static class LogCollectorHolder {
        public static final LogCollector INSTANCE = new LogCollector();

        private LogCollectorHolder() {
        }
    }
}
