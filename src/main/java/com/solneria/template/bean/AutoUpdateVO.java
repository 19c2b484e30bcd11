/*
 * Carries one update check's result: whether an update exists, the app name, where to fetch the
 * APK, its expected MD5 and byte size, the release notes and the new version's name and code.
 * Being Serializable lets it travel in a Bundle, as DownloadDialogFragment.newInstance does. The
 * fragment reads the size for its progress bar and hands the whole object to the downloader and to
 * the validity check.
 */
package com.solneria.template.bean;

import java.io.Serializable;

public class AutoUpdateVO implements Serializable {


    private boolean update;
    private String appName;
    private String apkUrl;
    /**
     * Passed with the downloaded file to ApkDownloader.isApkValid before installing.
     */
    private String newApkMd5;
    /**
     * A byte count; DownloadDialogFragment casts it to int for the progress bar maximum and
     * compares downloaded bytes against it.
     */
    private long newApkSize;
    private String updateLog;
    private String versionName;
    private int versionCode;

    public String getApkUrl() {
        return apkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getNewApkMd5() {
        return newApkMd5;
    }

    public long getNewApkSize() {
        return newApkSize;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNewApkMd5(String newApkMd5) {
        this.newApkMd5 = newApkMd5;
    }

    public void setNewApkSize(long newApkSize) {
        this.newApkSize = newApkSize;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
