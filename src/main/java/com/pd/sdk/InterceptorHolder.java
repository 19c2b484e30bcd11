/*
 * Holds OkHttp interceptors. Default hands each request's parameters to the host listener, which
 * fills a builder; the request is replaced only when the listener returns true. A GET exposes its
 * URL query, a form body its fields, and a multipart body its non-file text parts. Any other body
 * passes unchanged.
 */
package com.pd.sdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * OkHttp interceptors of the RN network layer.
 */
public class InterceptorHolder {

    /**
     * Lets the host app's listener (SdkBootstrap.setHostEventListener) sign each request: the
     * query of a GET, the fields of a form POST, the text fields of a multipart POST (its file
     * parts pass as they are).
     */
    public static class Default implements Interceptor {

        /**
         * Captures the name attribute of a Content-Disposition header: for example, form-data;
         * name="token" gives token. The leading ; or space keeps it from matching inside
         * filename=.
         */
        private static final Pattern FIELD_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HostEventListener listener = SdkBootstrap.getInstance().getHostEventListener();
            // Without a registered listener, requests go out unchanged.
            if (listener == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            if ("GET".equals(request.method())) {
                // Repeated query keys collapse to one entry, because queryParameter returns only
                // the first value for a name.
                Map<String, String> raw = new HashMap<>();
                for (String name : url.queryParameterNames()) {
                    raw.put(name, url.queryParameter(name));
                }
                // The builder starts from the current URL; the listener edits it, and the new URL
                // is used only if the listener returns true.
                HttpUrl.Builder builder = url.newBuilder();
                if (listener.applyGetParams(url.host(), url.encodedPath(), request.method(), raw, builder)) {
                    request = request.newBuilder().url(builder.build()).build();
                }
            } else if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                Map<String, String> fields = new HashMap<>();
                // The form builder starts empty and the fields are only copied into the map, so
                // the listener must add every field it wants kept.
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < body.size(); i++) {
                    fields.put(body.name(i), body.value(i));
                }
                // Form fields reach the listener as one parameter string built by RequestHelper,
                // not as a map.
                if (listener.applyPostForm(url.host(), url.encodedPath(), RequestHelper.toParamString(fields), builder)) {
                    request = request.newBuilder().method(request.method(), builder.build()).build();
                }
            } else if (request.body() instanceof MultipartBody) {
                MultipartBody body = (MultipartBody) request.body();
                Map<String, String> fields = new HashMap<>();
                // The boundary and multipart type are copied so the rebuilt body keeps the
                // original framing.
                MultipartBody.Builder builder = new MultipartBody.Builder(body.boundary()).setType(body.type());
                for (MultipartBody.Part part : body.parts()) {
                    String disposition = part.headers() == null ? null : part.headers().get("Content-Disposition");
                    Matcher name = disposition == null ? null : FIELD_NAME.matcher(disposition);
                    // A part counts as a text field only when it has a name and no filename. Parts
                    // without headers or a name, and file parts, are copied to the builder as they
                    // are.
                    if (name != null && name.find() && !disposition.contains("filename=")) {
                        Buffer value = new Buffer();
                        // The part body is written into a Buffer to read the field value, which is
                        // decoded as UTF-8.
                        part.body().writeTo(value);
                        fields.put(name.group(1), value.readUtf8());
                    } else {
                        builder.addPart(part);
                    }
                }
                // On false, the builder with its copied file parts is dropped and the original
                // body is sent.
                if (listener.applyMultipartPost(url.host(), url.encodedPath(), fields, builder)) {
                    request = request.newBuilder().method(request.method(), builder.build()).build();
                }
            }
            // Every path ends here, with either the original request or the rebuilt one.
            return chain.proceed(request);
        }
    }
}
