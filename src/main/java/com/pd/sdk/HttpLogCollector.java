/*
 * Turns each finished HTTP request into a NETWORK log record through LogCollectorManager, acting
 * as the listener that RetrofitHelper passes to setLogListener. onSuccess and onError both strip
 * the query string from the URL and add the method, JSON-encoded params and the URI path.
 * onSuccess then picks a subtype from the HTTP status and, for 200, the business code, while
 * onError always records a warning under NO_NETWORK.
 */
package com.pd.sdk;

import androidx.annotation.NonNull;

import com.bridelia.android_log_sdk.LogCategory;
import com.bridelia.android_log_sdk.LogCollectorManager;
import com.bridelia.android_log_sdk.LogNetworkType;
import com.bridelia.data.core.BaseVO;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class HttpLogCollector implements RequestListener {

    public static final String TAG = "HttpLogCollectorImpl";

    @NonNull
    private Observable<String> checkUrl(final String targetUrl) {
        return Observable.just(targetUrl).filter(new Func1<String, Boolean>() {

            @Override
            public Boolean call(String s) {
                return true;
            }
        });

    }

    @Override
    public void onSuccess(String method, Map<String, String> requestParams, long duration, int statusCode, String url,
            String responseString) {

        HashMap<String, String> extraInfo = new HashMap<>();
        String paramsJson = ConvertUtils.mapToJson(requestParams);
        String key = "?";
        if (url.contains(key)) {
            url = url.substring(0, url.indexOf(key));
        }
        extraInfo.put("url", url);
        extraInfo.put("method", method);
        extraInfo.put("params", paramsJson);
        try {
            // desc holds just the path, e.g. /a/b; a URL that URI rejects leaves desc unset and is
            // only printed, so the record is still written.
            extraInfo.put("desc", new URI(url).getPath());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        extraInfo.put("duration", duration + "");
        // A null body is stored as the text "null", so the map never holds a null response.
        extraInfo.put("response", responseString == null ? "null" : responseString);
        extraInfo.put("status", statusCode + "");
        String subType;
        if (HttpsURLConnection.HTTP_OK == statusCode) {
            // 状态码为200时，按业务码区分成功或失败
            try {
                // A null or non-JSON body throws here and lands in the catch, which counts the
                // call as a business success; otherwise a code of 0 is success and any other value
                // failure.
                JSONObject jsonObject = new JSONObject(responseString);
                int errorCode = BaseVO.getMessageCode(jsonObject);
                subType = (errorCode == 0 ? LogNetworkType.BUSINESS_SUCCESS.getValue()
                        : LogNetworkType.BUSINESS_FAIL.getValue());
            } catch (Exception e) {
                subType = LogNetworkType.BUSINESS_SUCCESS.getValue();
            }
        } else if (HttpsURLConnection.HTTP_CLIENT_TIMEOUT == statusCode
                || HttpsURLConnection.HTTP_GATEWAY_TIMEOUT == statusCode) {
            subType = LogNetworkType.OVERTIME.getValue();
        } else if (HttpsURLConnection.HTTP_NO_CONTENT == statusCode) {
            subType = LogNetworkType.NO_NETWORK.getValue();
        } else {
            subType = LogNetworkType.NO_200.getValue();
        }

        LogCollectorManager.sharedInstance().recordInfo(LogCategory.NETWORK, subType, extraInfo);
    }

    @Override
    public void onError(IOException exception, String method, Map<String, String> requestParams, String url) {
        Map<String, String> map = new HashMap<>();
        // Only the exception's localized message is kept, not its type or stack trace.
        map.put("error", exception.getLocalizedMessage());

        String key = "?";
        if (url.contains(key)) {
            url = url.substring(0, url.indexOf(key));
        }
        map.put("url", url);
        map.put("method", method);
        // Unlike onSuccess, params is left out when the map is null instead of being passed to
        // mapToJson.
        if (requestParams != null) {
            map.put("params", ConvertUtils.mapToJson(requestParams));
        }
        try {
            map.put("desc", new URI(url).getPath());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every IO failure is recorded as a warning under NO_NETWORK, whatever its cause.
        LogCollectorManager.sharedInstance()
                .recordWarn(LogCategory.NETWORK, LogNetworkType.NO_NETWORK.getValue(), map);
    }

}
