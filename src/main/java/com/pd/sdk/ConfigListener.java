/*
 * Defines a listener with register/unregister hooks, key-change notification and a lookup over
 * several keys.
 */
package com.pd.sdk;

public interface ConfigListener {
   void register();

   void unRegister();

   void onConfigUpdate(String key);

   String getConfig(String... keys);
}
