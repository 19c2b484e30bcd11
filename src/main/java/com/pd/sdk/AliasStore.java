package com.pd.sdk;

/**
 * Keeps the account the push is bound to beside the push token.
 */
public class AliasStore {

    public static void setAlias(String alias) {
        // commit() writes synchronously, whereas apply() would return before the write.
        MixPushPrefs.getPreferences().edit().putString("k_mix_push_alias", alias).commit();
    }
}
