/*
 * Wraps path-to-File conversion, existence checks and length lookups of java.io.File in
 * overridable instance methods.
 */
package com.pd.sdk;

import java.io.File;

public class FileHelper {

    public boolean fileExists(File file) {
        return file.exists();
    }

    public File toFile(String file) {
        return new File(file);
    }

    public long fileLength(File file) {
        return file.length();
    }
}
