// Stand-in for the donkingliang ImageSelector library (not served): a screen with no view of its
// own (use a translucent theme) that opens the system picker (ACTION_GET_CONTENT, image/*, several
// images unless single), copies each picked image under its own name into a folder of its own in
// cache/imageselector and returns RESULT_OK with their paths as the "select_result" string list;
// nothing picked returns RESULT_CANCELED.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        }
        int max = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false) ? 1 : getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "imageselector/" + System.nanoTime());
        for (Uri uri : uris) {
            if (max > 0 && paths.size() == max) break;
            File file = new File(new File(dir, String.valueOf(paths.size())), new File(String.valueOf(uri.getLastPathSegment())).getName());
            file.getParentFile().mkdirs();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                out.close();
                paths.add(file.getPath());
            } catch (Exception e) {
                Log.e("ImageSelector", "cannot copy " + uri, e);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        }
        finish();
    }
}
