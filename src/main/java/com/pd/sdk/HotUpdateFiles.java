/*
 * Builds file and directory paths for downloaded hot-update resources under a "hotupdate" folder,
 * resolved through DiskFileUtil. Unpacked sources and MD5 records are keyed by the resource's MD5.
 * A downloaded file is named after the last path segment of its URL.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.hotsources.bean.HotSourceVO;
import com.solneria.util.fileUtil.DiskFileUtil;

import java.io.File;

public class HotUpdateFiles {
    public static String getSourceDirPath(Context context, HotSourceVO hotSourceVO) {
        // Each resource version gets its own directory named by its MD5 under the hot-update
        // directory.
        return getHotUpdateDir(context) + File.separator + hotSourceVO.getMd5();
    }

    public static File getHotUpdateDir(Context context) {
        return DiskFileUtil.getFileDir(context, "hotupdate");
    }

    public static File getInternalDir(Context context) {
        // When no internal directory is available it falls back to the app file directory, and
        // returns null if both are null.
        File dir = DiskFileUtil.getInternalFileDir(context, "hotupdate");
        if (dir == null)
            dir = DiskFileUtil.getAppFileDir(context, "hotupdate");
        if (dir == null)
            return null;
        return dir;
    }

    public static String getSourceFilePath(Context context, HotSourceVO hotSourceVO) {
        String dir = DiskFileUtil.getFileDir(context, "hotupdate") + "";
        // The file name is the part of the URL after the last File.separator. For example,
        // ".../pkg/bundle.zip" yields "/bundle.zip".
        String fileName = File.separator + hotSourceVO.getUrl().substring(hotSourceVO.getUrl().lastIndexOf(File.separator) + 1);
        return dir + fileName;
    }

    public static String getMd5FilePath(Context context, HotSourceVO hotSourceVO) {
        // This returns null when getInternalDir finds no usable directory, so callers must check
        // for it.
        File dir = getInternalDir(context);
        if (dir == null)
            return null;

        return dir + File.separator + hotSourceVO.getMd5();
    }


}
