/*
 * Web screen built on a bridged web view. Subclasses register their JavaScript objects in
 * initJsBridge, then mCreate applies settings and loads the url from the intent. A web view client
 * blocks non-http(s) links and copies the page title into the toolbar. A chrome client drives a
 * thin progress line and sends file-picker requests to the system content chooser. Picked files
 * and results from scan or upload screens return through onActivityResult and reach the page
 * through callHandler. The lifecycle callbacks pause, resume and finally tear down the web view.
 */
package com.zenvafen.app.base;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.R;
import com.zenvafen.app.view.actionbar.NavigationToolbar;

import wendu.dsbridge.SuperFileViewActivity;
import wendu.dsbridge.appointment.JsBridgeData;
import wendu.dsbridge.view.DWebView;
import wendu.dsbridge.view.LineProgressBar;

public abstract class BaseJsBridgeWebActivity extends BaseNavigationActivity{
    /**
     * Compared with resultCode in onActivityResult, so the returning screen must use this value as
     * its result code.
     */
    private static final int RESULT_IMAGE_CODE = 1128;
    /**
     * Unlike the other two constants, this one is compared with requestCode in onActivityResult.
     */
    private static final int RESULT_MOVIE_CODE = 66;
    private static final int RESULT_CODE = 1028; // 二维码标识

    private String url;
    protected DWebView dWebView;
    private RelativeLayout webViewContent;
    private LineProgressBar lineProgressBar;

    /**
     * Pending callback from the single-Uri openFileChooser paths. It is answered once in
     * onActivityResult and then set to null.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-Uri callback from onShowFileChooser, with the same answer-once-then-null
     * handling.
     */
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * When non-null, onPageFinished keeps the current toolbar title instead of replacing it with
     * the page title.
     */
    private String activityTitle;
    private String menuItemTitle;

    @Override
    protected void initNavigationHeaderBar(NavigationToolbar toolbar){
        // The back arrow injects a real BACK key event, so it goes through onKeyDown and steps
        // back in web history before closing the screen. sendKeyDownUpSync cannot be called on the
        // main thread, hence the background thread.
        toolbar.setNavigationLeftItemBackOnClickLis(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                new Thread(){
                    public void run(){
                        try{
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        }catch (Exception e){
                            Log.e("runtime", "error");
                        }
                    }
                }.start();
            }
        });
        // Shows the close item, which BaseNavigationActivity wires to finish(). This gives a way
        // out regardless of web history depth.
        toolbar.setNavigationLeftItemCloseShow(true);
    }

    @Override
    protected void mCreate(@Nullable Bundle savedInstanceState){
        initHardwareAccelerate();
        // initView must run before initJsBridge and initWebSetting because dWebView is only looked
        // up there.
        initView();
        initJsBridge();
        initWebSetting();

        // The direct "url" extra wins, and the bundle's "url" is used only when that one is null
        // or empty. For example, with no direct extra and a bundle url set, the bundle url is
        // loaded.
        url = getIntent().getStringExtra("url");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle != null){
            String url = bundle.getString("url");
            if(TextUtils.isEmpty(this.url))
                this.url = url;
        }
        dWebView.loadUrl(url);
    }

    private void initWebSetting(){
        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        dWebView.getSettings().setAppCachePath(getExternalFilesDir("WebCache").getPath());
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MB cap for the app cache.
        dWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);
        dWebView.getSettings().setSupportMultipleWindows(false);

        // Downloads are not saved by the web view. The link, disposition, MIME type and length go
        // to SuperFileViewActivity as extras instead.
        dWebView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength){
                Intent intent = new Intent(BaseJsBridgeWebActivity.this, SuperFileViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("contentDisposition", contentDisposition);
                intent.putExtra("mimeType", mimeType);
                intent.putExtra("contentLength", contentLength);
                startActivity(intent);
            }
        });
        dWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError){
                // 证书出错一律不加载，证书上的名字可以伪造
                super.onReceivedSslError(webView, handler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String url){
                super.onPageFinished(webView, url);
                if(activityTitle != null){
                    return;
                }

                String title = webView.getTitle();
                if(!TextUtils.isEmpty(title)){
                    setTitle(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url){
                if(!(url.startsWith("http://") || url.startsWith("https://"))){
                    return true;
                }else{
                    return false;
                }
            }
        });

        dWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int progress){
                if(progress == 100){
                    lineProgressBar.setVisibility(View.GONE);
                }else{
                    lineProgressBar.setVisibility(View.VISIBLE);
                    lineProgressBar.setProgress(progress);
                }
            }

            // This overload and the next have no @Override, so they run only if the web view calls
            // these exact signatures. Every path stores its callback and opens the same chooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
                BaseJsBridgeWebActivity.this.uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback){
                BaseJsBridgeWebActivity.this.uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
                Log.i("test", "openFileChooser 3");

                BaseJsBridgeWebActivity.this.uploadFile = uploadFile;

                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams){
                Log.i("test", "openFileChooser 4:" + valueCallback.toString());
                BaseJsBridgeWebActivity.this.uploadFiles = valueCallback;
                openFileChooseProcess();
                return true;
            }
        });
    }

    private void openFileChooseProcess(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == RESULT_OK){
            if(requestCode == 0){
                if(uploadFile != null){
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if(uploadFiles != null){
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    // If the intent carries no data, the page receives an array holding a single
                    // null.
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        }else if(resultCode == RESULT_CANCELED){
            if(uploadFile != null){
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if(uploadFiles != null){
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }else if(resultCode == RESULT_CODE){
            //处理扫描结果（在界面上显示）
            String content = intent.getStringExtra("qrcode_result");
            dWebView.callHandler("CodeScan.qrCodeScanResult", new Object[]{new JsBridgeData(true, "ok", content).toJSONString()});
        }else if(resultCode == RESULT_IMAGE_CODE){
            Bundle bundle = intent.getBundleExtra("Upload.photoResult");
            // The payload is the "data" entry of a bundle stored under the same key as the handler
            // name.
            dWebView.callHandler("Upload.photoResult", new Object[]{new JsBridgeData(true, "ok", bundle.getSerializable("data")).toJSONString()});
        }else if(requestCode == RESULT_MOVIE_CODE){
            Bundle bundle = intent.getBundleExtra("Upload.movieResult");
            dWebView.callHandler("Upload.movieResult", new Object[]{new JsBridgeData(true, "ok", bundle.getSerializable("data")).toJSONString()});
        }

    }

    private void initView(){
        dWebView = findViewById(R.id.dsbridge_dwebview);
        webViewContent = findViewById(R.id.web_view_content);
        // The progress line is added as a child of webViewContent with full width and a height of
        // 4dp.
        lineProgressBar = new LineProgressBar(webViewContent.getContext());
        //线条总长度
        lineProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(webViewContent.getContext(), 4)));
        lineProgressBar.setColor(ContextCompat.getColor(this, R.color.dsbridge_superWebColorPrimary));
        lineProgressBar.setProgress(0);
        //添加到RelativeLayout
        webViewContent.addView(lineProgressBar);

        // Turns on the overflow icon and registers a refresh row, which reloads the page and then
        // closes the popup.
        super.setShowNavigationRightItemMore(true);
        super.addMoreItem("刷新", R.drawable.ic_refresh_black_32dp, new View.OnClickListener(){
            @Override
            public void onClick(View view){
                refreshWeb();
                dismissPopWindow();
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 4dp at density 2.75 gives 4 * 2.75 + 0.5 = 11.5, cast to 11.
     */
    private int dp2px(Context context, float dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Any exception from setting the flag is swallowed, so the screen continues with the window's
     * default acceleration.
     */
    private void initHardwareAccelerate(){
        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }catch (Exception e){
        }
    }

    /**
     * Subclasses register their JavaScript-facing objects on dWebView here. It runs after the view
     * lookup and before the settings and the first load.
     */
    protected abstract void initJsBridge();
    @Override
    protected void onPause(){
        // Pausing the view and its timers keeps page scripts from running while the screen is in
        // the background. onResume undoes both.
        dWebView.onPause();
        dWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume(){
        dWebView.onResume();
        dWebView.resumeTimers();
        super.onResume();
    }

    /**
     * Hides the overflow icon and shows a text item instead. Tapping it only notifies the page
     * through the named handler, with no arguments.
     */
    public void setMenuItemText(String menuItemTitle){
        this.menuItemTitle = menuItemTitle;
        super.setShowNavigationRightItemMore(false);
        super.addRightItem(this.menuItemTitle, new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dWebView.callHandler("NavigationBar.navigationBarMenuMenuItemOnclickListener", new Object[0]);
            }
        });
    }

    public void setActivityTitle(String activityTitle){
        this.activityTitle = activityTitle;
    }

    /**
     * clearCache(true) also deletes disk files, so the reload fetches the page fresh. The
     * pause/resume pair afterwards restarts the view and its timers.
     */
    protected void refreshWeb(){
        dWebView.stopLoading();
        dWebView.clearCache(true);
        dWebView.reload();
        dWebView.onPause();
        dWebView.pauseTimers();

        dWebView.onResume();
        dWebView.resumeTimers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(dWebView != null && dWebView.canGoBack()){
                dWebView.stopLoading();
                dWebView.goBack();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy(){
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        webViewContent.removeView(dWebView);
        dWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected int initContentViewId(){
        return R.layout.activity_base_js_bridge_web;
    }

}
