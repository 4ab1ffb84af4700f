/*
 * Collects image files and returns their uploaded addresses to a web page. onCreate opens the
 * image selector once, onActivityResult takes the chosen local paths, and uploadNext uploads them
 * one at a time in selection order. The urls list also tracks progress: its size is both the
 * number of finished uploads and the index of the next path to send. Each success appends an
 * address and calls uploadNext again, so uploads never overlap. The first failure ends the screen
 * with RESULT_CANCELED and drops the addresses already gathered.
 */
package com.zenvafen.app.webcallimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.network.ImageNetWorkCallBack;
import com.zenvafen.app.network.NetWorkManager;

import java.util.ArrayList;

/**
 * 网页上传图片（Upload.photo）：选取至多 limit 张图片（bundle "bundle".limit，0 为不限），逐张上传到图片服务器，
 * 以 resultCode 1128 返回，extra "Upload.photoResult" 的 "data" 为各图片地址（ArrayList&lt;String&gt;）。
 * 未选图片或上传失败时以 RESULT_CANCELED 返回。
 */
public class WebCallImageActivity extends BaseActivity {
    public static final int RESULT_IMAGE_CODE = 1128;
    private static final int REQUEST_SELECT_IMAGE = 1;

    private TextView tvStatus;
    private ArrayList<String> paths;
    /**
     * Filled only from success callbacks, in the same order as paths, and handed back as the
     * "data" value once complete.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_call_image);
        tvStatus = (TextView) findViewById(R.id.web_call_image_status);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle gives 0, which the class comment treats as no limit; a limit of 1 also
        // switches the selector to single mode.
        int limit = bundle == null ? 0 : bundle.getInt("limit");
        // Skipped when the activity is restored from saved state, so a recreated screen does not
        // open a second selector.
        if (savedInstanceState == null) {
            ImageSelector.builder()
                    .useCamera(true)
                    .setSingle(limit == 1)
                    .setMaxSelectCount(limit)
                    .start(this, REQUEST_SELECT_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT_IMAGE) {
            return;
        }
        // Null data, a cancelled selector or an empty selection all end the screen as cancelled,
        // with no upload attempted.
        paths = data == null ? null : data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
        if (resultCode != RESULT_OK || paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        uploadNext();
    }

    private void uploadNext() {
        // Finishes once every path has an address. With 3 paths and 1 url, the next upload is
        // paths.get(1) and the status reads 2/3.
        if (urls.size() == paths.size()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", urls);
            setResult(RESULT_IMAGE_CODE, new Intent().putExtra("Upload.photoResult", bundle));
            finish();
            return;
        }
        tvStatus.setText("正在上传图片 " + (urls.size() + 1) + "/" + paths.size());
        NetWorkManager.getInstance().upImg(paths.get(urls.size()), new ImageNetWorkCallBack() {
            @Override
            public void fail(final String msg) {
                // Both callbacks go through runOnUiThread, so the toast, the result, finish and
                // every change to urls happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebCallImageActivity.this, msg, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
            }

            @Override
            public void success(final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        urls.add(url);
                        uploadNext();
                    }
                });
            }
        });
    }
}
