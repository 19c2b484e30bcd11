/*
 * Mutable description of an outgoing network request: target host, method, charset, connect and
 * read timeouts, retry count, redirect flag, headers, parameters, body, content type and bizId.
 * Headers and parameters are both lists of HeaderEntry pairs. Headers can also be added one at a
 * time, removed, or looked up by name, where getHeaders returns an array and getHeader a single
 * String. The members marked Deprecated are the URI and URL accessors, the async flag, the
 * redirect count and the BodyHandler pair, and the body is otherwise given as a BodyEntry.
 */
package com.pd.sdk;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface NetworkRequest {

    @Deprecated
    public abstract void setUri(URI uri);

    @Deprecated
    public abstract URI getUri();

    public abstract String getHost();

    @Deprecated
    public abstract URL getUrl();

    @Deprecated
    public abstract void setAsync(boolean async);

    @Deprecated
    public abstract boolean isAsync();

    public abstract void setHeaderList(List<HeaderEntry> headers);

    public abstract List<HeaderEntry> getHeaderList();

    public abstract void setMethod(String method);

    public abstract String getMethod();

    public abstract void setCharset(String charset);

    public abstract String getCharset();

    public abstract void setConnectTimeout(int timeout);

    public abstract int getConnectTimeout();

    public abstract void setReadTimeout(int timeout);

    public abstract int getReadTimeout();

    public abstract void setRetryTimes(int retryTimes);

    public abstract int getRetryTimes();

    @Deprecated
    public abstract void setRedirectTimes(int redirectTimes);

    @Deprecated
    public abstract void setBodyHandler(BodyHandler bodyHandler);

    @Deprecated
    public abstract BodyHandler getBodyHandler();

    public abstract void addHeader(String name, String value);

    public abstract void addHeader(HeaderEntry header);

    public abstract void removeHeader(HeaderEntry header);

    public abstract HeaderEntry[] getHeaders(String name);

    public abstract String getHeader(String name);

    public abstract List<HeaderEntry> getParamList();

    public abstract void setParamList(List<HeaderEntry> params);

    public abstract void addParam(String key, String value);

    public abstract Map<String, String> getParams();

    public abstract void setBizId(String bizId);

    public abstract String getBizId();

    public abstract void setFollowRedirects(boolean followRedirects);

    public abstract boolean isRedirectEnabled();

    public abstract BodyEntry getBodyEntry();

    public abstract void setBodyEntry(BodyEntry bodyEntry);

    public abstract void setContentType(String contentType);

    public abstract String getContentType();
}
