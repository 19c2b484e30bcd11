package com.pd.sdk;

public class StorageUtil {

    /**
     * Whether the device encrypts its storage per file (ro.crypto.type is "file").
     */
    public static boolean isFbeSupported() {
        try {
            // SystemProperties is a hidden API, so it is reached by reflection. Any failure, a
            // missing class included, counts as not file-based.
            Object type = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.crypto.type");
            return "file".equals(type);
        } catch (Exception e) {
            PushLogger.warn("isFbeSupported--Exception:" + e.getMessage());
            return false;
        }
    }
}
