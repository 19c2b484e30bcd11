/*
 * Fetches hot-update resource descriptors for a category from a server, filters them by active
 * window, future schedule, app version and per-category recency, then downloads, caches and
 * extracts them and reports each stage to the registered HotSourceCallback listeners. Control runs
 * from requestHotSources to handleSource, then through unzipOrDownload or downloadSource, into
 * checkAndLoadSource and finally the notify methods. startUnzipTask passes this object, a
 * DownloadFinishedListener, to UnzipTask, and onDownloadFinished turns its result into a
 * notification. Downloads live in one DiskCacheHelper directory under the name
 * CacheKeyUtils.toCacheKey(url) plus ".0", which isSourceCached and getSourcePath both rebuild.
 * Listeners must be added before a request, because each notification goes only to the listeners
 * present when it fires.
 */
package com.pd.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solneria.hotsources.bean.HotSourceVO;
import com.bridelia.android_log_sdk.LogApplicationType;
import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;
import com.bridelia.httpclient.response.HttpStatus;
import com.solneria.util.util.gson.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements DownloadFinishedListener so that startUnzipTask can hand this object to UnzipTask.
 */
public class HotUpdateManager implements DownloadFinishedListener{

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;

    /**
     * Process-wide instance, built on the first getInstance call; the public constructor can still
     * create others.
     */
    private static HotUpdateManager instance;

    /**
     * Ordered listener list with no duplicates (addListener checks equals); every notify method
     * walks it by index.
     */
    private List<HotSourceCallback> listeners;
    public static final String TASK_DISPATCH_TAG = "HotUpdateTaskDispatch";


    /**
     * 通过handler消息队列请求category对应的资源
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String category = (String) msg.obj;
            // arg1 of 0 selects just-download mode; any other value, such as 1, selects the full
            // load-and-dispatch path.
            boolean isJustDown = msg.arg1 == 0;
            // Listeners whose getCategory matches hear onCategoryDone before the new request for
            // that category is sent.
            HotUpdateManager.this.notifyCategoryDone(category);
            requestHotSources(category, isJustDown);
        }
    };

    /**
     * 下载缓存, 最大300M
     */
    private DiskCacheHelper downloadCache;

    public static final String HOT_UPDATE_CATEGORY = "hotupdate";
    /**
     * Only a request for this category reports the filtered list and calls onHotSourcesLoaded;
     * other categories go straight to per-item handling.
     */
    public static final String ALL_CATEGORY = "all";
    public static final String STARTUP_CATEGORY = "startup";
    public static final String TAB_ICON_CATEGORY = "tabicon";
    public static final String GOTO_PAGE_CATEGORY = "gotoPage";
    /**
     * Items in this category are extracted to HotUpdateFiles.getMd5FilePath instead of
     * getSourceDirPath.
     */
    public static final String REACT_NATIVE_CATEGORY = "reactnative";
    public static final String RISK_QUESTIONS_CATEGORY = "riskquestions";

    public static final String HOT_UPDATE_STR_FORMAT_CATEGORY = "hotupdatestrformat";

    public static final String APP_CONFIG_CATEGORY = "appconfig";

    /**
     * Overwritten on every getInstance call; used for HTTP clients, file paths and version checks.
     */
    private static Context appContext;

    /**
     * 管理请求的订阅
     */
    private CompositeSubscription subscription;

    /**
     * map保存不同的回调
     */
    private Map<String, UnzipCallback> unZipCallbacks;

    /**
     * 构造函数
     *
     * @param context
     */

    public HotUpdateManager(Context context) {
        listeners = new ArrayList<>();
        unZipCallbacks = new HashMap<>();
        // 300 * 1024 * 1024 = 314,572,800 bytes, which still fits in an int.
        downloadCache = new DiskCacheHelper(context, HOT_UPDATE_CATEGORY, 300 * 1024 * 1024);
    }

    public static HotUpdateManager getInstance(Context context) {
        // Replaced on every call, even when the instance already exists; the instance's cache
        // keeps the context from its first construction.
        appContext = context;
        if (instance == null) {
            synchronized (HotUpdateManager.class) {
                instance = new HotUpdateManager(appContext);
            }
        }
        return instance;
    }

    /**
     * 注册unzip回调
     */
    public void registerUnzipCallback(String category, UnzipCallback callback) {
        // A second registration for the same category replaces the first.
        unZipCallbacks.put(category, callback);
    }

    /**
     * 下载完成时
     *
     * @param isSuccess 解压是否成功与否
     * @param hotSourceVO   保存的路径或信息
     */
    @Override
    public void onDownloadFinished(boolean isSuccess, HotSourceVO hotSourceVO) {
        // Success reports the extracted file path from HotUpdateFiles.getSourceFilePath; failure
        // reports only the category with a fixed message.
        if (isSuccess) {
            HotUpdateManager.this.notifyUpdateSuccess(HotUpdateFiles.getSourceFilePath(appContext, hotSourceVO), hotSourceVO);
        } else {
            HotUpdateManager.this.notifyFailed(hotSourceVO.getCategory(), "asynctask fail");
        }
    }

    /**
     * 添加订阅者
     *
     * @param listener
     */

    public void addListener(HotSourceCallback listener) {

        // Re-adding a listener that equals a registered one is ignored.
        if (listeners.indexOf(listener) < 0)
            listeners.add(listener);
    }

    /**
     * 获取数据
     */
    public void requestHotSources(final String category, final boolean isJustDownLoad) {

        // Passes 2 seconds to buildClient. Each call adds its subscription to the shared composite
        // so that destroy can cancel it.
        Subscription hotSourceSubscription = HttpClientHelper.getInstance().buildClient(appContext, 2, TimeUnit.SECONDS).create(HotSourceApi.class).getHotUpdateByCategory(category).subscribe(new ApiSubscriber<HttpStatus<List<HotSourceVO>>>(appContext) {
            @Override
            public void onNext(HttpStatus<List<HotSourceVO>> listHttpStatus) {
                if (listHttpStatus != null && !CollectionUtils.isEmpty(listHttpStatus.getData())) {
                    List<HotSourceVO> datas = listHttpStatus.getData();
                    List<HotSourceVO> list = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        HotSourceVO hotSourceVO = datas.get(i);
                        // An item is kept if it is active now or scheduled for later, matches the
                        // app version, and is not superseded by an earlier kept item of its
                        // category. Only earlier items are checked, so order matters: with no time
                        // windows, A(updatedAt 5) then B(3) keeps only A, but B(3) then A(5) keeps
                        // both.
                        if ((isWithinValidPeriod(hotSourceVO) || isScheduled(hotSourceVO)) && isVersionMatched(hotSourceVO) && isLatestVersion(hotSourceVO, list)) {
                            list.add(hotSourceVO);
                        }
                    }

                    //notify for all
                    if (ALL_CATEGORY.equals(category) && !isJustDownLoad) {
                        HotUpdateReporter.report(appContext, HOT_UPDATE_CATEGORY, category, GsonUtil.toJson(list));
                        HotUpdateManager.this.notifySourcesLoaded(category, list);
                    }

                    //下载数据
                    for (int i = 0; i < list.size(); i++) {
                        // Each kept item still passes the category allow and disable checks in
                        // handleSource.
                        HotUpdateManager.this.handleSource(list.get(i), isJustDownLoad);
                    }

                } else {
                    // A null response or empty data reports an empty string and sends onFailure.
                    HotUpdateReporter.report(appContext, HOT_UPDATE_CATEGORY, category, "");
                    HotUpdateManager.this.notifyFailed(category, "no available data");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The throwable's message, which may be null, is passed on as the failure text.
                HotUpdateManager.this.notifyFailed(category, throwable.getMessage());
            }
        });

        if (subscription == null) {
            subscription = new CompositeSubscription();
        }
        subscription.add(hotSourceSubscription);
    }

    /**
     * 只获取接口信息,直接回调结果
     */
    public void fetchSources(final String category, String appKey, final ApiCallback callback) {
        // Unlike requestHotSources, this applies no filtering and sends no listener notifications;
        // the raw HttpStatus goes to the callback, which may be null.
        Map<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("appkey", appKey);

        // This local name hides the field, which is why the lines below write this.subscription.
        Subscription subscription = HttpClientHelper.getInstance().buildClient(appContext, 2, TimeUnit.SECONDS).create(HotSourceApi.class).getHotUpdateByParams(params).subscribe(new ApiSubscriber<HttpStatus<List<HotSourceVO>>>(appContext) {
            @Override
            public void onNext(HttpStatus<List<HotSourceVO>> listHttpStatus) {
                if (callback != null) {
                    callback.onSuccess(listHttpStatus);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });

        if (this.subscription == null) {
            this.subscription = new CompositeSubscription();
        }
        this.subscription.add(subscription);
    }

    /**
     * 下载资源
     *
     * @param updateVo 更新Vo
     */

    public void downloadSource(final HotSourceVO updateVo,final boolean isJustDownLoad) {
        DownloadInfo request = new DownloadInfo();
        // Ten download threads; the shared cache decides where the file lands and what
        // isSourceCached later finds.
        request.setThreadCount(10);
        request.setCache(downloadCache);
        request.setUrl(updateVo.getUrl());

        request.setCallback(new DownloadCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                if (isJustDownLoad){
                    // In just-download mode an item that is active now reaches listeners only as
                    // onFailure with this message; this branch sends no success notification.
                    if (isWithinValidPeriod(updateVo)){
                        HotUpdateManager.this.notifyFailed(updateVo.getCategory(), "is only save source");
                    }
                    HashMap<String,String> params = new HashMap<>();
                    params.put("desc","downLoadNewResource");
                    params.put("isOnlyDown","true");
                    params.put("url",""+ downloadInfo.getUrl());
                    params.put("savePath",downloadInfo.getSavePath());
                    // Logs a startup-step record with the URL and the saved path.
                    LogCollectorManager.sharedInstance().recordInfo(LogCategory.APPLICATION, LogApplicationType.STARTUP_STEP.toString(), params);

                    String url = updateVo.getUrl();
                    // Only .mp4 URLs are passed to unzipSource here; other downloads stay in the
                    // cache until checkAndLoadSource handles them.
                    if (StringUtils.isNotEmpty(url) && url.endsWith(".mp4"))
                    unzipSource(updateVo);

                }else {
                    // In full mode, active items get a final 100% progress, then
                    // checkAndLoadSource runs with isDownLoadFinish true, so a file that needs no
                    // extraction is reported as updated rather than added.
                    if (HotUpdateManager.this.isWithinValidPeriod(updateVo)){
                        HotUpdateManager.this.notifyProgressListeners(updateVo.getCategory(),100);
                    }
                    checkAndLoadSource(updateVo, true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Download errors are reported only for items active now; a scheduled prefetch
                // fails without notifying anyone.
                if (HotUpdateManager.this.isWithinValidPeriod(updateVo)){
                    HotUpdateManager.this.notifyProgressListeners(updateVo.getCategory(),100);
                    HotUpdateManager.this.notifyFailed(updateVo.getCategory(), "download error");
                }

            }

            @Override
            public void onStart() {
                if (LogCollector.getInstance().isDebugMode()) {
                    String fileName = "开始下载资源" + updateVo.getUrl();
                }
            }

            @Override
            public void onProgress(long count, long total) {
                String category = updateVo.getCategory();
                if (LogCollector.getInstance().isDebugMode() && total > 0) {
                    String fileName = category + updateVo.getUrl() + "下载进度：" + (int) (count * 100L / total);
                }
                // For example, count 512 of total 2048 gives 25; a zero or negative total, such as
                // an unknown length, reports 100.
                int progress = total > 0 ? (int) (count * 100L / total) : 100;
                if (HotUpdateManager.this.isWithinValidPeriod(updateVo)){
                    HotUpdateManager.this.notifyProgressListeners(category, progress);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

        // With an empty URL no download starts and no callback ever fires, so listeners hear
        // nothing for this item.
        if (StringUtils.isNotEmpty(request.getUrl())) {
            DownloadManager.getInstance().download(request);
        }
    }

    /**
     * 获取下载缓存目录
     *
     * @return File
     */
    public File getCacheDir() {
        return downloadCache.getCacheDir();
    }

    /**
     * 获取资源路径
     *
     * @param sourceVO 获取资源
     * @return String
     */
    public String getSourcePath(HotSourceVO sourceVO) {

        if (sourceVO != null && downloadCache != null) {
            // Must match the path formula in isSourceCached; a null item gives an empty string.
            return downloadCache.getCacheDir() + File.separator + CacheKeyUtils.toCacheKey(sourceVO.getUrl()) + ".0";
        }
        return "";
    }

    /**
     * 解压已下载资源
     */
    private void unzipSource(HotSourceVO sourceVO) {
        String md5 = sourceVO.getMd5();
        // Passes null as the listener, so this extraction does not come back through
        // onDownloadFinished; it targets the single source file path. Each call creates a new
        // cached thread pool.
        UnzipTask task = new UnzipTask(md5, null, getSourcePath(sourceVO), HotUpdateFiles.getSourceFilePath(appContext,sourceVO), sourceVO);
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private void unzipOrDownload(HotSourceVO hotSourceVO ,boolean isJustDown){
        // Cached files are dispatched with isDownLoadFinish false, so a file needing no extraction
        // is reported as added, not updated.
        if (isSourceCached(hotSourceVO.getUrl())){
            checkAndLoadSource(hotSourceVO,false);
        }else {
            downloadSource(hotSourceVO,isJustDown);
        }
    }

    /**
     * 处理资源
     *
     * @param updateVo 处理资源
     */
    public void handleSource(HotSourceVO updateVo,boolean isJustDown) {
        //1.是否允许的category   2.是否禁用的category
        if (!isCategoryAllowed(updateVo) || isCategoryDisabled(updateVo)) {
            // Both helpers accept null, so a null item passes this check and is handled below.
            return;
        }
        if (isJustDown){
            // Just-download mode only fetches what is not yet cached; nothing is dispatched.
            if (updateVo!=null &&!isSourceCached(updateVo.getUrl())){
                this.downloadSource(updateVo,true);
            }
        }else {
            if (updateVo == null && !isJustDown) {
                // In full mode a null item produces onFailure with a null category.
                HotUpdateManager.this.notifyFailed(null, "source  null");
                return;
            }
            if (isWithinValidPeriod(updateVo)) {//是否有有效期
                unzipOrDownload(updateVo,isJustDown);
            }else if (isScheduled(updateVo)){
                if (!isSourceCached(updateVo.getUrl())){
                    this.downloadSource(updateVo,true);
                }
            }
        }
    }

    /**
     * 开始执行解压任务, 结果回调给当前对象
     */

    public void startUnzipTask(HotSourceVO hotSourceVO, String sourcePath) {
        // Extracts to the MD5 path for the React Native category and to the source directory
        // otherwise; the result returns through onDownloadFinished.
        String unzipPath = REACT_NATIVE_CATEGORY.equals(hotSourceVO.getCategory()) ? HotUpdateFiles.getMd5FilePath(appContext, hotSourceVO) : HotUpdateFiles.getSourceDirPath(appContext, hotSourceVO);
        UnzipTask task = new UnzipTask(hotSourceVO.getMd5(), this, sourcePath, unzipPath, hotSourceVO);
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }
    /**
     * 判断是不是预约请求的
     */

    public boolean isScheduled(HotSourceVO updateVo){
        if (updateVo == null)
            return false;
        long fromTime = updateVo.getActiveTime();
        long endTime = updateVo.getExpireTime();
        if (fromTime == 0 || endTime == 0) {
            return false;
        }
        // Needs both times set, now before the start, and the end after the start. With active
        // 1000 and expire 2000, now 500 gives true; now 1500 gives false, as the item is then
        // active.
        return DateUtils.getServerTimeMillis() < fromTime && DateUtils.getServerTimeMillis() < endTime && endTime > fromTime;
    }
    /**
     * 开始执行解压任务并回调
     *
     * @param hotSourceVO
     */
    public void startCallbackTask(HotSourceVO hotSourceVO, String sourcePath) {
        String unzipPath;
        if (REACT_NATIVE_CATEGORY.equals(hotSourceVO.getCategory())) {
            unzipPath = HotUpdateFiles.getMd5FilePath(appContext, hotSourceVO);
        } else {
            unzipPath = HotUpdateFiles.getSourceDirPath(appContext, hotSourceVO);
        }
        // Uses the UnzipCallback registered for the category, or null if none.
        CallbackUnzipTask task = new CallbackUnzipTask(hotSourceVO.getMd5(), unZipCallbacks.get(hotSourceVO.getCategory()), sourcePath, unzipPath);
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 开始执行解压任务并回调
     *
     * @param hotSourceVO
     */
    public void startTask(HotSourceVO hotSourceVO, String sourcePath) {
        String unzipPath;
        if (REACT_NATIVE_CATEGORY.equals(hotSourceVO.getCategory())) {
            unzipPath = HotUpdateFiles.getMd5FilePath(appContext, hotSourceVO);
        } else {
            unzipPath = HotUpdateFiles.getSourceDirPath(appContext, hotSourceVO);
        }
        // Same target path and callback lookup as startCallbackTask; only the task class differs.
        CallbackTask task = new CallbackTask(hotSourceVO.getMd5(), unZipCallbacks.get(hotSourceVO.getCategory()), sourcePath, unzipPath);
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 判断文件缓存目录是否存在
     */
    public boolean isSourceCached(String sourceUrl) {
        // Only checks that the file exists; its MD5 is not verified here.
        if (StringUtils.isEmpty(sourceUrl) || downloadCache.getCacheDir() == null) {
            return false;
        }
        String sourcePath = downloadCache.getCacheDir() + File.separator + CacheKeyUtils.toCacheKey(sourceUrl) + ".0";
        return new File(sourcePath).exists();
    }

    /**
     * 判断素材是否在有效期内
     */

    public boolean isWithinValidPeriod(HotSourceVO updateVo) {
        if (updateVo == null){
            return false;
        }
        long fromTime = updateVo.getActiveTime();
        long endTime = updateVo.getExpireTime();
        if (fromTime == 0 || endTime == 0) {
            // If either time is 0 the item counts as always valid.
            return true;
        }
        // Both bounds are inclusive: with 1000 to 2000, now 2000 is valid and 2001 is not.
        return DateUtils.getServerTimeMillis() >= fromTime && DateUtils.getServerTimeMillis() <= endTime;
    }

    /**
     * 判断是不是禁用的category
     */
    public boolean isCategoryDisabled(HotSourceVO updateVo) {
        List<String> disableList = ConfigManager.getInstance().getDisabledCategories();
        // A null or empty disable list disables nothing.
        if (!CollectionUtils.isNotEmpty(disableList) || updateVo == null) {
            return false;
        }
        return disableList.contains(updateVo.getCategory());
    }

    /**
     * 判断同一广告位上,是否是最新版本的广告
     */
    public boolean isLatestVersion( HotSourceVO updateVo, List<HotSourceVO> list) {
        // Compares the candidate only with items already kept in the same category. If neither
        // item has times, it is rejected unless its updatedAt is strictly newer. If both have full
        // windows that overlap, for example kept [100,200] and candidate [150,300] with equal
        // updatedAt, it is rejected. Items with mixed or partial times never conflict.
        if (updateVo== null){
            return false;
        }
        if (list == null){
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            HotSourceVO vo = list.get(i);
            if (updateVo.getCategory().equals(vo.getCategory())) {
                long latestTime = updateVo.getActiveTime();
                long expiredTime = updateVo.getExpireTime();
                if (latestTime ==0 && expiredTime ==0 && vo.getActiveTime() ==0 && vo.getExpireTime()==0) {
                    if (updateVo.getUpdatedAt() <= vo.getUpdatedAt()) {
                        return false;
                    }
                } else if (latestTime != 0 && expiredTime != 0 && vo.getActiveTime() != 0 && vo.getExpireTime() != 0) {
                    long startTime = Math.max(latestTime, vo.getActiveTime());
                    long endTime = Math.min(updateVo.getExpireTime(), vo.getExpireTime());
                    //有时间交集,同一时间段出现两次以上,应该取最新的
                    if (startTime <= endTime && updateVo.getUpdatedAt() <= vo.getUpdatedAt()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 判断是不是可用的Category
     */
    public boolean isCategoryAllowed(HotSourceVO updateVo) {
        List<String> categoryList = ConfigManager.getInstance().getAllowedCategories();
        // The opposite default to isCategoryDisabled: a null or empty allow list allows every
        // category.
        if (!CollectionUtils.isNotEmpty(categoryList) || updateVo == null) {
            return true;
        }
        return categoryList.contains(updateVo.getCategory());
    }

    /**
     * 判断是不是匹配当前版本
     */
    public boolean isVersionMatched(HotSourceVO updateVo) {

        if (updateVo != null && StringUtils.isNotEmpty(updateVo.getVersionMode())) {
            // Mode "1" needs a match with the single target version. Any other non-empty mode
            // needs the current version within minimum and maximum, both inclusive, per
            // VersionUtil.compareVersion. A missing mode always fails.
            if (updateVo.getVersionMode().equals("1")) {
                //指定具体版本
                if (StringUtils.isMatchVersion(updateVo.getTargetVersion(), ApkInstaller.getVersionName(appContext))) {
                    return true;
                }
            } else {
                String currentVersion = ApkInstaller.getVersionName(appContext);
                //指定范围可用
                if (VersionUtil.compareVersion(currentVersion, updateVo.getMiniVersion()) >= 0 && VersionUtil.compareVersion(currentVersion, updateVo.getMaxVersion()) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断资源是否已经下载并分发
     */
    public void checkAndLoadSource(HotSourceVO updateVo, boolean isDownLoadFinish) {
        //空数据
        if (updateVo == null) {
            HotUpdateManager.this.notifyFailed(null, "updateVo is null");
            return;
        }
        //缓存原始文件是否存在
        if (!isSourceCached(updateVo.getUrl())) {
            HotUpdateManager.this.notifyFailed(updateVo.getCategory(), "RetrofitCache File is not exists");
            return;
        }
        File destFile = null;
        // The destination is chosen by URL suffix: .zip gives an extraction directory, .mp4 gives
        // the extracted file, and any other suffix has none, so the cached download itself is the
        // resource.
        if (updateVo.getUrl().endsWith(".zip")) {
            if (updateVo.getCategory().equals(HotUpdateManager.REACT_NATIVE_CATEGORY)) {
                destFile = new File(HotUpdateFiles.getMd5FilePath(appContext, updateVo));
            } else {
                destFile = new File(HotUpdateFiles.getSourceDirPath(appContext, updateVo));
            }
        } else if (updateVo.getUrl().endsWith(".mp4")) {
            destFile = new File(HotUpdateFiles.getSourceFilePath(appContext, updateVo));
        }
        //资源是否准备好
        if (destFile == null) {
            //下载数据就是资源, 取缓存里面的资源
            if (isDownLoadFinish) {
                // A fresh download is reported as updated and a cache hit as added; both pass the
                // raw cached path.
                HotUpdateManager.this.notifyUpdateSuccess(HotUpdateManager.this.getSourcePath(updateVo), updateVo);
            } else {
                HotUpdateManager.this.notifyFileReady(HotUpdateManager.this.getSourcePath(updateVo), updateVo);
            }
        } else if (destFile.exists()) {
            //资源已准备好
            HotUpdateManager.this.notifyFileReady(destFile.getAbsolutePath(), updateVo);
        } else {
            //没有解压,相当于没有下载
            HotUpdateManager.this.notifyDownloaded(updateVo, getSourcePath(updateVo));
        }
    }

    /**
     * 分发资源
     */
    private void notifyFileReady(String zipPath, HotSourceVO hotSourceVo) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            listener.onHotSourceAdded(hotSourceVo.getCategory(), zipPath, hotSourceVo);
        }
    }

    private void notifyCategoryDone(String category) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            // Only listeners whose getCategory equals the category are told; the other notify
            // methods, except notifySourcesLoaded, broadcast to all.
            if (listener.getCategory().equals(category))
            listener.onCategoryDone(category);
        }
    }

    private void notifyDownloaded(HotSourceVO hotSourceVO,String sourcePath) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            listener.onHotSourceDownloaded(hotSourceVO,sourcePath);
        }
    }

    private void notifyUpdateSuccess(String zipPath, HotSourceVO hotSourceVo) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            listener.onHotSourceUpdated(hotSourceVo.getCategory(), zipPath, hotSourceVo);
        }
    }

    private void notifyFailed(String category, String message) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            listener.onFailure(category, message);
        }
    }

    private void notifyProgressListeners(String category, int progress) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            listener.onProgress(category, progress);
        }
    }

    private void notifySourcesLoaded(String category, List<HotSourceVO> sources) {
        for (int i = 0; i < listeners.size(); i++) {
            HotSourceCallback listener = listeners.get(i);
            if (listener.getCategory().equals(category))
            listener.onHotSourcesLoaded(sources);
        }
    }

    /**
     * 取消任务
     */
    public void destroy() {
        // Cancels all pending requests and drops listeners; the unzip callbacks and the static
        // instance are kept.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (CollectionUtils.isNotEmpty(listeners)) {
            listeners.clear();
        }
    }

    /**
     * 释放所有回调
     */
    public void clearCallbacks() {
        // Separate from destroy, which leaves these callbacks registered.
        unZipCallbacks.clear();
    }

    /**
     * 移除订阅者
     *
     */
    public void removeListener(HotSourceCallback listener) {

        // Removes by equals, matching how addListener checks for duplicates.
        if (listeners.indexOf(listener) >= 0)
            listeners.remove(listener);
    }

    /**
     * 发送category消息, 由handler请求对应的资源
     */
    public void postCategoryMessage(String category,int isJustDown) {
        // The request runs later on the looper bound to messageHandler, not on the caller's stack;
        // an isJustDown of 0 means just download.
        Message msg = new Message();
        msg.obj = category;
        msg.arg1 = isJustDown;
        messageHandler.sendMessage(msg);
    }

}
