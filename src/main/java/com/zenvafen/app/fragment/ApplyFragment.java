/*
 * Shows a pull-to-refresh web page with two native objects exposed to page scripts, plus a mail
 * button that opens MailActivity. The address comes from the app config key
 * "mobile_application_url". When that is empty at start, the fragment fetches key-value config
 * from the server, stores every row, then loads the address. A spinner is shown while pages load
 * and cleared when a page finishes. Swipe-to-refresh works only at the page top. Lifecycle methods
 * pause, resume and tear down the web view in step with the fragment.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yunzai.app.setting.Settings;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.data.KeyValueInfo;
import com.zenvafen.app.jshandler.NavigateHandler;
import com.zenvafen.app.mailbox.MailActivity;
import com.zenvafen.app.network.NetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.network.business.QueryKeyValue;
import com.zenvafen.app.network.data.OaDataV3;

import wendu.dsbridge.handler.GetUserInfoHandler;
import wendu.dsbridge.view.DWebToTopListener;
import wendu.dsbridge.view.DWebView;

public class ApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,DWebToTopListener {

    private DWebView dWebView;
    private SwipeRefreshLayout refreshLayout = null;
    private TextView tvMail;
    private TextView tvTitle;
    private LinearLayout headLayout;
    /**
     * Read once when the fragment is created; a null or empty value makes initData query the
     * server instead of loading directly. showURL and a successful query overwrite it.
     */
    private String url = (String) AppApplication.getInstance().getAppNetConfigValueByKey("mobile_application_url");

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply;
    }

    @Override
    protected void initView() {
        dWebView = (DWebView) mView.findViewById(R.id.dwebview);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_fresh);
        refreshLayout.setColorSchemeResources(R.color.checkColor);
        mStatusBarView.setVisibility(View.GONE); //本fragment不需要沉浸式状态栏
        //信件
        tvMail = (TextView) mView.findViewById(R.id.tvMail);
        tvMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The window flag, bridge objects and web settings are all applied before any loadUrl, so
        // the first page already sees the UserInfo and Application objects and the cache and zoom
        // settings.
        initHardwareAccelerate();
        initJsBridge();
        initWebSetting();
        if(TextUtils.isEmpty(url)) {
            queryKeyValue();
        }else {
            dWebView.loadUrl(url);
        }
    }

    private void queryKeyValue() {
        // The request carries the login system ids from the app settings and a default param
        // object. The TypeToken keeps the generic OaDataV3<KeyValueInfo> type so the reply can be
        // parsed into it.
        QueryKeyValue.QueryKeyValueRequest queryKeyValueRequest = new QueryKeyValue.QueryKeyValueRequest(Settings.getInstance().loginSystemIds(), new QueryKeyValue.QueryKeyValueParam());
        NetWorkManager.getInstance().apiV3(queryKeyValueRequest,
                new TypeToken<OaDataV3<KeyValueInfo>>() {
                }, new NetWorkCallBack<OaDataV3<KeyValueInfo>>() {
                    @Override
                    public void fail(final String error) {
                        if(getActivity() == null){
                            return;
                        }
                        // Callbacks post their work to the UI thread before touching views or
                        // showing a toast.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void success(final OaDataV3<KeyValueInfo> result, String response) {
                        // A fragment left before the answer has no activity to post to.
                        if(getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 2000 is the only code treated as success; any other code shows
                                // the server's message and loads nothing.
                                if (result.getErr_code() != 2000) {
                                    Toast.makeText(getActivity(), result.getErr_msg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // An empty row list leaves the page unloaded. Otherwise every
                                    // row is written to the app config, and the address is then
                                    // read back from the config, not taken from a row, so the page
                                    // loaded is whatever the config holds for that key after the
                                    // writes.
                                    if(result.getData().getRows().size() > 0) {
                                        for (KeyValueInfo.RowsData data : result.getData().getRows()) {
                                            AppApplication.getInstance().putAppNetConfigByKeyAndValue(data.getKey(), data.getValue());
                                        }
                                        url = (String) AppApplication.getInstance().getAppNetConfigValueByKey("mobile_application_url");
                                        dWebView.loadUrl(url);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void initListener() {
        // Registers for the scroll reports handled by scrollToTop and the pull gesture handled by
        // onRefresh.
        dWebView.addDWebTopListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    public void initTitle() {
        if (!TextUtils.isEmpty(titleRes)) {
            tvTitle.setText(titleRes);
        } else {
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the stored address and loads it at once; initView must have run first, since
     * dWebView is assigned there.
     */
    public void showURL(String url) {
        this.url = url;
        dWebView.loadUrl(url);
    }

    protected void initJsBridge() {
        // Page scripts reach these handlers through the namespaces "UserInfo" and "Application";
        // removeAllJavascriptObject in onDestroy drops them again.
        dWebView.addJavascriptObject(new GetUserInfoHandler(getActivity()), "UserInfo");
        dWebView.addJavascriptObject(new NavigateHandler(getActivity()), "Application");
    }


    private void initWebSetting() {
        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置适应Html5的一些方法
        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        // The app cache lives in a "WebCache" folder under the app's external files directory.
        String appCachePath = getActivity().getExternalFilesDir("WebCache").getPath();
        dWebView.getSettings().setAppCachePath(appCachePath);
        // 1024 * 1024 * 10 caps the cache at 10,485,760 bytes, which is 10 MB.
        dWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);
        //禁止覆盖原生webview弹出新窗口
        dWebView.getSettings().setSupportMultipleWindows(false);
        dWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书出错一律不加载，证书上的名字可以伪造
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Stops the spinner only when it is showing; onProgressChanged is what turns it
                // on.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
            }

            //使webview在自己页面直接跳转，不返回至手机浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
               // Returning false for http and https lets the web view load those pages itself; any
               // other scheme, such as tel: or a custom one, returns true and is not loaded here.
               return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        dWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Any progress report, the final one included, turns the spinner on if it is off,
                // so it stays on until onPageFinished clears it.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
    }

    /**
     * 启用硬件加速功能
     */
    private void initHardwareAccelerate() {
        // Sets the hardware-accelerated window flag on the host activity. Any exception is
        // swallowed, such as the NullPointerException thrown when the fragment has no activity,
        // and setup goes on without the flag.
        try {
            //启用SurfaceView硬件加速
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when the web view has history: it stops loading, steps back
        // one page and returns true. Otherwise it returns false so the caller handles back itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && dWebView != null && dWebView.canGoBack()) {
            dWebView.stopLoading();
            dWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The web view resumes before super.onResume and pauses before super.onPause, so page
        // timers run only while the fragment is resumed.
        dWebView.onResume();
        dWebView.resumeTimers();
        super.onResume();
    }
    
    @Override
    public void onPause() {
        dWebView.onPause();
        
        dWebView.pauseTimers();
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        // 先从父布局移除，再调用destroy()
        dWebView.stopLoading();
        // The download listener and bridge objects are cleared and the view is paused before it is
        // detached from refreshLayout and destroyed. All of this runs before super.onDestroy.
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        refreshLayout.removeView(dWebView);
        dWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The reload is issued first; the pause and resume pairs after it leave the view and its
        // timers resumed, as onResume would.
        dWebView.reload();
        dWebView.onPause();
        dWebView.pauseTimers();
        dWebView.onResume();
        dWebView.resumeTimers();
    }

    @Override
    public void scrollToTop(int scrollY){
        // Pull-to-refresh is enabled only when the page reports scrollY 0; any other offset
        // disables it, so a downward swipe scrolls the page instead of refreshing it.
        if (scrollY == 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

}
