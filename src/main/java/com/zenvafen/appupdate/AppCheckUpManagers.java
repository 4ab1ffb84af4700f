/*
 * Asks an update server whether a newer build of a given package exists and, if so, opens
 * AppUpDateDialogActivity with the release details. A caller invokes checkup on the singleton. A
 * fresh OkHttp client posts the package name and version code as JSON, and the reply is handled
 * asynchronously on OkHttp's callback thread. The reply's status picks an optional update, a
 * forced update, or no update. When package com.zenvafen needs no update, the code launches that
 * app's face-detection screen instead.
 */
package com.zenvafen.appupdate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvafen.appupdate.data.AppCheckData;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

public class AppCheckUpManagers   {

    private Gson gson=new Gson();
    //设为单例
    private static final AppCheckUpManagers ourInstance = new AppCheckUpManagers();

    /**
     * Created eagerly at class load, so every caller gets the same instance and the same Gson.
     */
    public static AppCheckUpManagers getInstance() {
        return ourInstance;
    }

    private static final String TAG = "AppCheckUpManagers";

    private AppCheckUpManagers() {
    }
    /**
     * Lets the caller choose whether a short toast appears when the server reports that no update
     * is needed.
     */
    public void checkup(Activity activity, String packageName,int versionCode,String appname,boolean isshowToast){
        checkUpNetWork(activity,packageName,versionCode,appname,isshowToast);
    }
    public void checkup(Activity activity, String packageName,int versionCode,String appname){
        checkUpNetWork(activity,packageName,versionCode,appname,false);
    }
    /**
     * Returns at once; results arrive later through the enqueued callback, so the caller gets no
     * return value or error.
     */
    private void checkUpNetWork(final Activity activity, final String packageName, final int versionCode, final String appname,
                                final boolean isShowToast) {
        // A new client is built for each check, with the trust manager and hostname verifier
        // defined below.
        OkHttpClient okHttpClient=new OkHttpClient().newBuilder()
                .sslSocketFactory(createSSLSocketFactory(), createX509TrustManager())
                .hostnameVerifier(createHostnameVerifier()).build();
        // The version code is sent as a quoted string; for example package com.example.app with
        // versionCode 12 yields {"androidPackage":"com.example.app","versionCode":"12"}.
        String json="{\"androidPackage\":\""+packageName+"\"" +",\"versionCode\":\""+versionCode+"\"}";
        Log.i(TAG, "checkNetwork: {packagename:" + packageName + "\nversioncode:" + versionCode + "}");
        RequestBody body=RequestBody.create(MediaType.parse("application/json"),json);
        // The base address comes from the system property zenvafen.server, with a fixed default
        // when it is unset, and the fixed path is appended to it.
        Request request=new Request.Builder().url(System.getProperty("zenvafen.server", "https://203.0.113.10") + "/yellowpeach/b_api/appUpdate/android").post(body).build();
        // enqueue runs the request off the calling thread; both callbacks run on an OkHttp worker
        // thread, not the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status other than 200 ends handling without showing anything.
                if (response.code()!=200)return;
                String msg=response.body().string();
                AppCheckData data= gson.fromJson(msg,AppCheckData.class);
                Log.i(TAG, "onResponse: data:"+data.toString());
                // The application-level code 2000, not the HTTP code, marks an answer that carries
                // update data.
                if (data.getCode()==2000){
                    // status chooses the branch: 1 optional update, 2 forced update, 0 nothing to
                    // install; any other value does nothing.
                    final Integer status=data.getData().getStatus();
                    // The extra keys set here must match the ones AppUpDateDialogActivity reads in
                    // init, so renaming one side breaks the other.
                    Intent intent=new Intent(activity,AppUpDateDialogActivity.class);
                    intent.putExtra("appname",appname);
                    intent.putExtra("versionnummber",data.getData().getVersionName());
                    // For com.zenvafen the server's description is replaced by a fixed message,
                    // and packageName is passed so the dialog saves the download as Face.apk
                    // instead of YZSchool.apk.
                    if (packageName.equals("com.zenvafen")){
                        intent.putExtra("packageName","com.zenvafen");
                        intent.putExtra("desc","请先更新人脸识别，否则无法使用");
                    }else {
                        intent.putExtra("desc",data.getData().getDescription());
                    }
                    intent.putExtra("url",data.getData().getDownloadUrl());
                    if (status==1){//不强制更新
                        intent.putExtra("status",1);
                        activity.startActivity(intent);
                    }else if (status==2){//强制更新
                        intent.putExtra("status",2);
                        activity.startActivity(intent);
                    }else if (status==0){//不需要更新
                        // With nothing to update, com.zenvafen goes straight to its
                        // FaceDiscernActivity in blink-detection mode; request code 1000
                        // identifies the result in the calling activity.
                        if (packageName.equals("com.zenvafen")){
                            ComponentName componentName=new ComponentName("com.zenvafen","com.zenvafen.FaceDiscernActivity");
                            Intent detectIntent=new Intent();
                            detectIntent.putExtra("detectType","BLINK");
                            detectIntent.setComponent(componentName);
                            activity.startActivityForResult(detectIntent,1000);
                        }
                        //判断是否需要提示暂无新版本
                        if (isShowToast){
                            // A Toast must be shown on the UI thread, and this callback runs on an
                            // OkHttp thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,"暂无新版本可更新",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    /**
     * 创建信任管理器
     */
    private X509TrustManager createX509TrustManager() {
        // Only server chains are actually checked, by handing them to the platform's default trust
        // manager.
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // 服务器证书交系统信任的证书检查，与 OkHttp 默认相同
                Util.platformTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }


    /**
     * 创建SOCKET
     */
    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            // The context is initialised with the same delegating trust manager that is passed to
            // OkHttp alongside the socket factory.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{createX509TrustManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {

        }

        return sSLSocketFactory;
    }

    /**
     * 确认HOST
     */
    private HostnameVerifier createHostnameVerifier() {
        // Delegates to OkHttp's standard verifier, so hostname checking matches OkHttp's default.
        return new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }
}
