/*
 * Downloads the file named by the Intent's url extra, shows its progress in a thin bar and
 * displays it in a TbsReaderView, or offers a button that hands it to another app when the reader
 * cannot open that type. onCreate reads the extras, builds the progress bar and reader, then calls
 * downloadFile, which reuses a file already on disk or starts an OkHttpTool download. Its
 * callbacks arrive on an OkHttp worker thread and post their UI work through runOnUiThread.
 * loadFile sets downloadFinished, which the menu and onDestroy read. filePathTemp is shared so
 * openFileOtherApp and onDestroy reach the same file.
 */
package wendu.dsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

import okhttp3.Call;

import wendu.dsbridge.common.FileMimeType;
import wendu.dsbridge.common.HDownload;
import wendu.dsbridge.common.MD5Tool;
import wendu.dsbridge.common.OkHttpTool;
import wendu.dsbridge.common.ToastFactory;
import wendu.dsbridge.view.LineProgressBar;

public class SuperFileViewActivity extends AppCompatActivity {

    private TbsReaderView readerView;

    RelativeLayout relativeLayout;
    LineProgressBar progressBar;
    File filePathTemp;
    /**
     * Set only in loadFile; it lets the menu hand the file to another app and keeps onDestroy from
     * deleting the file.
     */
    boolean downloadFinished = false;   // 文件是否下载完毕

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_file_view);
        relativeLayout = findViewById(R.id.content);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null){
            supportActionBar.setTitle("文件");
        }
        String url = getIntent().getStringExtra("url");
        String contentDisposition = getIntent().getStringExtra("contentDisposition");
        String mimeType = getIntent().getStringExtra("mimeType");
        // Defaults to 0 when the extra is absent.
        long contentLength = getIntent().getLongExtra("contentLength",0);
        // The name is guessed from the url, content disposition and mime type, and a non-empty
        // fileName extra replaces it and also becomes the title.
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("fileName"))){
            name = getIntent().getStringExtra("fileName");
            if(supportActionBar != null){
                supportActionBar.setTitle(name);
            }
        }

        HDownload.fileSize(contentLength);

        if(supportActionBar != null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if(Build.VERSION.SDK_INT>=21){
                supportActionBar.setElevation(4);
            }
        }

        // Must run after relativeLayout is found and before downloadFile, because the download
        // callbacks use progressBar.
        initProgressBar();

        // The callback ignores every reader action.
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object arg1, Object arg2) {
            }
        });

        downloadFile(url,name);

    }

    /**
     * 打开文件
     */
    private void openFile(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", name);
        // The reader gets the full path under filePath and a scratch folder under the app's own
        // downloads directory.
        bundle.putString("tempPath", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+File.separator+"DemoSchool" + File.separator + "temp");

        // preOpen is asked with the extension from getFileType; only when it accepts is the reader
        // opened and added to the layout, otherwise the hidden button is revealed.
        if (readerView.preOpen(getFileType(name), false)) {
            readerView.openFile(bundle);
            relativeLayout.addView(readerView);
        }else {
            Button btnOtherAppOpen = findViewById(R.id.btnOtherProgramsOpen);
            btnOtherAppOpen.setVisibility(View.VISIBLE);
            btnOtherAppOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFileOtherApp();
                }
            });
        }
    }

    /**
     * 使用其他程序打开文件
     */
    private void openFileOtherApp(){
        try {
            // filePathTemp is assigned in downloadFile before any download starts, so it is set
            // once onCreate has run.
            File file = filePathTemp;
            Intent intent = new Intent();
            Uri uri;
            if(Build.VERSION.SDK_INT >= 24){
                uri = FileProvider.getUriForFile(SuperFileViewActivity.this, getPackageName() + ".bridge.provider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri,FileMimeType.mimeType(file.getName()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        } catch (Exception ex){
            ToastFactory.showShort(this,"无法打开该格式文件!");
        }
    }

    /**
     * 获取文件后缀
     */
    private String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return "";
        // Only the last dot counts: "report.v2.pdf" gives "pdf", while "README" and "a." both give
        // "".
        int i = fileName.lastIndexOf('.');
        if (i <= -1)
            return "";

        return fileName.substring(i + 1);
    }

    /**
     * Stays null when a file already on disk is reused, since no download starts.
     */
    Call call;
    private void downloadFile(String url,String name){
        final File fileDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"DemoSchool");
        // Keeps characters 8 to 22 (15 in all) of the string MD5Tool.encrypt returns for the url,
        // so a repeated url maps to the same file and is found by the exists check below.
        String filePath = MD5Tool.encrypt(url).substring(8,23);
        // Only the last segment of name is kept, so "docs/a.pdf" becomes "DS" plus those 15
        // characters, then "_a.pdf".
        final File file = new File(fileDir,"DS"+filePath+"_"+new File(name).getName());
        filePathTemp = file;
        // An existing file counts as complete: OkHttpTool gives it this name only once it is
        // whole, and drops the partial file of a failed or cancelled download.
        if (file.exists()) {
            loadFile(file);
            return;
        }

        // The returned Call is kept so onDestroy can cancel it.
        call = OkHttpTool.manager().download(url, file, new OkHttpTool.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadFile(file);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 100 the bar is hidden; any lower value shows it again and sets the
                        // new value.
                        if(progress == 100){
                            progressBar.setVisibility(View.INVISIBLE);
                        } else {
                            if(progressBar.getVisibility() == View.INVISIBLE){
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            progressBar.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                // A cancelled call comes from onDestroy, so no toast is shown for a closing page.
                if (call != null && call.isCanceled()) {
                    return;
                }
                // Clears the target name so the exists check in a later visit does not take it for
                // a finished file.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.INVISIBLE);
                        ToastFactory.showShort(SuperFileViewActivity.this,"文件下载失败");
                    }
                });

            }
        });
    }

    /**
     * 加载文件,加载本地文件到阅读器显示
     */
    private void loadFile(File file) {
        // Set before opening, so even a type the reader rejects counts as finished and can be
        // handed over from the menu.
        downloadFinished = true;
        openFile(file.getPath());
    }

    @Override
    protected void onDestroy() {
        // Stops the transfer; OkHttpTool then drops its partial file.
        if(call != null && call.isExecuted()){
            call.cancel();
        }

        // 文件未下载完毕，就销毁页面，需删掉文件。
        if(!downloadFinished){
            // When a file on disk was reused, loadFile has already run, so this deletes only a
            // file whose download had not finished.
            filePathTemp.delete();
        }

        if (readerView != null){
            // The reader is detached and stopped before the reference is dropped.
            relativeLayout.removeView(readerView);
            readerView.onStop();
            readerView = null;
        }
        super.onDestroy();
    }

    private void initProgressBar(){
        progressBar = new LineProgressBar(relativeLayout.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(relativeLayout.getContext(),4));
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgress(0);
        progressBar.setColor(ContextCompat.getColor(SuperFileViewActivity.this,R.color.dsbridge_superWebColorPrimary));
        relativeLayout.addView(progressBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dsbridge_menu_file, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.dsbridge_menu_other_open){
            // Only a finished download is handed over.
            if (downloadFinished)
                openFileOtherApp();
            return  true;
        } else if (id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 4dp at density 2.75 gives 4*2.75+0.5 = 11.5, so 11px; at
        // density 3 it gives 12.5, so 12px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            // The back key release closes the page directly instead of going through
            // onBackPressed.
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
