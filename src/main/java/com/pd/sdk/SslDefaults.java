/*
 * Gives the platform's default TLS socket factory and a PlatformHostnameVerifier.
 */
package com.pd.sdk;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's TLS setup, used by RetrofitClient.RetrofitBuilder.applyDefaults.
 */
public class SslDefaults {

    public static SSLSocketFactory getSslSocketFactory() {
        // The factory HttpsURLConnection uses by default for the whole process.
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        // A new verifier is made on each call.
        return new PlatformHostnameVerifier();
    }
}
