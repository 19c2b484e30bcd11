/*
 * Checks a server for a newer APK, shows an update dialog, and then either installs an already
 * downloaded and verified APK or hands off to a download dialog. One shared instance keeps the
 * Context, the latest AutoUpdateVO and the target APK file between calls, so start,
 * startWithoutDialog or setContext must supply a Context before the request or any dialog runs.
 * The server reply goes from requestUpdate into showUpdateDialog. Its confirm button leads to
 * handleApkFile and then to installApk or showDownloadDialog. Its cancel button may exit the app
 * when ForceUpdateChecker reports a required update.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.solneria.template.TemplateApplication;
import com.solneria.template.bean.AutoUpdateVO;
import com.solneria.template.update.DownloadDialogFragment;
import com.solneria.template.update.UpdateDialogFragment;
import com.solneria.util.fileUtil.DiskFileUtil;
import com.bridelia.android_log_sdk.LogCollectorManager;
import com.bridelia.httpclient.response.HttpStatus;

import java.io.File;
import java.io.IOException;

/**
 * apk更新管理类
 */
public class ApkDownloader {

    private static final String TAG = "UpdateManager";
    /**
     * Preference key for a stored download id; handleApkFile writes -1 under it when no APK file
     * exists on disk.
     */
    public static final String DOWNLOAD_ID_KEY = "UPDATE_DOWNLOAD_ID";
    private Context context;
    /**
     * Absolute path of the download cache folder, filled by prepareApkDirectory; null when no
     * folder is returned, which handleApkFile reports as a storage error.
     */
    private String apkDir = "";
    private AutoUpdateVO updateInfo;
    /**
     * Target file for the current update, named after its MD5; set in showUpdateDialog and read
     * later by installApk.
     */
    private File apkFile;
    /**
     * False after startWithoutDialog, which turns an up-to-date reply into a toast and shows the
     * dialog for any update; start sets it back to true.
     */
    private boolean showDialog = true;
    /**
     * Passed to start; when it and showDialog are both true, the dialog appears only for a
     * required update.
     */
    private boolean isBack;
    private static ApkDownloader instance;
    private UpdateListener installPermissionListener;

    /**
     * Creates the shared instance on first use; the private constructor means every caller goes
     * through here.
     */
    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                instance = new ApkDownloader();
            }
        }
        return instance;
    }

    private ApkDownloader() {
    }

    /**
     * Stores the Context and starts a check; isBack and showDialog are assigned after checkUpdate
     * returns.
     */
    public void start(Context context, boolean isBack) {
        this.context = context;
        checkUpdate();
        this.isBack = isBack;
        showDialog = true;
    }

    /**
     * Accepts a local APK only when the info is present, the file exists, its byte length equals
     * getNewApkSize and its MD5 matches getNewApkMd5 ignoring case. The size test comes first, so
     * the file is hashed only when the sizes agree.
     */
    public boolean isApkValid(AutoUpdateVO autoUpdateVO, File file) {
        if (autoUpdateVO == null) {
            return false;
        }
        // apk文件是否已存在
        if (!isFileExists(file)) {
            return false;
        }
        // apk是否完整
        long localSize = file.length();
        long remoteSize = autoUpdateVO.getNewApkSize();
        if (localSize != remoteSize) {
            return false;
        }
        // 校验md5值
        String md5 = Md5Utils.md5File(file.getAbsolutePath());
        if (!md5.equalsIgnoreCase(autoUpdateVO.getNewApkMd5())) {
            return false;
        }
        return true;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // 更新
        requestUpdate(null);
    }

    /**
     * 请求检测更新
     */
    public void requestUpdate(final RouteCallback callback) {
        // The reply is handled in onNext; onFinish does nothing.
        HttpClientHelper.getInstance()
                .createService(AndroidUpdateApi.class)
                .fetchUpdate()
                .subscribe(new ApiSubscriber<HttpStatus<AutoUpdateVO>>(context) {
                    @Override
                    public void onNext(HttpStatus<AutoUpdateVO> updateHttpResult) {
                        // Stored even when null, so hasUpdate and getNewVersionName always reflect
                        // the latest reply.
                        updateInfo = updateHttpResult.getData();
                        hasUpdate();
                        // A caller-supplied callback is only notified; no toast, dialog or
                        // reminder follows.
                        if (callback != null) {
                            callback.onFinished();
                            return;
                        }
                        // With no update, the toast appears only for a check started by
                        // startWithoutDialog. Inside this anonymous subscriber, this.context is
                        // the subscriber's own field, not the outer one.
                        if (updateInfo == null || !updateInfo.isUpdate()) {
                            if (!showDialog) {
                                Toast.makeText(this.context, "您已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            boolean needsUpdate = ForceUpdateChecker.getInstance().needsUpdate(ApkInstaller.getVersionName(this.context));
                            // Example: start(ctx, true) leaves showDialog and isBack true, so
                            // without a required update the dialog is skipped and only the
                            // reminder event is sent; startWithoutDialog, start(ctx, false) or a
                            // required update each show it.
                            if (!showDialog || !isBack || needsUpdate) {
                                showUpdateDialog(updateInfo);
                            }
                            sendUpdateReminder();
                        }
                    }

                    @Override
                    public void onFinish() {}
                });
    }

    /**
     * 获取新版本名字
     */
    public String getNewVersionName() {
        // Empty string unless the last reply reports an update.
        String newVersionName = "";
        if (updateInfo != null && updateInfo.isUpdate()) {
            newVersionName = updateInfo.getVersionName();
        }
        return newVersionName;
    }

    /**
     * 下载APK
     */
    public long downloadApk(Context context, AutoUpdateVO updateInfo, String path) throws IOException {
        // Returns -1 without info; otherwise returns the value from DownloadHelper.startDownload,
        // using the app's label as the download title.
        if (updateInfo == null) return -1;

        // 获取应用名字
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String appName = applicationInfo.loadLabel(packageManager).toString();

        return DownloadHelper
                .getInstance(context)
                .startDownload(context,
                        updateInfo.getApkUrl(),
                        path,
                        appName,
                        "downloading...",
                        true);
    }

    /**
     * Replaces any fragment tagged "downloading dialog" and shows a DownloadDialogFragment for
     * filePath, passing on installPermissionListener. The cast needs a FragmentActivity, which
     * showUpdateDialog checks before building the dialog that leads here.
     */
    private void showDownloadDialog(String filePath) {
        DownloadDialogFragment dialogFragment;
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("downloading dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        dialogFragment = DownloadDialogFragment.newInstance(updateInfo, filePath);
        dialogFragment.setUpdateListener(installPermissionListener);
        try {
            dialogFragment.show(manager, "downloading dialog");
        } catch (Exception e) {
            // A failure from show is logged as a warning instead of propagating.
            LogCollectorManager.sharedInstance().recordWarn("下载进度宽创建异常" + e.getMessage() + "show downloadingdialog failure");
        }

    }

    public boolean isFileExists(File apkFile) {
        // apkFile must not be null.
        return apkFile.exists();
    }

    /**
     * Swaps the Context and starts a new check, keeping the current showDialog and isBack.
     */
    public void setContext(Context context) {
        this.context = context;
        checkUpdate();
    }

    public boolean hasUpdate() {
        return updateInfo != null && updateInfo.isUpdate();
    }

    /**
     * 弹出更新对话框
     */
    private void showUpdateDialog(final AutoUpdateVO updateInfo) {
        // Returns silently without a Context, update info or a FragmentActivity host, because the
        // dialog needs that activity's fragment manager.
        if (context == null || updateInfo == null) return;
        if (!(context instanceof FragmentActivity)) return;

        prepareApkDirectory(context);

        final String filePath = apkDir + File.separator + updateInfo.getNewApkMd5() + ".apk";
        apkFile = new File(filePath);

        // Checked once here; the confirm button uses this captured result even if the file changes
        // while the dialog is open.
        boolean apkValid = isApkValid(updateInfo, apkFile);

        final UpdateDialogFragment dialogFragment;
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // An earlier update dialog under the same tag is removed in this transaction, so only one
        // is shown.
        Fragment prev = manager.findFragmentByTag("updatedialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        dialogFragment = UpdateDialogFragment.newInstance(updateInfo, apkValid);

        // 下载
        dialogFragment.setConfirmListener(new RetryCallback() {
            @Override
            public void onRetry() {
                // With the system download manager enabled, installing or downloading goes ahead;
                // otherwise the user is sent to its settings screen. Either way the dialog closes.
                if(checkDownloadManagerEnabled()) {
                    handleApkFile(apkValid, apkFile);
                    LogCollectorManager.sharedInstance().recordInfo("点击更新");
                } else {
                    try {
                        openDownloadManagerSettings();
                        LogCollectorManager.sharedInstance().recordWarn("开启系统下载器");
                    } catch (Exception e) {
                        LogCollectorManager.sharedInstance().recordWarn("开启系统下载器失败，使用Bugly更新");
                    }
                }
                dialogFragment.dismissAllowingStateLoss();
            }
        });

        // 取消
        dialogFragment.setCancelListener(new DismissCallback() {
            @Override
            public void onDismiss() {
                // Closing may exit the whole app through handleSafeExit when an update is
                // required; the log records which case applied.
                dialogFragment.dismissAllowingStateLoss();
                handleSafeExit();
                boolean needsUpdate = ForceUpdateChecker.getInstance().needsUpdate(ApkInstaller.getVersionName(context));
                LogCollectorManager.sharedInstance().recordInfo(needsUpdate ? "安全退出" : "稍后更新");
            }
        });

        // Any exception from add or commit is discarded, and then no dialog appears.
        try {
            fragmentTransaction.add(dialogFragment, "updatedialog");
            fragmentTransaction.commit();
        } catch (Exception exception) {
        }
    }

    /**
     * Resolves the app cache Downloads folder through DiskFileUtil, creating it when it is missing
     * or not a directory, and stores its absolute path in apkDir, or null when no folder is
     * returned.
     */
    private void prepareApkDirectory(Context context) {
        // 判断下载目录是否存在
        File directory = DiskFileUtil.getAppCacheDir(context, Environment.DIRECTORY_DOWNLOADS);
        if (directory != null) {
            // 如果文件夹不存在新建该文件夹
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }
            apkDir = directory.getAbsolutePath();
        } else {
            apkDir = null;
        }
    }

    private void handleApkFile(boolean apkValid, File apkFile) {
        if (StringUtils.isEmpty(apkDir)) {
            Toast.makeText(context, "手机存储空间不足", Toast.LENGTH_SHORT).show();
            LogCollectorManager.sharedInstance().recordWarn("手机存储空间不足");
            return;
        }
        // 判断文件存在的条件是大小一致并且MD5校验通过
        if (apkValid) {
            LogCollectorManager.sharedInstance().recordWarn("apk存在");
            // Only on API 26 exactly is canRequestPackageInstalls checked here. Without that
            // permission installPermissionListener is called, so it must be set through
            // setInstallPermissionListener before this path runs.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                boolean installApk = context.getPackageManager().canRequestPackageInstalls();
                if (!installApk) {
                    // 跳转至安装位置应该权限页面
                    installPermissionListener.onPermissionRequired();
                    LogCollectorManager.sharedInstance().recordInfo("跳转安装位置应该权限页面");
                    return;
                }
                installApk();
                return;
            }
            installApk();
            return;
        } else if (!apkFile.exists()) {
            // 当apk不存在并且文件不存在
            LogCollectorManager.sharedInstance().recordInfo("apk不存在并且文件不存在");
            // A verified APK returns above and never gets here. When no file exists, the stored
            // download id is reset to -1; an existing but invalid file keeps its id. Both cases
            // fall through to the download dialog.
            PreferenceUtils.putLong(context, DOWNLOAD_ID_KEY, -1L);
        }

        // 下载
        showDownloadDialog(apkFile.getAbsolutePath());
    }

    /**
     * Exits the app only when update info exists and ForceUpdateChecker says the running version
     * needs the update; otherwise cancel just closes the dialog.
     */
    private void handleSafeExit() {
        boolean needsUpdate = ForceUpdateChecker.getInstance().needsUpdate(ApkInstaller.getVersionName(context));
        if (updateInfo != null && needsUpdate) {
            TemplateApplication.getInstance().exitApp();
        }
    }

    public void installApk() {
        // Does nothing until showUpdateDialog has set apkFile. The provider authority is the
        // package name plus ".fileprovider", e.g. com.example.app.fileprovider.
        if (context == null || apkFile == null) return;
        ApkInstaller.installApk(context, apkFile, ApkInstaller.getPackageName(context) + ".fileprovider");
        LogCollectorManager.sharedInstance().recordInfo("安装apk");
    }

    private boolean checkDownloadManagerEnabled() {
        try {
            // Reads the enabled state of the system downloads provider package. The three disabled
            // states count as off, and default or enabled as on. Any exception, such as the
            // package not being found, also counts as off, which sends the user to settings.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends the "showUpDataHotFindTabReminder" event with updata set to "0" through SdkBootstrap.
     * It runs for every reply that reports an update, whether or not the dialog is shown.
     */
    public void sendUpdateReminder() {
        WritableMap map = Arguments.createMap();
        map.putString("updata", "0");
        SdkBootstrap.getInstance().sendEvent("showUpDataHotFindTabReminder", map);
    }

    /**
     * showDialog is cleared before the request starts, so the reply shows the dialog for any
     * update and a toast when there is none.
     */
    public void startWithoutDialog(Context context) {
        this.context = context;
        showDialog = false;
        checkUpdate();
    }

    private void openDownloadManagerSettings() {
        Toast.makeText(context, "检测到下载管理器已停用,请启用!", Toast.LENGTH_LONG).show();
        // Opens the system app-details screen for the downloads provider. Exceptions from
        // startActivity reach the confirm handler, which logs them.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
        context.startActivity(intent);
    }
    public void setInstallPermissionListener(UpdateListener settingListener) {
        installPermissionListener = settingListener;
    }
    /**
     * Invoked when installing on API 26 needs the install permission; handleApkFile calls it, and
     * the download dialog receives it through setUpdateListener.
     */
    public interface UpdateListener {
        void onPermissionRequired();
    }

}
