/*
 * Static file helpers: a recursive delete of a file or a whole folder tree, and reading an asset
 * as UTF-8 text.
 */
package com.pd.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除文件或整个目录
     */
    public static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and only the delete below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because deleting a folder fails while it still has entries;
        // the boolean result is ignored.
        file.delete();
    }

    /**
     * 读取 assets 下的文本文件（UTF-8）；文件不存在或读取失败时返回 null。
     */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multi-byte character split across two
            // 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
