/*
 * Android helpers for OkHttp TLS setup. One builds a hostname verifier that accepts only names
 * from a fixed list; the other builds a socket factory whose trust store holds only certificates
 * loaded from raw resources.
 */
package com.pd.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {

    private static HostnameVerifier verifier;

    /**
     * 设置信任列表
     */
    public static HostnameVerifier createHostnameVerifier(final String[] hosts) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean res = false;
                for (String host : hosts) {
                    if (host.equalsIgnoreCase(hostname)) {//域名匹配
                        res = true;
                    }
                }
                return res;
            }
        };
    }

    /**
     * 设置以 https:// 开头的网络请求,需要设置证书(res/raw 中的资源)的给 OkHttpClient。
     */
    public static SSLSocketFactory createSocketFactory(Context context, int[] certificates) {
        Objects.requireNonNull(context, "context == null");
        SSLSocketFactory sslSocketFactory = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password creates an empty key store, so only the
            // certificates added below become trusted.
            keyStore.load(null, null);

            //读取本地证书
            for (int i = 0; i < certificates.length; i++) {
                InputStream certificate = context.getResources().openRawResource(certificates[i]);
                // Each certificate is stored under its array index as alias, for example "0" and
                // "1", which keeps the entries distinct.
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(certificate));

                if (certificate != null) {
                    certificate.close();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            //信任证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Passing null key managers means no client certificate is offered; the trust managers
            // built from the key store decide which server chains are accepted.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (CertificateException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }
}
