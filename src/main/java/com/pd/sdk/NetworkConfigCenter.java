/*
 * Holds process-wide network settings in static volatile fields, so getters see a setter's write
 * without locking. Three settings (cache flag, local instance, SPDY on bind failure) are also
 * written to the default SharedPreferences by their setters, and loadPreferences reads them back.
 * That restore needs NetworkSdkSetting's context to be available. Host and URL lists arrive as
 * JSON strings. Each is parsed into a new collection and published with a single field assignment,
 * so readers see either the old set or the new one, never a half-built one. An empty string sets a
 * list to null, and every lookup on a null list returns false.
 */
package com.pd.sdk;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.dispatch.HttpDispatcher;
import anet.channel.strategy.utils.c;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfigCenter {
   public static final String SESSION_ASYNC_OPTIMIZE_KEY = "SESSION_ASYNC_OPTIMIZE";
   public static final String SERVICE_OPTIMIZE_KEY = "SERVICE_OPTIMIZE";
   private static volatile boolean spdyEnabled = true;
   private static volatile boolean sslEnabled = true;
   private static volatile boolean asyncOptimizeEnabled = true;
   private static volatile boolean optimizeEnabled = true;
   private static volatile boolean degradeEnabled = false;
   private static volatile boolean httpsEnabled = true;
   private static volatile boolean rttEnabled = false;
   // Marker value: a host mapped to this list matches every path
   private static final List<String> WILDCARD_HOSTS = new ArrayList<>();
   private static volatile int maxRetryCount = 5;
   private static volatile int connectTimeout = 10000;
   private static volatile boolean dnsEnabled = true;
   private static volatile boolean debugEnabled = false;
   /**
    * Persisted under "Cache.Flag". Changing it through setCacheFlag wipes the whole HTTP cache.
    */
   private static volatile long cacheFlag = 0L;
   private static volatile int idleTimeout = 60000;
   /**
    * Maps an exact host key to path prefixes, or to WILDCARD_HOSTS. Null means no host is
    * whitelisted.
    */
   private static volatile ConcurrentHashMap<String, List<String>> whiteUrlMap;
   /**
    * Holds whole URLs that are compared ignoring case. Null means the list is empty.
    */
   private static volatile CopyOnWriteArrayList<String> requestWhiteList;
   /**
    * Holds hosts parsed from the "host" array by updateHostList. Null means the list is empty.
    */
   private static volatile CopyOnWriteArrayList<String> hostList = null;
   private static volatile ConcurrentHashMap<String, List<String>> degradeUrlMap = null;
   private static volatile boolean dispatchEnabled = true;
   private static volatile boolean traceEnabled = false;
   private static volatile boolean localInstanceEnabled = false;
   private static volatile boolean allowSpdyWhenBindFailed = true;
   private static volatile boolean quicEnabled = true;
   /**
    * Holds the listener currently registered. setConfigListener always unregisters this one before
    * it replaces it.
    */
   private static volatile ConfigListener configListener;

   public static boolean isTraceEnabled() {
      return traceEnabled;
   }

   /**
    * The true branch turns on debug, widens the normal thread pool to 16, and registers one preset
    * HTTP/2 session. The false branch only turns debug off and sets the pool to 6.
    */
   public static void setHighPerformance(boolean isHighPerformance) {
      if (isHighPerformance) {
         setDebugEnabled(true);
         ThreadPoolExecutorFactory.setNormalExecutorPoolSize(16);
         AwcnConfig.registerPresetSessions(
            "[{\"host\":\"trade-acs.m.taobao.com\", \"protocol\":\"http2\", \"rtt\":\"0rtt\", \"publicKey\": \"acs\", \"isKeepAlive\":true}]"
         );
      } else {
         setDebugEnabled(false);
         ThreadPoolExecutorFactory.setNormalExecutorPoolSize(6);
      }
   }

   public static int getIdleTimeout() {
      return idleTimeout;
   }

   public static int getConnectTimeout() {
      return connectTimeout;
   }

   public static int getMaxRetryCount() {
      return maxRetryCount;
   }

   public static boolean isDegradeEnabled() {
      // Degrade counts only while optimization is on. With degradeEnabled true and optimizeEnabled
      // false, this returns false.
      return optimizeEnabled ? degradeEnabled : false;
   }

   /**
    * The defaults match the field initializers, so a fresh install keeps the built-in values.
    * cacheFlag is assigned here directly and does not clear the cache the way setCacheFlag does.
    */
   public static void loadPreferences() {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
      cacheFlag = preferences.getLong("Cache.Flag", 0L);
      localInstanceEnabled = preferences.getBoolean("CHANNEL_LOCAL_INSTANCE_ENABLE", false);
      allowSpdyWhenBindFailed = preferences.getBoolean("ALLOW_SPDY_WHEN_BIND_SERVICE_FAILED", true);
   }

   public static boolean isAllowSpdyWhenBindFailed() {
      return allowSpdyWhenBindFailed;
   }

   public static boolean isRttEnabled() {
      return rttEnabled;
   }

   /**
    * Needs a whole-string match, ignoring case. A prefix or substring of a listed URL does not
    * match.
    */
   public static boolean isRequestWhiteListed(String url) {
      if (TextUtils.isEmpty(url)) {
         return false;
      } else {
         // The field is read once into a local, so a concurrent update that sets it to null cannot
         // affect the check and loop below.
         CopyOnWriteArrayList<String> whiteList = requestWhiteList;
         if (whiteList == null) {
            return false;
         } else {
            for (String entry : whiteList) {
               if (url.equalsIgnoreCase(entry)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   public static boolean isLocalInstanceEnabled() {
      return localInstanceEnabled;
   }

   public static boolean isQuicEnabled() {
      return quicEnabled;
   }

   public static boolean isHttpsEnabled() {
      return httpsEnabled;
   }

   public static boolean isDebugEnabled() {
      return debugEnabled;
   }

   public static boolean isOptimizeEnabled() {
      return optimizeEnabled;
   }

   public static boolean isAsyncOptimizeEnabled() {
      return asyncOptimizeEnabled;
   }

   /**
    * Compares the statistic's host against hostList, ignoring case. A null statistic, an empty
    * host, or no list each give false.
    */
   public static boolean isHostInList(RequestStatistic rs) {
      if (rs == null) {
         return false;
      } else {
         CopyOnWriteArrayList<String> hosts = hostList;
         if (hosts == null) {
            return false;
         } else if (TextUtils.isEmpty(rs.host)) {
            return false;
         } else {
            for (String host : hosts) {
               if (rs.host.equalsIgnoreCase(host)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   public static boolean isDispatchEnabled() {
      return dispatchEnabled;
   }

   public static boolean isDnsEnabled() {
      return dnsEnabled;
   }

   public static void setDegradeEnabled(boolean enable) {
      degradeEnabled = enable;
   }

   public static boolean isSpdyEnabled() {
      return spdyEnabled;
   }

   public static boolean isSslEnabled() {
      return sslEnabled;
   }

   /**
    * The host lookup is an exact, case-sensitive map key. After it, "*" accepts every path, and
    * otherwise the path must start with one of the listed prefixes. With key h mapped to ["/api"],
    * h/api/v1 matches and h/web does not.
    */
   public static boolean isDegradeUrl(HttpUrl url) {
      if (url == null) {
         return false;
      } else {
         ConcurrentHashMap<String, List<String>> urlMap = degradeUrlMap;
         if (urlMap == null) {
            return false;
         } else {
            // A host absent from the map gives null here, and the method returns false.
            List<String> paths = urlMap.get(url.host());
            if (paths == null) {
               return false;
            } else if (paths == WILDCARD_HOSTS) {
               return true;
            } else {
               for (String path : paths) {
                  if (url.path().startsWith(path)) {
                     return true;
                  }
               }

               return false;
            }
         }
      }
   }

   /**
    * Uses the same host-then-prefix rules as isDegradeUrl, applied to whiteUrlMap.
    */
   public static boolean isWhiteUrl(HttpUrl url) {
      if (url == null) {
         return false;
      } else {
         ConcurrentHashMap<String, List<String>> urlMap = whiteUrlMap;
         if (urlMap == null) {
            return false;
         } else {
            List<String> paths = urlMap.get(url.host());
            if (paths == null) {
               return false;
            } else if (paths == WILDCARD_HOSTS) {
               return true;
            } else {
               for (String path : paths) {
                  if (url.path().startsWith(path)) {
                     return true;
                  }
               }

               return false;
            }
         }
      }
   }

   /**
    * Runs only in the target process. In any other process the string is not even parsed.
    */
   public static void addHostsFromJson(String hosts) {
      if (GlobalAppRuntimeInfo.isTargetProcess()) {
         try {
            JSONArray array = new JSONArray(hosts);
            int length = array.length();
            ArrayList<String> hostNames = new ArrayList<>(length);

            for (int i = 0; i < length; ++i) {
               String host = array.getString(i);
               // Only entries that c.c accepts are passed on. Any other entry is skipped quietly.
               if (c.c(host)) {
                  hostNames.add(host);
               }
            }

            // The filtered hosts go to the dispatcher in one call. Malformed JSON is logged, and
            // no hosts are added.
            HttpDispatcher.getInstance().addHosts(hostNames);
         } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse hosts failed", null, e, new Object[0]);
         }
      }
   }

   /**
    * The in-memory value changes at once. apply() writes to disk asynchronously, and
    * loadPreferences restores the value on the next start.
    */
   public static void setAllowSpdyWhenBindFailed(boolean allow) {
      allowSpdyWhenBindFailed = allow;
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("ALLOW_SPDY_WHEN_BIND_SERVICE_FAILED", allowSpdyWhenBindFailed);
      editor.apply();
   }

   public static void setIdleTimeout(int timeout) {
      idleTimeout = timeout;
   }

   public static void setTraceEnabled(boolean enable) {
      traceEnabled = enable;
   }

   public static void setRttEnabled(boolean enable) {
      rttEnabled = enable;
   }

   /**
    * Acts only on a real change. Going from 0 to 1 persists 1 and clears all cached responses, and
    * calling again with 1 does nothing.
    */
   public static void setCacheFlag(long flag) {
      if (flag != cacheFlag) {
         ALog.i("anet.NetworkConfigCenter", "set cache flag", null, "old", cacheFlag, "new", flag);
         cacheFlag = flag;
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
         SharedPreferences.Editor editor = preferences.edit();
         editor.putLong("Cache.Flag", cacheFlag);
         editor.apply();
         // A new flag value makes existing entries stale, so the whole cache is dropped.
         anetwork.channel.cache.CacheManager.clearAllCache();
      }
   }

   public static void setLocalInstanceEnabled(boolean enable) {
      localInstanceEnabled = enable;
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("CHANNEL_LOCAL_INSTANCE_ENABLE", localInstanceEnabled);
      editor.apply();
   }

   public static void setConnectTimeout(int timeout) {
      connectTimeout = timeout;
   }

   public static void setHttpsEnabled(boolean enable) {
      httpsEnabled = enable;
   }

   public static void setQuicEnabled(boolean enable) {
      quicEnabled = enable;
   }

   /**
    * Expects a JSON object that maps each host to "*" or to an array of path prefixes. Non-string
    * array items are dropped, hosts left with no string paths are dropped, and values of any other
    * type are ignored.
    */
   public static void updateDegradeUrlList(String list) {
      if (ALog.isPrintLog(2)) {
         ALog.i("anet.NetworkConfigCenter", "setDegradeRequestList", null, "Degrade List", list);
      }

      if (TextUtils.isEmpty(list)) {
         degradeUrlMap = null;
      } else {
         ConcurrentHashMap<String, List<String>> urlMap = new ConcurrentHashMap<>();

         try {
            JSONObject json = new JSONObject(list);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
               String host = keys.next();
               Object value = json.get(host);

               // A JSONException here is caught for this host only, so the remaining hosts are
               // still read.
               try {
                  if ("*".equals(value)) {
                     urlMap.put(host, WILDCARD_HOSTS);
                     continue;
                  }

                  if (value instanceof JSONArray) {
                     JSONArray array = (JSONArray)value;
                     int length = array.length();
                     ArrayList<String> paths = new ArrayList<>(length);

                     for (int i = 0; i < length; ++i) {
                        Object item = array.get(i);
                        if (item instanceof String) {
                           paths.add((String)item);
                        }
                     }

                     if (!paths.isEmpty()) {
                        urlMap.put(host, paths);
                     }
                  }
               } catch (JSONException e) {
               }
            }
         } catch (JSONException e) {
            // After an outer parse failure, urlMap is still empty when it is assigned below. Every
            // later isDegradeUrl call then returns false.
            ALog.e("anet.NetworkConfigCenter", "parse jsonObject failed", null, e, new Object[0]);
         }

         // The fully built map is published in one write, so readers never see it partly filled.
         degradeUrlMap = urlMap;
      }
   }

   public static void setDebugEnabled(boolean enable) {
      debugEnabled = enable;
   }

   public static void setOptimizeEnabled(boolean enable) {
      optimizeEnabled = enable;
   }

   @Deprecated
   public static void setLegacyFlag(boolean spdy) {
   }

   /**
    * Unregisters the old listener before registering the new one. Passing null just unregisters.
    * Passing the current listener again unregisters it and then registers it again.
    */
   public static void setConfigListener(ConfigListener listener) {
      if (configListener != null) {
         configListener.unRegister();
      }

      if (listener != null) {
         listener.register();
      }

      configListener = listener;
   }

   /**
    * Expects an object of the form {"host":[...]}. Malformed JSON or a missing "host" key is
    * logged, and the previous hostList is kept.
    */
   public static void updateHostList(String list) {
      if (TextUtils.isEmpty(list)) {
         hostList = null;
         return;
      }

      try {
         JSONObject json = new JSONObject(list);
         JSONArray array = json.getJSONArray("host");
         int length = array.length();
         CopyOnWriteArrayList<String> hosts = new CopyOnWriteArrayList<>();

         for (int i = 0; i < length; ++i) {
            String host = array.getString(i);
            // Hosts are kept only when c.c accepts them, the same filter addHostsFromJson uses.
            if (c.c(host)) {
               hosts.add(host);
            }
         }

         // The list is assigned only after parsing succeeds, unlike the URL maps, which are
         // replaced even on failure.
         hostList = hosts;
      } catch (JSONException e) {
         ALog.e("anet.NetworkConfigCenter", "parse hosts failed", null, e, new Object[0]);
      }
   }

   public static void setAsyncOptimizeEnabled(boolean enable) {
      asyncOptimizeEnabled = enable;
   }

   public static void setDispatchEnabled(boolean enable) {
      dispatchEnabled = enable;
   }

   public static void setSpdyEnabled(boolean enable) {
      ALog.i("anet.NetworkConfigCenter", "[setSpdyEnabled]", null, "enable", enable);
      spdyEnabled = enable;
   }

   public static void setSslEnabled(boolean enable) {
      ALog.i("anet.NetworkConfigCenter", "[setSSLEnabled]", null, "enable", enable);
      sslEnabled = enable;
   }

   public static void setDnsEnabled(boolean enable) {
      dnsEnabled = enable;
   }

   public static void setMaxRetryCount(int maxCount) {
      maxRetryCount = maxCount;
   }

   /**
    * Expects a JSON array of URL strings and skips empty ones. A parse failure is logged and keeps
    * the previous list.
    */
   public static void updateRequestWhiteList(String list) {
      if (ALog.isPrintLog(2)) {
         ALog.i("anet.NetworkConfigCenter", "updateRequestWhiteList", null, "White List", list);
      }

      if (TextUtils.isEmpty(list)) {
         requestWhiteList = null;
      } else {
         try {
            JSONArray array = new JSONArray(list);
            int len = array.length();
            CopyOnWriteArrayList<String> whiteList = new CopyOnWriteArrayList<>();

            for (int i = 0; i < len; ++i) {
               String url = array.getString(i);
               if (!url.isEmpty()) {
                  whiteList.add(url);
               }
            }

            requestWhiteList = whiteList;
         } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse bizId failed", null, e, new Object[0]);
         }
      }
   }

   /**
    * Parses the same host-to-"*"-or-prefixes format as updateDegradeUrlList and feeds isWhiteUrl.
    * Malformed input also leaves an empty map.
    */
   public static void updateWhiteUrlList(String list) {
      if (ALog.isPrintLog(2)) {
         ALog.i("anet.NetworkConfigCenter", "updateWhiteUrlList", null, "White List", list);
      }

      if (TextUtils.isEmpty(list)) {
         whiteUrlMap = null;
      } else {
         ConcurrentHashMap<String, List<String>> urlMap = new ConcurrentHashMap<>();

         try {
            JSONObject json = new JSONObject(list);
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
               String host = keys.next();
               Object value = json.get(host);

               try {
                  if ("*".equals(value)) {
                     // The shared marker is stored rather than a new list, because isWhiteUrl
                     // recognizes the wildcard by reference.
                     urlMap.put(host, WILDCARD_HOSTS);
                     continue;
                  }

                  if (value instanceof JSONArray) {
                     JSONArray array = (JSONArray)value;
                     int length = array.length();
                     ArrayList<String> paths = new ArrayList<>(length);

                     for (int i = 0; i < length; ++i) {
                        Object item = array.get(i);
                        if (item instanceof String) {
                           paths.add((String)item);
                        }
                     }

                     if (!paths.isEmpty()) {
                        urlMap.put(host, paths);
                     }
                  }
               } catch (JSONException e) {
               }
            }
         } catch (JSONException e) {
            ALog.e("anet.NetworkConfigCenter", "parse jsonObject failed", null, e, new Object[0]);
         }

         whiteUrlMap = urlMap;
      }
   }
}
