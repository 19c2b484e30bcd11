/*
 * Singleton wrapper around one private SharedPreferences file named by PREFS_NAME. init must run
 * before any getter or setter, because prefs starts null. Each setter opens an editor, writes one
 * key and commits. Each getter returns the passed default when the key is absent.
 */
package com.pd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class RnPreferences {


    private static final String PREFS_NAME = "rn_key";
    private static RnPreferences instance = null;
    private SharedPreferences prefs;

    private RnPreferences() {
    }

    public static RnPreferences getInstance() {
        // Lazy creation with a second null check inside the lock, so two threads racing past the
        // first check still build only one instance.
        if (instance == null) {
            synchronized (RnPreferences.class) {
                if (instance == null) {
                    instance = new RnPreferences();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        // Calling init again rebinds to the file from the new context.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a boolean that is ignored here; the same holds
        // for every setter below.
        editor.commit();
    }

    public void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The Long is unboxed for putLong, so a null value cannot be passed; the same applies to the
     * Long default in getLong and the Boolean in setBoolean and getBoolean.
     */
    public void setLong(String key, Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, Boolean value) {
        return prefs.getBoolean(key, value);
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public Long getLong(String key, Long value) {
        return prefs.getLong(key, value);
    }


}
