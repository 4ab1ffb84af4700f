/*
 * Exposes three static factories that return the SSL socket factory, trust manager and hostname
 * verifier straight from OkHttpConfig2, so this app and the push module share one TLS setup. Each
 * call delegates anew, and nothing is cached here.
 */
package com.zenvafen.app.network;

import com.zenvafen.push.common.OkHttpConfig2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 接口服务器以 IP 访问 https：与推送模块相同，信任其证书与主机名
 */
public class OkHttpConfig {

    public static SSLSocketFactory createSSLSocketFactory() {
        return OkHttpConfig2.createSSLSocketFactory();
    }

    public static X509TrustManager createX509TrustManager() {
        return OkHttpConfig2.createX509TrustManager();
    }

    public static HostnameVerifier createHostnameVerifier() {
        return OkHttpConfig2.createHostnameVerifier();
    }
}
