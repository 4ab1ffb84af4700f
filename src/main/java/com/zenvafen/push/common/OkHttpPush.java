/*
 * Sends HTTP POST requests with JSON bodies through one shared OkHttp client, and hands each
 * response to an OkHttp Callback asynchronously. The client is built once by the lazily created
 * shared instance, with its TLS socket factory, trust manager and hostname verifier supplied by
 * OkHttpConfig2. This class also has its own builders for these three parts. They build trust from
 * the embedded PEM certificate and accept only two fixed hosts.
 */
package com.zenvafen.push.common;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 功能: Http 请求工具类
 */

public class OkHttpPush {
    /**
     * A PEM-encoded X.509 certificate. Both create methods parse it as the only trusted
     * certificate.
     */
    private static final String CER_YZ_PUSH = "-----BEGIN CERTIFICATE-----\n" +
            "MIIDszCCApugAwIBAgIEIN4NojANBgkqhkiG9w0BAQsFADCBiTELMAkGA1UEBhMC\n" +
            "Q04xEjAQBgNVBAgMCeays+WMl+ecgTESMBAGA1UEBwwJ5L+d5a6a5biCMRIwEAYD\n" +
            "VQQKDAnnp7vliqjnu4QxLTArBgNVBAsMJOays+WMl+S6keWcqOaKgOacr+acjeWK\n" +
            "oeaciemZkOWFrOWPuDEPMA0GA1UEAwwG5LqR5ZyoMB4XDTE3MDkyMzAzMjE1NloX\n" +
            "DTI3MDkyMTAzMjE1NlowgYkxCzAJBgNVBAYTAkNOMRIwEAYDVQQIDAnmsrPljJfn\n" +
            "nIExEjAQBgNVBAcMCeS/neWumuW4gjESMBAGA1UECgwJ56e75Yqo57uEMS0wKwYD\n" +
            "VQQLDCTmsrPljJfkupHlnKjmioDmnK/mnI3liqHmnInpmZDlhazlj7gxDzANBgNV\n" +
            "BAMMBuS6keWcqDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAJ9ERgyv\n" +
            "Vx1zMsl+q72n9QO8woB3ZiYuQmvEU5bWrqhRsAqJIW4E3isGjP+N5G9wMysykTLj\n" +
            "AMNRxSbrZPBBoWQn6lR9xF59WstZANiuDb0R/B6/Ff1yq9wrX0hWO0/sSUx8NsEc\n" +
            "bEdIi78OQJEfldJeh6DI02gg0xTZx+dNHIzQoJXbP87MsYHKpG0x/wmrjJw4dl+M\n" +
            "tL/g3BHDOFEGGF3Y+dQUHaevUmXiZaT6KXxVfD9iSU3WjosOucRf2hhGI3kNTu2O\n" +
            "0tGCsR1T9sWtIIC+x099AdVgFjufcKt5Dg9mUZqjPC2H//63h4XpJ2Bi0xgrDonX\n" +
            "Q3GU6/L3ahDr9A8CAwEAAaMhMB8wHQYDVR0OBBYEFLaqIeds4gWNJ0MACmvYieUv\n" +
            "ZsogMA0GCSqGSIb3DQEBCwUAA4IBAQBAt8RNICKe92xmg3AAnOJRaGaChSZ7Dw63\n" +
            "RqO3D4NcREr42NV8MuTSP+NZzkPMaKUZxc1yYXo/7UHtRBCre8LQd0o6UF4b56bM\n" +
            "iltIyxjfDItCQq/90TkZLzbI/MbnXg/M+/Sn4CV07hkykfNhFBK/aIy4E/x4OSc2\n" +
            "JSTVipPOOwGvtdiEQv7SEP9l/Kpm0nRzCytI72WHlSQnFCNZRDPWE0bu/+WKauGB\n" +
            "ZtJ+Qf+7WqNiQ/3e1eN5DvQBtDDTSso4UQfTXd+RJSUbxq4PvJ1ma/jPQ/5yeLMD\n" +
            "1a6XieaR1p+4LvcJbcRrb8LVFDrlRvbWl3I00uZ+bsbokTM8bAvn\n" +
            "-----END CERTIFICATE-----";

    private Gson gson;

    protected static OkHttpPush okHttpTool;

    /**
     * The instance is created on the first call, and every later call returns that same instance
     * and its client.
     */
    public static OkHttpPush manager() {
        if (okHttpTool == null) {
            okHttpTool = new OkHttpPush();
        }
        return okHttpTool;
    }

    /**
     * This one client is shared by every request, so all calls reuse its connection pool and TLS
     * settings.
     */
    protected final OkHttpClient okHttpClient;

    protected OkHttpPush() {
        gson = new Gson();
        okHttpClient = new OkHttpClient().newBuilder()
                .sslSocketFactory(OkHttpConfig2.createSSLSocketFactory(), OkHttpConfig2.createX509TrustManager())
                .hostnameVerifier(OkHttpConfig2.createHostnameVerifier())
                .build();
    }

    /**
     * Builds a trust manager whose key store holds only the embedded certificate, and returns the
     * first X509TrustManager the factory gives. Any security or I/O failure becomes an
     * IllegalStateException, and the certificate stream is closed in every case.
     */
    protected X509TrustManager createX509TrustManager() {
        InputStream cert = new Buffer().writeUtf8(CER_YZ_PUSH).inputStream();
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(cert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, and this must happen before
            // setCertificateEntry can add anything.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("No X509TrustManager available");
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                cert.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an SSLContext on the same single-certificate key store and returns its socket
     * factory. If any of the listed exceptions is thrown, ssfFactory stays null and null is
     * returned.
     */
    protected SSLSocketFactory createSSLSocketFactory() {
        InputStream cert = new Buffer().writeUtf8(CER_YZ_PUSH).inputStream();
        SSLSocketFactory ssfFactory = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(cert);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // Passing null as the key managers means no client certificate is sent.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            ssfFactory = sslContext.getSocketFactory();
        } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException | IOException e) {
        } finally {
            if (cert != null) {
                try {
                    cert.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ssfFactory;
    }

    /**
     * A host is accepted only if it exactly equals one of the two address strings. Every other
     * name, including domain names that resolve to those addresses, fails the check.
     */
    protected HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession arg1) {
                return "203.0.113.194".equals(hostname) || "203.0.113.192".equals(hostname);

            }
        };
    }

    /**
     * POST 获取socketIoUrl，结果通过回调返回
     *
     * @param url       请求连接
     * @param appId     AppId
     * @param responces callback
     */
    public void getSocketIoUrl(String url, String appId, Callback responces) {
        // The appId is inserted as-is between quotes, so "abc" gives {"appId":"abc"}.
        String param = "{\"appId\":\"" + appId + "\"}";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), param);

        Request request = new Request.Builder()
                .url(url)
                .method("POST", requestBody)
                .build();
        // enqueue returns at once. OkHttp then calls onResponse or onFailure on its own worker
        // thread, not on the caller's thread.
        okHttpClient.newCall(request).enqueue(responces);
    }

    /**
     * post 对象序列化后的 JSON body
     *
     * @param url       请求连接
     * @param bean      body对象
     * @param responces callback
     */
    public void postApplicationJson(String url, Object bean, Callback responces) {
        // Gson turns the bean's fields into the JSON body, so the shape of the request follows the
        // bean class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson.toJson(bean));
        Request request = new Request.Builder().url(url).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(responces);
    }


}
