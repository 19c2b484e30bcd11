/*
 * Keeps one shared RetrofitClient behind a holder-class singleton; `init` must run before
 * `createService` or `getClient` return anything usable, because `client` stays null until then.
 * Both `init` and `buildClient` pass their builder through `configureBuilder`, which adds the HTTP
 * client, cookie jar, log listener and parameter filter, and sets one timeout for connect, read
 * and write. On each request, `ParamSigner` adds common parameters to the request's parameters and
 * passes the map to `SignUtils` together with the configured credentials and the server time.
 */
package com.pd.sdk;

import android.content.Context;

import com.solneria.template.TemplateApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClientHelper {

  /**
   * Null until `init` runs; `buildClient` never assigns it.
   */
  private RetrofitClient client;

  private HttpClientHelper() {
  }



  /**
   * The JVM initializes `InstanceHolder` once, on first access and in a thread-safe way, so every
   * caller gets the same instance.
   */
  public static HttpClientHelper getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static final String TAG = "HttpClientHelper";

  /**
   * Used only by `init`; with seconds as the unit this means 60 seconds each for connect, read and
   * write.
   */
  public static final int TIMEOUT_SECONDS = 60;

  /**
   * Delegates to the stored client, so a call before `init` fails with a NullPointerException.
   */
  public <T> T createService(Class<T> tClass) {
    return client.create(tClass);
  }


  public RetrofitClient getClient() {
    return client;
  }


  private void clearProxySettings() {
    System.setProperty("http.proxyHost", "");
    System.setProperty("http.proxyPort", "");
    System.setProperty("https.proxyHost", "");
    System.setProperty("https.proxyPort", "");
  }

  /**
   * Mutates and returns the same builder so the caller can chain `build()`.
   */
  private RetrofitClient.RetrofitBuilder configureBuilder(RetrofitClient.RetrofitBuilder builder, int timeout, TimeUnit timeUnit) {
    if (builder == null)
      throw new IllegalArgumentException("builder can not is null");

    builder.setClient(ClientFactory.createClient(ClientSettings.getSettings()))
            .setCookieJar(CookieProvider.getCookieJar())
            .setLogListener(new HttpLogCollector())
            .setParamFilter(new ParamSigner())
            .setParamInterceptor(null)
            .setConnectTimeout(timeout, timeUnit)
            .setReadTimeout(timeout, timeUnit)
            .setWriteTimeout(timeout, timeUnit)
            .retryOnFailure(true);

    return builder;
  }

  /**
   * Builds an independent client with the `AppSettings` base URL and the caller's timeout; the
   * stored client is left unchanged, so `createService` keeps using the one from `init`.
   */
  public RetrofitClient buildClient(Context context, int timeout, TimeUnit timeUnit) {
    return configureBuilder(new RetrofitClient.RetrofitBuilder(context).baseUrl(AppSettings.getInstance().baseUrl), timeout, timeUnit).build();
  }


  /**
   * Logging stays at the builder default only when debug is enabled; the base URL comes from the
   * "baseURL" entry of the default HTTP client config, not from `AppSettings`. Calling `init`
   * again replaces the stored client.
   */
  public HttpClientHelper init(Context context) {
    RetrofitClient.RetrofitBuilder builder = new RetrofitClient.RetrofitBuilder(context);
    if (!AppSettings.getInstance().debugEnabled) {
      builder.setLogEnabled(false);
    }
    this.client = configureBuilder(builder.baseUrl((String) AppConfigManager.getInstance().getDefaultHttpClient().get("baseURL")), TIMEOUT_SECONDS, TimeUnit.SECONDS).build();

    return this;
  }


  public static class InstanceHolder {
    public static final HttpClientHelper INSTANCE = new HttpClientHelper();

    private InstanceHolder() {
    }
  }


  public class ParamSigner implements ParamFilter {

    @Override
    public Map<String, String> filterParams(Map<String, String> params) {
      // A null input gets a fresh map; otherwise the caller's map is modified in place.
      if (params == null)
        params = new HashMap<>();
      params.put("client", "android");
      params.put("version", ApkInstaller.getVersionName(TemplateApplication.getInstance()));
      params.put("versionNumber", ApkInstaller.getVersionCode(TemplateApplication.getInstance()) + "");
      params.put("mobileTerminal", AppSettings.getInstance().mobileTerminal);
      // 添加client, version, versionNumber 等公共请求参数
      params.putAll(ConfigManager.getInstance().getCommonParams());

      // Common params are merged after the fixed keys, so one with the same key, such as client,
      // overrides them. The signing credentials are the "k" and "s" entries of the default HTTP
      // client config, and the timestamp is the server time in milliseconds as a string.
      return SignUtils.sign(false, (String) AppConfigManager.getInstance().getDefaultHttpClient().get("k"), (String) AppConfigManager.getInstance().getDefaultHttpClient().get("s"), String.valueOf(DateUtils.getServerTimeMillis()), params);
    }
  }
}
