/*
 * Maps each key to one file under dir and stores values as UTF-8 JSON through Gson. Every method
 * except clear goes through file(key), so a key always finds the same file.
 */
package com.pd.sdk;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 磁盘缓存：每个 key 一个文件，对象以 JSON 保存，读取时按给定类型还原。
 */
public class DiskCache {
    private final File dir;
    private final Gson gson = new Gson();

    public DiskCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File file(String key) {
        try {
            // URL-encoding turns characters such as slashes into escapes, so "a/b" becomes the
            // single file name "a%2Fb". UTF-8 is always supported, so the catch only satisfies the
            // checked exception.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object load(String key, Type type) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean save(String key, Object value) {
        try {
            Files.write(file(key).toPath(), gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean containsKey(String key) {
        return file(key).isFile();
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
