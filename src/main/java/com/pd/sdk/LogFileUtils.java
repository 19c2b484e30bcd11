/*
 * Path and file helpers for the file log: joining a folder and a name, appending UTF-8 text,
 * trimming a file to its tail, and splitting names at the last dot.
 */
package com.pd.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers of the file log.
 */
public class LogFileUtils {

    /**
     * "" without a file name, the name alone without a folder.
     */
    public static String joinPath(String dirName, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (TextUtils.isEmpty(dirName)) {
            return fileName;
        }
        // For example, ("app", "net.log") gives "app/net.log" with Android's / separator.
        return dirName + File.separator + fileName;
    }

    /**
     * Appends the text (UTF-8) to the file, making its folder when missing.
     */
    public static void appendText(String text, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The mkdirs result is not checked; a failure surfaces as the IOException from opening the
        // stream below.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // true opens the file in append mode and creates it when missing.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // Write failures are printed and dropped, so callers are not told.
            e.printStackTrace();
        }
    }

    /**
     * A file longer than maxSize keeps only its last shrinkSize bytes.
     */
    public static void trimToTail(String path, int maxSize, int shrinkSize) {
        File file = new File(path);
        // This also covers a missing file; a file exactly maxSize bytes long is kept whole.
        if (!file.exists() || file.length() <= maxSize) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Never reads more than the file holds. For example, a length of 1200 with shrinkSize
            // 500 keeps bytes 700 to 1199.
            byte[] tail = new byte[(int) Math.min(shrinkSize, raf.length())];
            raf.seek(raf.length() - tail.length);
            raf.readFully(tail);
            // setLength(0) also moves the file pointer back to 0, so the tail is written from the
            // start of the file.
            raf.setLength(0);
            raf.write(tail);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getFileName(String path) {
        // With no separator, lastIndexOf returns -1 and the whole path is returned.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static boolean hasExtension(String fileName) {
        // Requiring > 0 means a leading dot, as in ".log", is not taken as an extension.
        return fileName.lastIndexOf('.') > 0;
    }

    public static String removeExtension(String fileName) {
        // Cuts at the last dot, so "a.tar.gz" gives "a.tar".
        return hasExtension(fileName) ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
    }

    public static String getExtension(String fileName) {
        // Takes the text after the last dot, so "a.tar.gz" gives "gz"; a name without an extension
        // gives "".
        return hasExtension(fileName) ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
    }
}
