/*
 * Runs in the background to remove cached hot-update resources the server no longer lists, logging
 * a start record, each non-empty batch of deletions and an end record through LogCollectorManager
 * under one tag. It expects two CompareList arguments: the first names downloaded zip files, the
 * second unzipped resources. It sweeps three directories in turn: .0 files in the download
 * directory against the first list, then subdirectories and .mp4 files in the unzip directory and
 * subdirectories in the RN directory, both against the second list.
 */
package com.pd.sdk;

import android.os.AsyncTask;

import com.solneria.hotsources.bean.CompareList;
import com.bridelia.android_log_sdk.LogCollectorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceDeleteTask extends AsyncTask<CompareList, Integer, Boolean> {

    public static final String RESOURCE_DELETE_TAG = "resource_delete_task";

    /**
     * 下载的zip包的存放路径
     */
    private File downloadDirectory;
    /**
     * 资源解压目录
     */
    private File unzipDirectory;

    /**
     * rn 解压目录
     */
    private File rnUnzipDirectory;

    /**
     * Any of the three directories may be null or absent; that sweep is then skipped.
     */
    public ResourceDeleteTask(File downloadDirectory, File unzipDirectory, File rnUnZipDirectory) {
        this.downloadDirectory = downloadDirectory;
        this.unzipDirectory = unzipDirectory;
        this.rnUnzipDirectory = rnUnZipDirectory;
    }

    @Override
    public Boolean doInBackground(CompareList... lists) {
        // With fewer than two lists there is nothing to compare against, so it returns true
        // without deleting or logging; lists beyond the second are ignored.
        if (lists == null || lists.length < 2) {
            return true;
        }
        StringBuffer sbRes = new StringBuffer();
        // 打印一条开始删除的日志
        Map<String, String> params = new HashMap<>();
        params.put("type", "resource_delete_start");
        LogCollectorManager.sharedInstance().recordInfo(RESOURCE_DELETE_TAG, params);

        // CompareList is assignable to ArrayList<String>, so zip files are matched by exact name
        // with contains, while the unzip list is queried through containsFile.
        ArrayList<String> serverZipResFiles = lists[0];
        CompareList serverUnzipResFiles = lists[1];
        //删除多余的.0文件
        if (downloadDirectory != null && downloadDirectory.exists()) {
            File[] files = downloadDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    String fileName = file.getName();
                    // 如果某个local文件没有在server列表中，那么删除该本地文件
                    if (file.isFile() && fileName.endsWith(".0") && !serverZipResFiles.contains(fileName)) {
                        FileUtils.delete(file);
                        // Deleted names are joined with trailing commas, e.g. "a.0,b.0,", and
                        // logged once after the loop.
                        sbRes.append(fileName);
                        sbRes.append(",");
                    }
                }
            }
        }

        // Skipped when nothing was deleted, so an empty sweep adds no log record.
        if (StringUtils.isNotEmpty(sbRes.toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "resource_delete_.0");
            map.put("desc", "resource_delete_.0=" + sbRes.toString());
            LogCollectorManager.sharedInstance().recordInfo(RESOURCE_DELETE_TAG, map);
        }

        //删除本地多余的升级资源文件（mp4或者目录）
        StringBuffer sbDelete = new StringBuffer();
        if (unzipDirectory != null && unzipDirectory.exists()) {
            File[] fs = unzipDirectory.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    String fileName = f.getName();
                    // Directories are removed whatever their name, whereas plain files only when
                    // they end in .mp4.
                    if (f.isDirectory()) {

                        if (!serverUnzipResFiles.containsFile(fileName)) {
                            FileUtils.delete(f);
                            sbDelete.append(fileName);
                            sbDelete.append(",");
                        }
                    } else {
                        if (fileName.endsWith(".mp4") && !serverUnzipResFiles.containsFile(fileName)) {
                            FileUtils.delete(f);
                            sbDelete.append(fileName);
                            sbDelete.append(",");
                        }
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(sbDelete.toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "resource_delete_mUnzipDirectory");
            map.put("desc", "resource_delete_mUnzipDirectory=" + sbDelete.toString());
            LogCollectorManager.sharedInstance().recordInfo(RESOURCE_DELETE_TAG, map);
        }

        //删除本地多余的rn升级资源
        StringBuffer sbRNDire = new StringBuffer();
        // Only subdirectories are considered here; plain files in the RN directory are kept.
        if (rnUnzipDirectory != null && rnUnzipDirectory.exists()) {
            File[] listFiles = rnUnzipDirectory.listFiles();
            if (listFiles != null) {
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    File mFile = listFiles[i];
                    String fileName = mFile.getName();
                    //如果是目录
                    if (mFile.isDirectory()) {
                        if (!serverUnzipResFiles.containsFile(fileName)) {
                            sbRNDire.append(mFile.getName());
                            sbRNDire.append(",");
                            FileUtils.delete(mFile);
                        }
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(sbRNDire.toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "rn_delete_directory");
            map.put("desc", "rn_delete_directory=" + sbRNDire.toString());
            LogCollectorManager.sharedInstance().recordInfo(RESOURCE_DELETE_TAG, map);
        }

        // 打印结束删除的日志
        Map<String, String> endParams = new HashMap<>();
        endParams.put("type", "resource_delete_end");
        LogCollectorManager.sharedInstance().recordInfo(RESOURCE_DELETE_TAG, endParams);
        // The result is true on every path, including when no directory exists.
        return true;

    }
}
