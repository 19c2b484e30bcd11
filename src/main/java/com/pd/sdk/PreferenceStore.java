/*
 * Persists SDK settings through a process-wide singleton, in one private SharedPreferences file
 * named shared_msg_sdk. The instance is built on the first getInstance call and takes its Context
 * from McsPushClient at that moment. When StorageUtil reports file-based encryption and the API
 * level is at least N, it uses device-protected storage; otherwise it uses the application
 * context. Without a context, every getter returns its default and every setter does nothing. The
 * generic int and long setters write with apply, while the named string and boolean setters use
 * commit.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceStore {
    private static final String PREFS_NAME = "shared_msg_sdk";
    private static final String KEY_DEFAULT_CHANNEL_CREATED = "hasDefaultChannelCreated";
    private static final String KEY_LAST_UPLOAD_UNIQUE_ID = "lastUploadInfoUniqueID";
    private static final String KEY_LAST_UPLOAD_SDK_VERSION = "lastUpLoadInfoSDKVersionName";
    private static final String KEY_DECRYPT_TAG = "decryptTag";

    private Context context;
    private SharedPreferences preferences;
    private Object lock = new Object();

    /**
     * The context is assigned only here. If McsPushClient has no app context yet, the store stays
     * without preferences for the life of the process.
     */
    private PreferenceStore() {
        Context tempContext = McsPushClient.getInstance().getAppContext();
        if (tempContext != null) {
            context = getStorageContext(tempContext);
        }
        if (context != null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    private Context getStorageContext(final Context context) {
        final boolean fbe = StorageUtil.isFbeSupported();
        PushLogger.verbose("fbeVersion is " + fbe);
        if (fbe && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Device-protected storage can be read before the user first unlocks the device, and
            // it is a separate area: values saved through the application context are not visible
            // here.
            return context.createDeviceProtectedStorageContext();
        } else {
            return context.getApplicationContext();
        }
    }

    /**
     * Holder is initialised on the first call, so construction is deferred and made thread-safe by
     * class initialisation.
     */
    public static PreferenceStore getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The unlocked read returns the cached instance, and the lock guards creation; the result is
     * null when no context was obtained.
     */
    private SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        }
        synchronized (lock) {
            if (preferences == null && context != null) {
                preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            // apply queues the write asynchronously and reports no result.
            editor.apply();
        }
    }

    public int getInt(String key, int defValue) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getInt(key, defValue);
        }
        return defValue;
    }

    public int getInt(String key) {
        SharedPreferences sp = getPreferences();
        // A missing key and absent preferences both read as 0.
        int value = 0;
        if (sp != null) {
            value = sp.getInt(key, 0);
        }
        return value;
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public long getLong(String key, long defValue) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            return sp.getLong(key, defValue);
        }
        return defValue;
    }

    public long getLong(String key){
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // The default here is PushDefaults.DEFAULT_VALUE rather than 0.
            return sp.getLong(key, PushDefaults.DEFAULT_VALUE);
        }
        return PushDefaults.DEFAULT_VALUE;
    }

    public void setLastUploadUniqueId(String unique) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            sp.edit().putString(KEY_LAST_UPLOAD_UNIQUE_ID, unique).commit();
        }
    }

    public String getLastUploadUniqueId() {
        SharedPreferences sp = getPreferences();
        String unique = "";
        if (sp != null) {
            unique = sp.getString(KEY_LAST_UPLOAD_UNIQUE_ID,"");
        }
        return unique;
    }

    public boolean isDefaultChannelCreated() {
        SharedPreferences sp = getPreferences();
        boolean created = false;
        if (sp != null) {
            created = sp.getBoolean(KEY_DEFAULT_CHANNEL_CREATED, false);
        }
        return created;
    }

    public void setDefaultChannelCreated(boolean created) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putBoolean(KEY_DEFAULT_CHANNEL_CREATED, created).commit();
        }
    }

    public void setLastUploadSdkVersionName() {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // Stores the fixed literal "3.0.0"; the method takes no argument.
            sp.edit().putString(KEY_LAST_UPLOAD_SDK_VERSION, "3.0.0").commit();
        }
    }

    public String getLastUploadSdkVersionName() {
        SharedPreferences sp = getPreferences();
        String name = "";
        if (sp != null) {
            name = sp.getString(KEY_LAST_UPLOAD_SDK_VERSION, "");
        }
        return name;
    }

    public void setDecryptTag(String tag) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putString(KEY_DECRYPT_TAG, tag).commit();
        }
    }

    public String getDecryptTag() {
        SharedPreferences sp = getPreferences();
        // Falls back to "DES" both when the key is absent and when no preferences are available.
        String tag = "DES";
        if (sp != null) {
            tag = sp.getString(KEY_DECRYPT_TAG, "DES");
        }
        return tag;
    }

    public static class Holder {
        public static PreferenceStore INSTANCE = new PreferenceStore();
        private Holder() {}
    }

}
