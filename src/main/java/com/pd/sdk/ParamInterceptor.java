/*
 * OkHttp interceptor that passes request parameters through an optional ParamFilter and reports
 * each call to an optional listener. The query of a bodiless request, or the fields of a form
 * body, are gathered into an ordered map. The filter returns the new set, and the URL or form is
 * rebuilt from it. Other bodies go unchanged and are logged with empty params.
 */
package com.pd.sdk;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The parameter interceptor of RetrofitClient: passes a request's parameters (the query of a request
 * without body, the fields of a form POST) through the ParamFilter, which adds and signs the
 * common ones, and reports each result or failure to the log listener (method, parameters,
 * duration, status, URL and body: the order HttpLogCollector reads them in).
 */
public class ParamInterceptor implements Interceptor {

    /**
     * When this is null, parameters are sent and logged as they were read.
     */
    private ParamFilter paramFilter;
    private RequestListener logListener;

    public void setParamFilter(ParamFilter paramFilter) {
        this.paramFilter = paramFilter;
    }

    public void setLogListener(RequestListener logListener) {
        this.logListener = logListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // LinkedHashMap keeps the read order. A repeated query name keeps its first value, because
        // queryParameter returns the first; a repeated form field keeps its last value.
        Map<String, String> params = new LinkedHashMap<>();
        if (request.body() == null) {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            if (paramFilter != null) {
                params = paramFilter.filterParams(params);
                // query(null) clears the whole query, so only the filtered params remain on the
                // URL.
                HttpUrl.Builder signed = url.newBuilder().query(null);
                for (Map.Entry<String, String> param : params.entrySet()) {
                    signed.addQueryParameter(param.getKey(), param.getValue());
                }
                request = request.newBuilder().url(signed.build()).build();
            }
        } else if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.put(form.name(i), form.value(i));
            }
            if (paramFilter != null) {
                params = paramFilter.filterParams(params);
                FormBody.Builder signed = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    signed.add(param.getKey(), param.getValue());
                }
                // method() with the new body keeps the verb and swaps in the rebuilt form.
                request = request.newBuilder().method(request.method(), signed.build()).build();
            }
        }

        // Timing starts after the rewrite, so the logged duration covers the network call and the
        // body peek.
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (logListener != null) {
                // params holds the filtered values that were sent, or the raw ones when there is
                // no filter.
                logListener.onError(e, request.method(), params, request.url().toString());
            }
            throw e;
        }
        if (logListener != null) {
            ResponseBody body = response.body();
            MediaType type = body != null ? body.contentType() : null;
            String content = type != null && ("text".equals(type.type()) || "json".equals(type.subtype()))
                    ? response.peekBody(Long.MAX_VALUE).string() : null;
            logListener.onSuccess(request.method(), params, System.currentTimeMillis() - start, response.code(),
                    request.url().toString(), content);
        }
        return response;
    }
}
