package com.solneria.util.fileUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.core.content.PermissionChecker;

import com.pd.sdk.StringUtils;

import java.io.File;

/**
 * Every lookup creates the directory if it is missing. The result of mkdirs is ignored, so a
 * returned directory may still not exist.
 */
@Keep
public class DiskFileUtil {

    /**
     * 获取 总缓存 Cache 目录，外部优先，否则内部
     *
     * @return 目录 File
     */
    public static File getAppCacheDir(Context context, String category) {
        File file = getExternalCacheDir(context, category);
        if (file != null) {
            return file;
        }
        return getInternalCacheDir(context, category);
    }

    /**
     * App 文件目录，外部优先，否则内部
     *
     * @return 目录 File
     */
    public static File getAppFileDir(Context context, String category) {
        File file = getExternalFileDir(context, category);
        if (file != null) {
            return file;
        }
        return getInternalFileDir(context, category);
    }

    /**
     * 获取文件目录：外共有目录优先，其次 SD 中 APP 文件目录，最后内部文件目录
     *
     * @return 目录 File
     */
    public static File getFileDir(Context context, String category) {
        File file = getExternalPublicDir(context, category);
        if (file != null) {
            return file;
        }
        file = getExternalFileDir(context, category);
        if (file != null) {
            return file;
        }
        return getInternalFileDir(context, category);
    }

    /**
     * 获取 SD 卡上业务存储目录
     * 即 {@link #getExternalPublicDir(Context, String)}，否则 {@link #getExternalFileDir(Context, String)}
     *
     * @return 对应存储目录
     */
    public static File getSDFileDir(Context context, String category) {
        File file = getExternalPublicDir(context, category);
        if (file != null) {
            return file;
        }
        return getExternalFileDir(context, category);
    }

    /*
     *  InternalCacheDir    内部 Cache 目录
     *  ExternalCacheDir    SD  Cache 目录
     *  InternalFileDir     内部文件存储目录
     *  ExternalFileDir     SD 中 APP 的文件目录    (沙盒目录)
     *  ExternalPublicDir   SD 中的外部共有目录
     */
    /**
     * 获取 SD 卡上的 Cache 目录
     *
     * @return 目录 File，SD 卡不可用时为 null
     */
    public static File getExternalCacheDir(Context context, String category) {
        if (!isSdCardMounted()) {
            return null;
        }

        File file = null;
        // Below KitKat the external lookup yields null, so the callers fall back to internal
        // storage.
        if (!sdkBeforeKITKAT()) {
            file = getCategoryFile(category, context.getExternalCacheDir());
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 沙盒下 Cache 目录
     *
     * @param category 获取沙盒下的某文件夹 Cache
     * @return 沙盒下对应的 Cache 文件夹
     */
    public static File getInternalCacheDir(Context context, String category) {
        final File file = getCategoryFile(category, context.getCacheDir());
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * SD 卡上的 App 文件目录
     *
     * @param category 文件类别
     * @return SD卡上的APP文件存储目录
     */
    public static File getExternalFileDir(Context context, String category) {
        if (!isSdCardMounted()) {
            return null;
        }

        File file = null;
        if (!sdkBeforeKITKAT()) {
            // The category goes straight to the platform. A null category gives the app's root
            // external files directory.
            file = context.getExternalFilesDir(category);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 沙盒下 文件存储目录
     *
     * @param category 获取沙盒下的某文件夹 File
     * @return 沙盒下对应的文件夹
     */
    public static File getInternalFileDir(Context context, String category) {
        final File file = getCategoryFile(category, context.getFilesDir());
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 外共有存储目录
     *
     * @param category 共有文件夹下存储指定类别的目录
     * @return SD卡上的外共有存储目录，此处不提供权限申请，无权限时为 null
     */
    public static File getExternalPublicDir(Context context, String category) {
        // From Android R onward this always returns null, so getFileDir and getSDFileDir use the
        // app-specific directory instead.
        if (sdkAfterR() || !isSdCardMounted() || !isPermissionGranted(context)) {
            return null;
        }

        File file = getCategoryFile(category, Environment.getExternalStorageDirectory());
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * A null or empty category returns the base path unchanged. Otherwise the category becomes a
     * child of it; the leading separator still joins under the parent.
     */
    public static File getCategoryFile(String category, File path) {
        if (StringUtils.isNotEmpty(category)) {
            return new File(path, File.separator + category);
        }
        return path;
    }

    public static boolean sdkBeforeKITKAT() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean sdkAfterR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isPermissionGranted(Context context) {
        return PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        // Non-removable storage counts as available whatever its reported state. Only removable
        // storage must report MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(sdStatus) || !Environment.isExternalStorageRemovable();
    }
}
