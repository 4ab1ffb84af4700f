/*
 * Runs as a short-lived screen. onCreate opens a chooser once, onActivityResult checks the
 * returned video's length, and then the video is uploaded and the screen finishes with the
 * outcome. The upload callbacks switch back with runOnUiThread before they touch views or set the
 * result. Each exit goes through either cancel or the success block, and both call finish.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.MovieInfo;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.network.FileNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;
import com.zenvafen.app.utils.FileUtil;

import java.io.File;

/**
 * 网页上传视频（Upload.movie）：录制或选取一段不超过 limitMinute 分钟的视频（bundle "bundle".limitMinute，0 为不限），
 * 上传到文件服务器（key/value oa_file_upload），以 resultCode 66 返回，extra "Upload.movieResult" 的 "data" 为
 * UploadMovieInfo（fileInfo、movieInfo、hostUrl 为该文件的下载地址、uploadStatus 1）。
 * 未选视频、超时长或上传失败时以 RESULT_CANCELED 返回。
 */
public class WebCallUploadMovieActivity extends com.zenvafen.app.base.BaseActivity {
    public static final int RESULT_MOVIE_CODE = 66;
    private static final int REQUEST_MOVIE = 1;

    private TextView tvStatus;
    private int limitMinute;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_call_upload_movie);
        tvStatus = (TextView) findViewById(R.id.web_call_movie_status);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        limitMinute = bundle == null ? 0 : bundle.getInt("limitMinute");
        // Skipped when the activity is recreated, so a rotation does not open the chooser a second
        // time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("video/*");
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (limitMinute > 0) {
                // The capture limit is in seconds: limitMinute 2 gives 120.
                record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limitMinute * 60);
            }
            Intent chooser = Intent.createChooser(pick, "视频");
            // Adds the camera recorder as an extra choice beside the apps that pick an existing
            // video.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{record});
            startActivityForResult(chooser, REQUEST_MOVIE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_MOVIE) {
            return;
        }
        // A cancelled chooser or an empty result closes without a toast.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            cancel(null);
            return;
        }
        File file = FileUtil.getFileByUri(data.getData());
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // Duration is in milliseconds; a missing metadata value makes parseLong throw, and the
            // catch leaves duration at 0.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            // 读不出时长时按 0 处理
        }
        // With limitMinute 2 the limit is 120000 ms, so a 125000 ms clip is refused; the L suffix
        // keeps the product in long arithmetic, and a duration of 0 always passes.
        if (limitMinute > 0 && duration > limitMinute * 60 * 1000L) {
            cancel("视频时长不能超过" + limitMinute + "分钟");
            return;
        }
        Object uploadUrl = AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_upload");
        // Without a configured upload address nothing is sent.
        if (uploadUrl == null) {
            cancel("没有文件上传地址");
            return;
        }
        // Built before the upload so the success callback can attach it; it is final so the
        // anonymous class can capture it.
        final MovieInfo movieInfo = new MovieInfo(file.getName(), file.length(), duration);
        tvStatus.setText("正在上传视频 " + file.getName());
        NetWorkManager.getInstance().uploadFile(uploadUrl.toString(), Uri.fromFile(file), new FileNetWorkCallBack<FileInfo>() {
            @Override
            public void fail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancel(msg);
                    }
                });
            }

            @Override
            public void success(final FileInfo fileInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadMovieInfo info = new UploadMovieInfo();
                        info.setFileInfo(fileInfo);
                        info.setMovieInfo(movieInfo);
                        Object download = AppApplication.getInstance().getAppNetConfigValueByKey("oa_file_download");
                        if (download != null) {
                            // The "{id}" placeholder in the download template becomes the uploaded
                            // file's id; when no template is configured, hostUrl is left unset.
                            info.setHostUrl(download.toString().replace("{id}", fileInfo.getId()));
                        }
                        info.setUploadStatus(1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", info);
                        setResult(RESULT_MOVIE_CODE, new Intent().putExtra("Upload.movieResult", bundle));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Shows msg only when it is non-null, then always reports RESULT_CANCELED and closes.
     */
    private void cancel(String msg) {
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
