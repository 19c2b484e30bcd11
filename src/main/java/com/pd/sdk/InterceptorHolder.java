package com.pd.sdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptors of the RN network layer.
 */
public class InterceptorHolder {

    /**
     * Lets the host app's listener (SdkBootstrap.setHostEventListener) sign each request: the
     * query of a GET, the fields of a form POST.
     */
    public static class Default implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HostEventListener listener = SdkBootstrap.getInstance().getHostEventListener();
            if (listener == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            if ("GET".equals(request.method())) {
                Map<String, String> raw = new HashMap<>();
                for (String name : url.queryParameterNames()) {
                    raw.put(name, url.queryParameter(name));
                }
                HttpUrl.Builder builder = url.newBuilder();
                if (listener.applyGetParams(url.host(), url.encodedPath(), request.method(), raw, builder)) {
                    request = request.newBuilder().url(builder.build()).build();
                }
            } else if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                Map<String, String> fields = new HashMap<>();
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < body.size(); i++) {
                    fields.put(body.name(i), body.value(i));
                }
                if (listener.applyPostForm(url.host(), url.encodedPath(), RequestHelper.toParamString(fields), builder)) {
                    request = request.newBuilder().method(request.method(), builder.build()).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
