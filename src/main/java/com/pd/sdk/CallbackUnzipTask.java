/*
 * Runs as an AsyncTask: doInBackground checks the source's MD5 and unpacks it entry by entry into
 * destPath, then onPostExecute passes the Boolean result and destPath to the callback on the main
 * thread. The fields are fixed at construction, so one task handles one file.
 */
package com.pd.sdk;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Checks a downloaded file against its MD5, unpacks it (a zip) into the destination directory,
 * then tells the callback, if any, whether it worked, with the destination path. A failed unpack
 * leaves no destination behind.
 */
public class CallbackUnzipTask extends AsyncTask<Void, Void, Boolean> {

    private final String md5;
    private final UnzipCallback callback;
    private final String sourcePath;
    private final String destPath;

    public CallbackUnzipTask(String md5, UnzipCallback callback, String sourcePath, String destPath) {
        this.md5 = md5;
        this.callback = callback;
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A mismatch returns false before destPath is created or written.
        if (!StringUtils.equalsNullSafe(md5, Md5Utils.md5File(sourcePath))) {
            return false;
        }
        File dest = new File(destPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(sourcePath))) {
            dest.mkdirs();
            byte[] buffer = new byte[8192];
            // Each entry name is resolved under dest. Directory entries only create the folder.
            // File entries first create their parent, since an archive may list a file without its
            // directory entry.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies the current entry through the shared 8 KB buffer until read signals
                    // the entry's end.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            FileUtils.delete(dest);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (callback != null) {
            callback.onResult(isSuccess, destPath);
        }
    }
}
