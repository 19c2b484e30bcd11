/*
 * Turns a ParcelableRequest into a Request and holds the settings derived from it: the seq tag,
 * timeouts, the retry limit and request statistics. It also tracks retries and redirects, and each
 * redirect rebuilds the Request for the new URL. The constructor's steps depend on order: the seq
 * is set before parseUrl logs it, and the statistic exists before buildRequest attaches it. String
 * extension properties on the parcel switch cookies, HttpDns, scheme handling and content-length
 * checks.
 */
package com.pd.sdk;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    /**
     * Replaced by redirect() and setRequest(); the URL and header getters read whichever request
     * is current.
     */
    private Request request = null;
    /**
     * Incremented before the rebuild in redirect(), so the new request carries the updated count.
     */
    private int redirectCount = 0;
    private final boolean async;
    /**
     * Limited to 0..3; values outside that range fall back to 2.
     */
    private int maxRetries = 0;
    private ParcelableRequest parcelableRequest;

    public final int connectTimeout;
    public final int readTimeout;
    public final int networkType;

    public RequestStatistic statistic;
    public int retryCount = 0;
    public final String seq;

    public RequestConfig(ParcelableRequest parcelable, int netType, boolean asyncReq) {
        // A null request is rejected, which asyncSend turns into a RemoteException.
        if (parcelable == null) {
            throw new IllegalArgumentException("request is null");
        } else {
            this.parcelableRequest = parcelable;
            this.networkType = netType;
            this.async = asyncReq;
            // Only TYPE_HTTP gives "HTTP"; any other type is tagged "DGRD".
            this.seq = anetwork.channel.util.a.a(parcelable.seqNo, (netType == HttpNetworkDelegate.TYPE_HTTP) ? ("HTTP") : ("DGRD"));
            // A timeout that is not positive falls back to 12000 ms times the network time factor,
            // for example 18000 ms with a factor of 1.5.
            this.connectTimeout = (parcelable.connectTimeout > 0) ? (parcelable.connectTimeout) : (int)(12000F * Utils.getNetworkTimeFactor());
            this.readTimeout = (parcelable.readTimeout > 0) ? (parcelable.readTimeout) : (int)(12000F * Utils.getNetworkTimeFactor());
            this.maxRetries = (parcelable.retryTime >= 0) && (parcelable.retryTime <= 3) ? (parcelable.retryTime) : (2);
            // The URL is parsed once; its host keys the statistic, and the same HttpUrl builds the
            // first request.
            HttpUrl url = this.parseUrl();
            this.statistic = new RequestStatistic(url.host(), String.valueOf(parcelable.bizId));
            this.statistic.url = url.simpleUrlString();
            this.request = this.buildRequest(url);
        }
    }

    private Request buildRequest(HttpUrl httpUrl) {
        // Every field except the URL and redirect count comes from the parcel, so a rebuild after
        // a redirect keeps the method, body, params and headers.
        anet.channel.request.Request.Builder builder = (new anet.channel.request.Request.Builder()).setUrl(httpUrl).setMethod(this.parcelableRequest.method).setBody(this.parcelableRequest.bodyEntry).setReadTimeout(this.readTimeout).setConnectTimeout(this.connectTimeout).setRedirectEnable(this.parcelableRequest.allowRedirect).setRedirectTimes(this.redirectCount).setBizId(this.parcelableRequest.bizId).setSeq(this.seq).setRequestStatistic(this.statistic);
        builder.setParams(this.parcelableRequest.params);
        if (this.parcelableRequest.charset != null) {
            builder.setCharset(this.parcelableRequest.charset);
        }
        builder.setHeaders(this.buildHeaders(httpUrl));
        return builder.build();
    }

    private Map<String, String> buildHeaders(HttpUrl url) {
        String host = url.host();
        // a custom Host header is only forwarded when this stays false
        boolean dropHostHeader = true;
        // The flag is cleared when c.a returns true for the host.
        if (c.a(host)) {
            dropHostHeader = false;
        }
        // Also cleared for a bracketed host of more than two characters ('[' = 91, ']' = 93) whose
        // inner text c.b accepts.
        if (host.length() > 2 && host.charAt(0) == 91 && host.charAt(host.length() - 1) == 93 && c.b(host.substring(1, host.length() - 1))) {
            dropHostHeader = false;
        }

        HashMap headerMap = new HashMap();
        Map<String, String> parcelableHeaders = this.parcelableRequest.headers;
        if (parcelableHeaders != null) {
            for (Map.Entry<String, String> entry : parcelableHeaders.entrySet()) {
                String key = entry.getKey();
                // "Host" and ":host" in any case are both stored as "Host", or dropped; every
                // other key keeps its original spelling.
                if ("Host".equalsIgnoreCase(key) || ":host".equalsIgnoreCase(key)) {
                    if (!dropHostHeader) {
                        headerMap.put("Host", entry.getValue());
                    }
                    continue;
                }

                // A caller's Cookie header is kept only when KeepCustomCookie is "true" in any
                // case; stored cookies can still be added later in CancelableRequest.
                boolean useCookie = "true".equalsIgnoreCase(this.parcelableRequest.getExtProperty("KeepCustomCookie"));
                if ("Cookie".equalsIgnoreCase(key) && !useCookie) {
                    continue;
                }

                headerMap.put(key, entry.getValue());
            }
        }

        return headerMap;
    }

    private HttpUrl parseUrl() {
        HttpUrl url = HttpUrl.parse(this.parcelableRequest.url);
        // An unparseable URL throws, which the constructor passes on to its caller.
        if (url == null) {
            throw new IllegalArgumentException("url is invalid. url=" + this.parcelableRequest.url);
        } else {
            // With SSL off everywhere the scheme is downgraded and locked; otherwise
            // EnableSchemeReplace "false" just locks it.
            if (!NetworkConfigCenter.isSslEnabled()) {
                ALog.i("anet.RequestConfig", "request ssl disabled.", this.seq, new Object[0]);
                url.downgradeSchemeAndLock();
            } else if ("false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableSchemeReplace"))) {
                url.lockScheme();
            }

            return url;
        }
    }

    public boolean canRetry() {
        // With maxRetries 2, this is true at retryCount 0 and 1 and false from 2 on.
        return this.retryCount < this.maxRetries;
    }

    public Request getRequest() {
        return this.request;
    }

    public String getExtra(String key) {
        return this.parcelableRequest.getExtProperty(key);
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void redirect(HttpUrl location) {
        ALog.i("anet.RequestConfig", "redirect", this.seq, "to url", location.toString());
        ++this.redirectCount;
        this.statistic.url = location.simpleUrlString();
        this.request = this.buildRequest(location);
    }

    public int getRetryTimeout() {
        // Covers the first try plus every retry: 12000 ms with maxRetries 2 gives 36000 ms.
        return this.readTimeout * (this.maxRetries + 1);
    }

    public boolean isAsync() {
        return this.async;
    }

    public boolean shouldUseHttpDns() {
        // Requires optimisation on and EnableHttpDns not "false"; if degrade is off, only the
        // first attempt uses it.
        return NetworkConfigCenter.isOptimizeEnabled() && !"false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableHttpDns")) && (NetworkConfigCenter.isDegradeEnabled() || this.retryCount == 0);
    }

    public HttpUrl getHttpUrl() {
        return this.request.getHttpUrl();
    }

    public String getUrlString() {
        return this.request.getUrlString();
    }

    public boolean isCookieEnabled() {
        // A missing property counts as enabled, because equalsIgnoreCase returns false for null.
        return !"false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableCookie"));
    }

    public Map<String, String> getHeaders() {
        return this.request.getHeaders();
    }

    public boolean shouldCheckContentLength() {
        // Unlike the other flags, this check is case-sensitive: only exactly "true" enables it.
        return "true".equals(this.parcelableRequest.getExtProperty("CheckContentLength"));
    }

    public void onRetry() {
        // The count is also copied into the statistic so reports show how many retries were made.
        ++this.retryCount;
        this.statistic.retryTimes = this.retryCount;
    }
}
