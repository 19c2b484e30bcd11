/*
 * Builds and holds a Retrofit instance backed by an OkHttp client, and offers multipart upload
 * calls that run on the IO scheduler and deliver on the Android main thread. RetrofitBuilder
 * collects settings in two ways. Some setters write straight into its OkHttp builder, and others
 * only store a field that build() applies in a fixed order to a copy of that builder. build() then
 * creates the OkHttp client, the Retrofit instance and the upload service, and hands every field
 * to the private RetrofitClient constructor. newBuilder() goes the other way and seeds a fresh
 * builder from a client's fields, so a variant can be built without changing the original.
 */
package com.pd.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitClient {

    /**
     * Subscription and unsubscription happen on the IO scheduler, and results are delivered on the
     * Android main thread. Both upload methods apply it through compose.
     */
    public final Observable.Transformer transformer = observable -> ((Observable) observable).subscribeOn(Schedulers.io())

            .unsubscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread());
    private Context context;
    /**
     * The Retrofit builder as left by build(), with the base URL and the converter and call
     * adapter factories already added.
     */
    private Retrofit.Builder retrofitBuilder;
    private Retrofit retrofit;
    private String baseUrl;
    private RequestListener logListener;
    /**
     * Holds only what the builder's setters wrote into it. build() applied its field-based
     * settings to a separate copy, so newBuilder() can apply them again without adding them twice.
     */
    private OkHttpClient.Builder okHttpBuilder;
    /**
     * The client that retrofit uses. It carries the field-based settings that okHttpBuilder lacks.
     */
    private OkHttpClient okHttpClient;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private List<Protocol> protocols;
    /**
     * Applied to upload form values before they become request bodies. It also reaches a
     * ParamInterceptor if it was set before setParamInterceptor.
     */
    private ParamFilter paramFilter;
    private boolean logEnabled;
    private Interceptor paramInterceptor;
    private Converter.Factory converterFactory;
    private CallAdapter.Factory callAdapterFactory;
    private Interceptor appInterceptor;
    private Cache cache; //cache
    private Interceptor interceptor;//当前app层拦截器
    private Interceptor networkInterceptor; //当前网络拦截器
    private Dns dns;
    /**
     * Created by build(). ensureApiService recreates it from retrofit only if it is null.
     */
    private MultipartUploadService apiService;
    private boolean proxyEnabled;

    /**
     * Only RetrofitBuilder.build() calls this. It copies each builder field after build() has
     * filled in the default factories and created the client, the Retrofit instance and the upload
     * service.
     */
    private RetrofitClient(RetrofitBuilder builder) {
        logEnabled = RetrofitBuilder.isLogEnabled(builder);
        paramFilter = RetrofitBuilder.getParamFilter(builder);
        paramInterceptor = RetrofitBuilder.getParamInterceptor(builder);
        logListener = RetrofitBuilder.getLogListener(builder);
        protocols = RetrofitBuilder.getProtocols(builder);
        converterFactory = RetrofitBuilder.getConverterFactory(builder);
        callAdapterFactory = RetrofitBuilder.getCallAdapterFactory(builder);
        appInterceptor = RetrofitBuilder.getAppInterceptor(builder);
        interceptor = RetrofitBuilder.getInterceptor(builder);
        networkInterceptor = RetrofitBuilder.getNetworkInterceptor(builder);
        cache = RetrofitBuilder.getCache(builder);
        dns = RetrofitBuilder.getDns(builder);
        context = RetrofitBuilder.getContext(builder);
        hostnameVerifier = RetrofitBuilder.getHostnameVerifier(builder);
        sslSocketFactory = RetrofitBuilder.getSslSocketFactory(builder);
        retrofitBuilder = RetrofitBuilder.getRetrofitBuilder(builder);
        proxyEnabled = RetrofitBuilder.isProxyEnabled(builder);
        okHttpBuilder = RetrofitBuilder.getOkHttpBuilder(builder);
        baseUrl = RetrofitBuilder.getBaseUrl(builder);
        retrofit = RetrofitBuilder.getRetrofit(builder);
        okHttpClient = RetrofitBuilder.getOkHttpClient(builder);
        apiService = RetrofitBuilder.getApiService(builder);
    }

    /**
     * Each call asks Retrofit for a new implementation of the service interface. The upload
     * service, by contrast, is kept and reused.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The new builder starts from copies of this client's builders and shares its other settings,
     * so building from it leaves this client unchanged.
     */
    public RetrofitBuilder newBuilder() {
        return new RetrofitBuilder(this);
    }

    /**
     * Same as the four-argument form, with multipart/form-data as the media type of the file part.
     */
    public Observable<ResponseBody> uploadFile(String relativeUrl,
                                               Map<String, String> values, File file) {
        return uploadFile(relativeUrl, "multipart/form-data", values, file);
    }

    /**
     * Form values pass through paramFilter first when one is set, then become form-typed bodies.
     * The file goes in a single part named uploadFile that carries the file's own name. The
     * values, or the filter's result, must not be null, because createFormBodies reads their size.
     */
    public Observable<ResponseBody> uploadFile(String relativeUrl,
                                               String mediaType,
                                               Map<String, String> values,
                                               File file) {
        ensureApiService();
        Map<String, String> formValues = paramFilter != null ? paramFilter.filterParams(values) : values;
        Map<String, RequestBody> requestBodyMap = createFormBodies(formValues);
        RequestBody imageRB = RequestBody.create(MediaType.parse(mediaType), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploadFile", file.getName(), imageRB);
        return apiService.uploadFile(relativeUrl, requestBodyMap, filePart)
                .compose(transformer);
    }

    /**
     * Works like uploadFile but adds one part per file, all named uploadFile and all sharing the
     * given media type. For example, files a.jpg and b.png give two uploadFile parts with
     * filenames a.jpg and b.png, in list order.
     */
    public Observable<ResponseBody> uploadFiles(String relativeUrl,
                                                String mediaType,
                                                Map<String, String> values, List<File> files) {
        ensureApiService();
        Map<String, String> formValues = paramFilter != null ? paramFilter.filterParams(values) : values;
        Map<String, RequestBody> requestBodyMap = createFormBodies(formValues);
        List<MultipartBody.Part> list = createFileParts(files, MediaType.parse(mediaType));
        return apiService.uploadFiles(relativeUrl, requestBodyMap, list)
                .compose(transformer);
    }

    public Observable<ResponseBody> uploadFiles(String relativeUrl,
                                                Map<String, String> values, List<File> files) {
        return uploadFiles(relativeUrl, "multipart/form-data", values, files);
    }

    private List<MultipartBody.Part> createFileParts(List<File> files, MediaType mediaType) {
        // The list is presized to the file count. An empty file list yields an empty part list.
        List<MultipartBody.Part> list = new ArrayList<>(files.size());
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody imageRB = RequestBody.create(mediaType, file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploadFile", file.getName(), imageRB);
            list.add(filePart);
        }
        return list;
    }


    /**
     * 创建表单请求体
     */
    private Map<String, RequestBody> createFormBodies(Map<String, String> params) {
        // Every value becomes a body typed multipart/form-data. The HashMap keeps no key order.
        Map<String, RequestBody> map = new HashMap<>(params.size());
        for (String key : params.keySet()) {
            String value = params.get(key);
            RequestBody rb = RequestBody.create(MultipartBody.FORM, value);
            map.put(key, rb);
        }
        return map;
    }

    /**
     * Creates the service only when the field is null, so repeated uploads reuse one instance.
     */
    private void ensureApiService() {
        if (null == apiService) {
            apiService = retrofit.create(MultipartUploadService.class);
        }
    }

    /**
     * Collects settings for a RetrofitClient. The cookie jar, retry, proxy, common header and
     * timeout setters write straight into okHttpBuilder when called. Every other setting is stored
     * in a field and applied only by build().
     */
    public static final class RetrofitBuilder {
        /**
         * The timeout in seconds used whenever a timeout is passed as -1, whatever unit was given.
         */
        public static final int DEFAULT_TIMEOUT = 60;
        private boolean logEnabled;
        private Context context;
        private Retrofit.Builder retrofitBuilder;
        private Retrofit retrofit;
        private String baseUrl;
        private RequestListener logListener;
        private OkHttpClient.Builder okHttpBuilder;
        private OkHttpClient okHttpClient;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private List<Protocol> protocols;
        private ParamFilter paramFilter;
        private Interceptor paramInterceptor;
        private Converter.Factory converterFactory;
        private CallAdapter.Factory callAdapterFactory;
        private Interceptor appInterceptor;
        private Cache cache;
        private Interceptor interceptor;
        private Interceptor networkInterceptor;
        private Dns dns;
        private MultipartUploadService apiService;
        private boolean proxyEnabled;

        /**
         * Starts with empty OkHttp and Retrofit builders. The context is used later by
         * setSslCertificates.
         */
        public RetrofitBuilder(Context context) {
            this.context = context;
            okHttpBuilder = new OkHttpClient.Builder();
            retrofitBuilder = new Retrofit.Builder();
        }

        /**
         * Starts from the given client builder, so that the app's clients share its pool and
         * dispatcher; call it before the other settings.
         */
        public RetrofitBuilder setClient(OkHttpClient.Builder client) {
            // Replacing the builder discards whatever the cookie jar, retry, proxy, header and
            // timeout setters already wrote into the old one. Field-based settings survive because
            // build() applies them. Passing null makes build() throw IllegalStateException.
            this.okHttpBuilder = client;
            return this;
        }

        /**
         * Written straight into okHttpBuilder, so a later setClient call drops it.
         */
        public RetrofitBuilder setCookieJar(CookieJar cookieJar) {
            okHttpBuilder.cookieJar(cookieJar);
            return this;
        }

        public RetrofitBuilder retryOnFailure(boolean retry) {
            okHttpBuilder.retryOnConnectionFailure(retry);
            return this;
        }

        public RetrofitBuilder proxy(Proxy proxy) {
            // Set directly on the OkHttp builder. This is separate from the proxy selector that
            // build() installs when proxyEnabled is true.
            okHttpBuilder.proxy(proxy);
            return this;
        }

        /**
         * Sends the given headers with every request.
         */
        public RetrofitBuilder commonParams(final Map<String, String> headers) {
            // Each call adds another interceptor. The map is read on every request, so later
            // changes to it take effect. header() replaces any value the request already had under
            // that name. These interceptors run before the param, app and plain interceptors that
            // build() adds later.
            okHttpBuilder.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
                return chain.proceed(request.build());
            });
            return this;
        }

        /**
         * Stored only. build() adds it as the last application interceptor, after the param and
         * app interceptors.
         */
        public RetrofitBuilder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public RetrofitBuilder setCache(Cache cache) {
            this.cache = cache;
            return this;
        }

        /**
         * The upload methods use this filter directly on form values. It reaches a
         * ParamInterceptor only if set before setParamInterceptor is called.
         */
        public RetrofitBuilder setParamFilter(ParamFilter filter) {
            this.paramFilter = filter;
            return this;
        }

        public RetrofitBuilder setCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
            this.callAdapterFactory = callAdapterFactory;
            return this;
        }

        private static Interceptor getInterceptor(RetrofitBuilder builder) {
            return builder.interceptor;
        }

        /**
         * Null means a new ParamInterceptor. The filter and log listener are copied into a
         * ParamInterceptor only if they are already set, so setParamFilter and setLogListener must
         * come first. For example, setParamInterceptor(null) followed by setParamFilter(f) leaves
         * the interceptor without f.
         */
        public RetrofitBuilder setParamInterceptor(Interceptor interceptor) {
            if (interceptor == null) {
                interceptor = new ParamInterceptor();
            }
            if (interceptor instanceof ParamInterceptor && paramFilter != null) {
                ((ParamInterceptor) interceptor).setParamFilter(paramFilter);
            }

            if (interceptor instanceof ParamInterceptor && logListener != null) {
                ((ParamInterceptor) interceptor).setLogListener(logListener);
            }

            this.paramInterceptor = interceptor;
            return this;
        }

        /**
         * build() adds it after the param interceptor and before the one from setInterceptor.
         */
        public RetrofitBuilder setAppInterceptor(Interceptor appInterceptor) {
            this.appInterceptor = appInterceptor;
            return this;
        }

        /**
         * If this is left null, build() uses ResponseConverterFactory.create() and keeps that
         * value in this field.
         */
        public RetrofitBuilder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public RetrofitBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * This reaches a ParamInterceptor only through setParamInterceptor, so it must be set
         * before that call.
         */
        public RetrofitBuilder setLogListener(RequestListener logListener) {
            this.logListener = logListener;
            return this;
        }

        /**
         * build() ignores a null or empty list and keeps whatever protocols the OkHttp builder
         * already had.
         */
        public RetrofitBuilder setProtocols(List<Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }

        /**
         * Sets the SSL factory and hostname verifier from SslDefaults and limits protocols to
         * HTTP/1.1, replacing earlier values of those three. A later setter can still replace any
         * of them.
         */
        public RetrofitBuilder applyDefaults() {
            this.setSslSocketFactory(SslDefaults.getSslSocketFactory())
                    .setHostnameVerifier(SslDefaults.getHostnameVerifier())
                    .setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            return this;
        }

        /**
         * build() adds this as a network interceptor after the logging interceptor, when logging
         * is on.
         */
        public RetrofitBuilder setNetworkInterceptor(Interceptor networkInterceptor) {
            this.networkInterceptor = networkInterceptor;
            return this;
        }

        /**
         * A null array throws NullPointerException with the given message before anything is
         * stored. The socket factory is built from the certificates using the context given at
         * construction, and the verifier is built from the host list.
         */
        public RetrofitBuilder setSslCertificates(String[] hosts, int[] certificates) {
            Objects.requireNonNull(hosts, "hosts == null");
            Objects.requireNonNull(certificates, "certificates == null");
            this.setSslSocketFactory(SslHelper.createSocketFactory(context, certificates))
                    .setHostnameVerifier(SslHelper.createHostnameVerifier(hosts));
            return this;
        }

        public RetrofitBuilder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        /**
         * Required: build() throws IllegalStateException while this is null.
         */
        public RetrofitBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitClient build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            if (okHttpBuilder == null) {
                throw new IllegalStateException("okhttpBuilder required.");
            }
            if (retrofitBuilder == null) {
                throw new IllegalStateException("retrofitBuilder required.");
            }
            // Applied on every build, because a builder from newBuilder starts with a fresh
            // Retrofit builder that has no base URL.
            retrofitBuilder.baseUrl(baseUrl);
            // What build() adds goes on a copy; the builder keeps only what its setters gave it.
            OkHttpClient.Builder configured = okHttpBuilder;
            // Building and then calling newBuilder gives an independent builder with the same
            // settings. Without this copy, each build() would add the logging, param and other
            // interceptors to the same builder again, and a second build would run them twice.
            okHttpBuilder = configured.build().newBuilder();

            if (sslSocketFactory != null) {
                // OkHttp's two-argument sslSocketFactory needs a trust manager alongside the
                // factory, so a PlatformTrustManager is paired with whichever factory was set.
                PlatformTrustManager trustManager = new PlatformTrustManager();
                okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            }
            if (hostnameVerifier != null) {
                okHttpBuilder.hostnameVerifier(hostnameVerifier);
            }

            if (logEnabled) {
                // BODY level logs request and response lines, headers and bodies. As a network
                // interceptor, it sees the request as it goes over the connection.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                okHttpBuilder.addNetworkInterceptor(logging);
            }

            if (protocols != null && protocols.size() > 0) {
                okHttpBuilder.protocols(protocols);
            }

            // Application interceptors run in the order they were added. Those from commonParams
            // or setClient come first, then the param interceptor, the app interceptor, and last
            // the one from setInterceptor.
            if (null != paramInterceptor) {
                okHttpBuilder.addInterceptor(paramInterceptor);
            }

            if (null != appInterceptor) {
                okHttpBuilder.addInterceptor(appInterceptor);
            }

            // The defaults are written back to the fields, so the built client and any builder
            // made from it carry them.
            if (converterFactory == null) {
                converterFactory = ResponseConverterFactory.create();
            }

            retrofitBuilder.addConverterFactory(converterFactory);

            if (callAdapterFactory == null) {
                callAdapterFactory = RxJavaCallAdapterFactory.create();
            }

            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);

            if (cache != null) {
                okHttpBuilder.cache(cache);
            }
            if (interceptor != null) {
                okHttpBuilder.addInterceptor(interceptor);
            }

            if (networkInterceptor != null) {
                okHttpBuilder.addNetworkInterceptor(networkInterceptor);
            }
            if (dns != null) {
                okHttpBuilder.dns(dns);
            }

            if (proxyEnabled) {
                // When the flag is true, every URI is answered with NO_PROXY, so connections go
                // direct regardless of system proxy settings. connectFailed ignores reported
                // failures.
                okHttpBuilder.proxySelector(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {

                    }
                });
            }

            // The client is built from the copy. Restoring configured keeps okHttpBuilder free of
            // the additions above, and that is the builder the RetrofitClient constructor stores
            // for later newBuilder calls.
            okHttpClient = okHttpBuilder.build();
            okHttpBuilder = configured;
            retrofitBuilder.client(okHttpClient);
            retrofit = retrofitBuilder.build();
            // Created eagerly here, so ensureApiService normally finds it already set.
            apiService = retrofit.create(MultipartUploadService.class);
            return new RetrofitClient(this);
        }

        /**
         * -1 selects DEFAULT_TIMEOUT seconds and ignores timeUnit, so setConnectTimeout(-1,
         * TimeUnit.MILLISECONDS) gives 60 seconds. Any other value goes to OkHttp unchanged in the
         * given unit. It is written straight into okHttpBuilder, so a later setClient drops it.
         */
        public RetrofitBuilder setConnectTimeout(int connectTimeout,
                                                 TimeUnit timeUnit) {
            if (connectTimeout != -1) {
                okHttpBuilder.connectTimeout(connectTimeout, timeUnit);
            } else {
                okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }
            return this;
        }

        /**
         * Seconds form; -1 still means 60 seconds.
         */
        public RetrofitBuilder setConnectTimeout(int connectTimeout) {
            return setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        }

        /**
         * When true, build() adds a BODY-level logging network interceptor.
         */
        public RetrofitBuilder setLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public RetrofitBuilder setProxyEnabled(boolean proxyEnabled) {
            this.proxyEnabled = proxyEnabled;
            return this;
        }

        public RetrofitBuilder setWriteTimeout(int writeTimeout) {
            return setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
        }


        /**
         * Uses the same -1 rule as setConnectTimeout, applied to the read timeout.
         */
        public RetrofitBuilder setReadTimeout(int readTimeout,
                                              TimeUnit timeUnit) {
            if (readTimeout != -1) {
                okHttpBuilder.readTimeout(readTimeout, timeUnit);
            } else {
                okHttpBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }
            return this;
        }

        public RetrofitBuilder setReadTimeout(int readTimeout) {
            return setReadTimeout(readTimeout, TimeUnit.SECONDS);
        }


        /**
         * Applied by build() only when non-null, replacing any resolver already on the OkHttp
         * builder.
         */
        public RetrofitBuilder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        /**
         * Uses the same -1 rule as setConnectTimeout, applied to the write timeout.
         */
        public RetrofitBuilder setWriteTimeout(int writeTimeout, TimeUnit timeUnit) {
            if (writeTimeout != -1) {
                okHttpBuilder.writeTimeout(writeTimeout, timeUnit);
            } else {
                okHttpBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            }
            return this;
        }

        /**
         * Seeds a builder from an existing client, taking its context, base URL, factories,
         * interceptors and flags as they are. The Retrofit instance, OkHttp client and upload
         * service taken here are replaced when build() runs. build() also adds the copied
         * converter and call adapter factories to the new Retrofit builder.
         */
        public RetrofitBuilder(RetrofitClient httpClient) {
            context = RetrofitClient.getContext(httpClient);
            retrofit = RetrofitClient.getRetrofit(httpClient);
            baseUrl = RetrofitClient.getBaseUrl(httpClient);
            // Copies, so this builder's settings and build() add nothing to the client's own builders.
            retrofitBuilder = new Retrofit.Builder();
            // The client's okHttpBuilder holds only setter-given settings. Copying it and letting
            // build() reapply the fields reproduces the configuration once rather than twice.
            okHttpBuilder = RetrofitClient.getOkHttpBuilder(httpClient).build().newBuilder();
            okHttpClient = RetrofitClient.getOkHttpClient(httpClient);
            sslSocketFactory = RetrofitClient.getSslSocketFactory(httpClient);
            hostnameVerifier = RetrofitClient.getHostnameVerifier(httpClient);
            protocols = RetrofitClient.getProtocols(httpClient);
            paramFilter = RetrofitClient.getParamFilter(httpClient);
            paramInterceptor = RetrofitClient.getParamInterceptor(httpClient);
            logEnabled = RetrofitClient.isLogEnabled(httpClient);
            converterFactory = RetrofitClient.getConverterFactory(httpClient);
            callAdapterFactory = RetrofitClient.getCallAdapterFactory(httpClient);
            appInterceptor = RetrofitClient.getAppInterceptor(httpClient);
            cache = RetrofitClient.getCache(httpClient);
            interceptor = RetrofitClient.getInterceptor(httpClient);
            networkInterceptor = RetrofitClient.getNetworkInterceptor(httpClient);
            apiService = RetrofitClient.getApiService(httpClient);
            logListener = RetrofitClient.getLogListener(httpClient);
            dns = RetrofitClient.getDns(httpClient);
            proxyEnabled = RetrofitClient.isProxyEnabled(httpClient);
        }

        /**
         * Static accessors that the private RetrofitClient constructor uses to read each builder
         * field.
         */
        private static boolean isLogEnabled(RetrofitBuilder builder) {
            return builder.logEnabled;
        }

        private static Context getContext(RetrofitBuilder builder) {
            return builder.context;
        }

        private static ParamFilter getParamFilter(RetrofitBuilder builder) {
            return builder.paramFilter;
        }

        private static Interceptor getParamInterceptor(RetrofitBuilder builder) {
            return builder.paramInterceptor;
        }

        private static CallAdapter.Factory getCallAdapterFactory(RetrofitBuilder builder) {
            return builder.callAdapterFactory;
        }

        private static Converter.Factory getConverterFactory(RetrofitBuilder builder) {
            return builder.converterFactory;
        }

        private static Cache getCache(RetrofitBuilder builder) {
            return builder.cache;
        }

        private static Interceptor getAppInterceptor(RetrofitBuilder builder) {
            return builder.appInterceptor;
        }

        private static Interceptor getNetworkInterceptor(RetrofitBuilder builder) {
            return builder.networkInterceptor;
        }

        private static MultipartUploadService getApiService(RetrofitBuilder builder) {
            return builder.apiService;
        }

        private static RequestListener getLogListener(RetrofitBuilder builder) {
            return builder.logListener;
        }

        private static Dns getDns(RetrofitBuilder builder) {
            return builder.dns;
        }

        private static Retrofit.Builder getRetrofitBuilder(RetrofitBuilder builder) {
            return builder.retrofitBuilder;
        }

        private static boolean isProxyEnabled(RetrofitBuilder builder) {
            return builder.proxyEnabled;
        }

        private static OkHttpClient.Builder getOkHttpBuilder(RetrofitBuilder builder) {
            return builder.okHttpBuilder;
        }

        private static Retrofit getRetrofit(RetrofitBuilder builder) {
            return builder.retrofit;
        }

        private static String getBaseUrl(RetrofitBuilder builder) {
            return builder.baseUrl;
        }

        private static OkHttpClient getOkHttpClient(RetrofitBuilder builder) {
            return builder.okHttpClient;
        }

        private static SSLSocketFactory getSslSocketFactory(RetrofitBuilder builder) {
            return builder.sslSocketFactory;
        }

        private static HostnameVerifier getHostnameVerifier(RetrofitBuilder builder) {
            return builder.hostnameVerifier;
        }

        private static List getProtocols(RetrofitBuilder builder) {
            return builder.protocols;
        }
    }

    /**
     * Counterparts of the builder's accessors. They give RetrofitBuilder(RetrofitClient) the
     * client's fields.
     */
    private static List getProtocols(RetrofitClient client) {
        return client.protocols;
    }

    private static Context getContext(RetrofitClient client) {
        return client.context;
    }

    private static Retrofit getRetrofit(RetrofitClient client) {
        return client.retrofit;
    }

    private static String getBaseUrl(RetrofitClient client) {
        return client.baseUrl;
    }

    private static Retrofit.Builder getRetrofitBuilder(RetrofitClient client) {
        return client.retrofitBuilder;
    }

    private static OkHttpClient getOkHttpClient(RetrofitClient client) {
        return client.okHttpClient;
    }

    private static OkHttpClient.Builder getOkHttpBuilder(RetrofitClient client) {
        return client.okHttpBuilder;
    }

    private static SSLSocketFactory getSslSocketFactory(RetrofitClient client) {
        return client.sslSocketFactory;
    }

    private static HostnameVerifier getHostnameVerifier(RetrofitClient client) {
        return client.hostnameVerifier;
    }

    private static ParamFilter getParamFilter(RetrofitClient client) {
        return client.paramFilter;
    }

    private static Interceptor getParamInterceptor(RetrofitClient client) {
        return client.paramInterceptor;
    }

    private static boolean isLogEnabled(RetrofitClient client) {
        return client.logEnabled;
    }

    private static CallAdapter.Factory getCallAdapterFactory(RetrofitClient client) {
        return client.callAdapterFactory;
    }

    private static Converter.Factory getConverterFactory(RetrofitClient client) {
        return client.converterFactory;
    }

    private static Interceptor getNetworkInterceptor(RetrofitClient client) {
        return client.networkInterceptor;
    }

    private static Cache getCache(RetrofitClient client) {
        return client.cache;
    }

    private static Interceptor getAppInterceptor(RetrofitClient client) {
        return client.appInterceptor;
    }

    private static Interceptor getInterceptor(RetrofitClient client) {
        return client.interceptor;
    }

    private static MultipartUploadService getApiService(RetrofitClient client) {
        return client.apiService;
    }

    private static Dns getDns(RetrofitClient client) {
        return client.dns;
    }

    private static RequestListener getLogListener(RetrofitClient client) {
        return client.logListener;
    }

    private static boolean isProxyEnabled(RetrofitClient client) {
        return client.proxyEnabled;
    }
}
