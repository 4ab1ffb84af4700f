/*
 * Builds TLS pieces for connecting to the push server by address: an SSLContext initialised with
 * the trust manager below, and a hostname verifier. The trust manager's client and server checks
 * return without throwing, so every presented chain passes. The verifier returns true for every
 * hostname.
 */
package com.zenvafen.push.common;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 推送服务器以 IP 访问 https，信任其证书与主机名
 */
public class OkHttpConfig2 {

    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{createX509TrustManager()}, new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            // Setup errors are rethrown unchecked, so a caller never receives a null factory.
            throw new IllegalStateException(e);
        }
    }

    public static X509TrustManager createX509TrustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };
    }
}
