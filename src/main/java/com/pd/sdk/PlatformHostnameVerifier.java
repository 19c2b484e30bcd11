package com.pd.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Verifies the hostname with the platform's default hostname verifier
 */
public class PlatformHostnameVerifier implements HostnameVerifier{
    /**
     * The default is read on every call, so a later HttpsURLConnection.setDefaultHostnameVerifier
     * changes the result.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // 交给系统默认的主机名校验
        // Delegates to the platform default verifier, so the result follows its hostname matching
        // rules.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
