/*
 * Shows the update prompt launched by AppCheckUpManagers, downloads the new APK through the system
 * DownloadManager and hands it to the package installer. init reads the intent extras and the
 * Wi-Fi state. The update button checks permissions and may ask about mobile data. It then
 * enqueues the download and starts a Timer whose messages make mHandler poll progress on the UI
 * thread. A completion receiver calls checkDownloadStatus, which on success waits two seconds
 * before installapk opens the installer and closes the activity. downloadManager and downloadId
 * are set in DownloadAPK and used by cancel, polling and install.
 */
package com.zenvafen.appupdate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUpDateDialogActivity extends AppCompatActivity  {

    private static final String TAG = "AppUpDateDialogActivity";
    /**
     * promptLayout is hidden and progressLayout shown once a download starts.
     */
    private LinearLayout promptLayout,progressLayout;
    private TextView canceltextvew,progressTitle;
    /**
     * Update type from the intent: 1 optional (also the default when the extra is missing), 2
     * forced.
     */
    private int status;
    private TextView notupdate;
    private DownloadManager downloadManager;
    private String url;
    private String desc;
    /**
     * Boxed and null until DownloadAPK enqueues a download.
     */
    private Long downloadId;
    private ProgressBar progressBar;
    /**
     * Sampled once in init; it is not refreshed if the network changes while the dialog is open.
     */
    private boolean wifi;
    private TextView desc_textview;
    private String versionName;
    private String appname;
    /**
     * Stays empty unless the intent supplies a non-empty packageName, so comparisons with
     * com.zenvafen never meet null.
     */
    private String packageName="";
    /**
     * Created only when a download starts; onDestroy cancels it so no progress messages are posted
     * after the activity is gone.
     */
    private Timer timer;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findappup_dialog);
        init();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the app to the background instead of closing the dialog, so with
        // setFinishOnTouchOutside(false) neither back nor an outside touch dismisses it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            moveTaskToBack(true);

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private void init(){
        initView();
        url=getIntent().getStringExtra("url");
        versionName=getIntent().getStringExtra("versionnummber");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("packageName"))) {
            packageName=getIntent().getStringExtra("packageName");
        }
        appname=getIntent().getStringExtra("appname");
        desc=getIntent().getStringExtra("desc");
        status=getIntent().getIntExtra("status",1);
        Log.i(TAG, "url:"+url+"desc:"+desc+"status:"+status);
        //获取网络状态
         ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
         // The result decides in UpApk whether the download starts at once or only after the
         // mobile-data dialog.
         wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // For a forced update the skip button is hidden, leaving no way to decline from the
        // dialog.
        if (status==2){//判断是否是强制更新
            notupdate.setVisibility(View.GONE);
        }
        setFinishOnTouchOutside(false);
        // Example: appname A, versionName 2.0, desc fixes gives "    A 2.0", two blank lines, then
        // "  fixes".
        desc_textview.setText("    "+appname+" "+versionName+"\n\n\n  "+desc);
    }
    /**
     * Registered in DownloadAPK for ACTION_DOWNLOAD_COMPLETE; the cancel button is the only place
     * that unregisters it.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    private void initView() {
        promptLayout=findViewById(R.id.appupdatedialog_activity);
        progressLayout=findViewById(R.id.appupdatedialog_activity1);
        progressTitle=findViewById(R.id.desc1);
        progressBar=findViewById(R.id.progressBar3);
        canceltextvew=findViewById(R.id.cancelup);
        desc_textview=findViewById(R.id.desc);
        notupdate=findViewById(R.id.notupdate);
        findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpApk();
            }
        });
        findViewById(R.id.notupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancel removes the queued download from DownloadManager, which also stops it, then
        // unregisters the completion receiver before closing.
        canceltextvew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManager.remove(downloadId);
                unregisterReceiver(receiver);
                finish();
            }
        });

    }
    private void UpApk() {
        // Both permissions must already be granted before any download starts; otherwise they are
        // requested and this method does not resume afterwards, so the user taps update again.
        String[] perms = new String[]
                {Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE
                };
        if (EasyPermissions.hasPermissions(this, perms)) {

            Log.i(TAG, "已经获取权限");
            if (wifi){
                promptLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                progressTitle.setText("正在升级新版本");
                // Polling starts 100 ms after the download is enqueued and repeats every 200 ms;
                // the TimerTask runs on the Timer thread, so it only posts a message and mHandler
                // touches the progress bar.
                DownloadAPK(url);
                (timer = new Timer()).schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message=new Message();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }
                },100,200);
            }else {
                // Here the negative button continues the download and the positive one closes the
                // activity.
                new AlertDialog.Builder(this).setTitle("下载:当前使用流量是否继续下载?").setMessage("更新将会消耗您的流量，请你酌情考虑").setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        promptLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        DownloadAPK(url);
                        // Same start sequence as the Wi-Fi branch, except the status text goes
                        // into desc_textview instead of progressTitle.
                        desc_textview.setText("正在下载，请等待下载完成");
                        (timer = new Timer()).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message=new Message();
                                message.what=0;
                                mHandler.sendMessage(message);
                            }
                        },100,200);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, "请允许APP拥有必要的权限，否则您将无法使用", 0, perms);
        }

    }

    /**
     * 下载APK
     */
    private void DownloadAPK(String url){
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(true);//漫游网络是否可以下载；

        // If the URL has no recognised extension, getMimeTypeFromExtension returns null.
        String type= MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));//根据URL的扩展名取得文件类型
        request.setMimeType(type);//设置下载的类型

        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard中的文件地址
        File dir = new File(this.getExternalFilesDir("Download"), "YZSchool");
        File file;
        // Any previous APK at the target path is deleted first; these paths must match the ones
        // rebuilt in installapk, or the installer opens a different file.
        if (packageName.equals("com.zenvafen")){
            DeleteFileUtil.delete(this.getExternalFilesDir("Download")+"/YZSchool/Face.apk");
            file = new File(dir, "Face.apk");
        }else {
            DeleteFileUtil.delete(this.getExternalFilesDir("Download")+"/YZSchool/YZSchool.apk");
            file = new File(dir, "YZSchool.apk");
        }
        Log.i(TAG, file.toString());
        request.setDestinationUri(Uri.fromFile(file));

        //获取下载管理器
       downloadManager=(DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        //将下载请求加入下载队列,加入下载队列后会给该任务返回一个long型的id,通过id可以取消任务，重启任务等等
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        this.registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = downloadManager.query(query);//查询下载信息
        if (c.moveToFirst()) {
            // This local status is the download state, not the update-type field of the same name.
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    desc_textview.setText("文件下载完成");
                    // The install is posted two seconds later on a Handler of the current thread;
                    // the receiver runs on the main thread, so installapk does too.
                    Log.i(TAG, "DownLoad is succeed");
                    //延迟2秒启动安装
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            installapk();
                        }
                    }, 2000);
                    break;
                case DownloadManager.STATUS_FAILED:
                    ///下载失败
                    break;
            }
        }
        c.close();
    }

    /**
     * 安装下载的应用
     */
    private void installapk() {
        // Any exception from building the URI or starting the installer is only logged, and the
        // activity then stays open.
        try {
            //兼容配置
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
            //安装包地址
            String apkPath="";
            // Rebuilds the same path DownloadAPK used for this packageName.
            if (packageName.equals("com.zenvafen")){
                apkPath=this.getExternalFilesDir("Download")+"/YZSchool/Face.apk";
            }else {
                apkPath=this.getExternalFilesDir("Download")+"/YZSchool/YZSchool.apk";
            }

            Log.i(TAG, apkPath);
            //通过FileProvider调起系统安装
            Intent install = new Intent(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N a file URI exposed to another app is rejected, so the APK is shared
            // through FileProvider; the authority is the host app's package name plus
            // .appupdate.provider, and the read grant lets the installer open it.
            Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".appupdate.provider", file);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            // Before N the DownloadManager content URI for downloadId is handed to the installer
            // directly.
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            startActivity(intent);

        }
            // Reached only when the installer intent was started without throwing.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may update the progress bar.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                progressBar.setProgress(getProgress(downloadId));
            }
        }
    };
    /**
     * 查询下载进度
     */
    public int getProgress(long mDownloadId) {
        // Stays 0 when no row matches the download id.
        int progress = 0;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int bytesDL = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int bytesAll = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Example: 512 of 2048 bytes gives 0.25 × 100 = 25; a total of 0 gives NaN, which
                // the int cast turns into 0.
                progress = (int) ((bytesDL * 1f) / (bytesAll * 1f) * 100f);
                Log.i(TAG, "getProgress: " + progress);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }
}
