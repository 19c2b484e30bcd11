/*
 * Carries JS network requests out over OkHttp. sendRequest builds the headers and body from the
 * bridge arrays and maps, then queues the call on a copy of the shared client that has the
 * request's timeout. Each request's outcome goes back to JS as events keyed by requestId. For a
 * response, the order is response, then data, then completion. A failure sends only the completion
 * event, with the error message.
 */
package com.pd.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's own networking module, served in place of React Native's "Networking". Its OkHttp
 * client is built through the SDK's ClientBuildInterceptor (SdkBootstrap.setClientBuildInterceptor),
 * so every request JS sends through it passes the hook's interceptors.
 */
public class SdkNetworkingModule extends ReactContextBaseJavaModule {

    private final OkHttpClient client;

    public SdkNetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The hook is read once, while the module is built, so a hook set after that point does
        // not affect this client.
        ClientBuildInterceptor interceptor = SdkBootstrap.getInstance().getClientBuildInterceptor();
        if (interceptor != null) {
            interceptor.onBuild(reactContext, builder);
        }
        // Without a hook, the client is a default OkHttp client.
        client = builder.build();
    }

    @Override
    public String getName() {
        // JS looks the module up under this name.
        return "Networking";
    }

    /**
     * Sends a request as JS's XMLHttpRequest asks: headers as [name, value] pairs, data as
     * {string} or {formData: [{fieldName, string}]}. The answer goes back to JS as the events
     * didReceiveNetworkResponse, didReceiveNetworkData and didCompleteNetworkResponse.
     */
    @ReactMethod
    public void sendRequest(String method, String url, final int requestId, ReadableArray headers, ReadableMap data,
                            String responseType, boolean useIncrementalUpdates, int timeout, boolean withCredentials) {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (int i = 0; headers != null && i < headers.size(); i++) {
            // Each entry is a two-element [name, value] array; Headers.Builder keeps repeated
            // names as separate headers.
            headerBuilder.add(headers.getArray(i).getString(0), headers.getArray(i).getString(1));
        }
        Headers requestHeaders = headerBuilder.build();
        RequestBody body = null;
        if (data != null && data.hasKey("string")) {
            String contentType = requestHeaders.get("Content-Type");
            // The Content-Type header, if sent, becomes the body's media type; without it the body
            // has no media type.
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), data.getString("string"));
        } else if (data != null && data.hasKey("formData")) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            ReadableArray parts = data.getArray("formData");
            for (int i = 0; i < parts.size(); i++) {
                // Only text fields are read from formData; each part gives one form field.
                multipart.addFormDataPart(parts.getMap(i).getString("fieldName"), parts.getMap(i).getString("string"));
            }
            body = multipart.build();
        }
        // OkHttp's method() requires a body for POST and PUT and refuses one for GET and HEAD, so
        // the data JS sends must fit the method.
        Request request = new Request.Builder().url(url).headers(requestHeaders).method(method, body).build();
        // newBuilder shares the base client's pool and dispatcher and changes only the call
        // timeout; a timeout of 0 means no limit.
        client.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread; the error message tells JS that the request failed.
                complete(requestId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WritableMap responseHeaders = Arguments.createMap();
                for (String name : response.headers().names()) {
                    // response.header returns the last value, so a repeated header reaches JS as
                    // one value.
                    responseHeaders.putString(name, response.header(name));
                }
                WritableArray received = Arguments.createArray();
                received.pushInt(requestId);
                received.pushInt(response.code());
                received.pushMap(responseHeaders);
                // The URL is the one after any redirects.
                received.pushString(response.request().url().toString());
                emit("didReceiveNetworkResponse", received);
                WritableArray bodyData = Arguments.createArray();
                bodyData.pushInt(requestId);
                // The whole body is read into memory as one string.
                bodyData.pushString(response.body().string());
                emit("didReceiveNetworkData", bodyData);
                // A null error marks a successful completion.
                complete(requestId, null);
            }
        });
    }

    private void complete(int requestId, String error) {
        WritableArray completed = Arguments.createArray();
        completed.pushInt(requestId);
        completed.pushString(error);
        emit("didCompleteNetworkResponse", completed);
    }

    /**
     * Every event goes through the app's device event emitter; JS matches each one to its request
     * by the requestId in the first slot.
     */
    private void emit(String eventName, Object data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }
}
