/*
 * Hooks into OkHttp client construction, adding an `InterceptorHolder.Default` interceptor to each
 * builder it receives.
 */
package com.pd.sdk;

import com.facebook.react.bridge.ReactApplicationContext;

import okhttp3.OkHttpClient;

public class OkHttpConfigurator implements ClientBuildInterceptor {


  public OkHttpConfigurator() {

  }

  @Override
  public void onBuild(ReactApplicationContext reactApplicationContext, OkHttpClient.Builder builder) {
    builder.addInterceptor(new InterceptorHolder.Default());
  }


}
