// Stand-in for the Tencent X5 SDK's document reader (not served; a document renderer). It shows
// what the platform can render itself: text files as text, images as a picture and PDFs page by
// page (android.graphics.pdf, API 21+). preOpen() refuses every other type (Office files), so the
// caller falls back to opening the file in another app. The temp folder ("tempPath") is not needed.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object arg1, Object arg2);
    }

    private static final List<String> TEXT = Arrays.asList("txt", "log", "csv", "json", "xml", "md");
    private static final List<String> IMAGE = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");
    private static final int MAX_TEXT = 1024 * 1024;

    private final ReaderCallback callback; // kept: this reader has no actions to report
    private final LinearLayout pages;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file with this extension can be shown. */
    public boolean preOpen(String ext, boolean unused) {
        String e = ext == null ? "" : ext.toLowerCase();
        return TEXT.contains(e) || IMAGE.contains(e) || (e.equals("pdf") && Build.VERSION.SDK_INT >= 21);
    }

    /** Shows the file named by "filePath"; a file that cannot be read shows an error line. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        pages.removeAllViews();
        try {
            if (IMAGE.contains(ext)) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), o);
                o.inJustDecodeBounds = false;
                while (Math.max(o.outWidth, o.outHeight) / Math.max(1, o.inSampleSize) > 2048) {
                    o.inSampleSize = Math.max(2, o.inSampleSize * 2);
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
                if (bitmap == null) throw new IOException("not a readable image");
                addImage(bitmap);
            } else if (ext.equals("pdf")) {
                PdfRenderer pdf = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                int width = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < pdf.getPageCount(); i++) {
                    PdfRenderer.Page page = pdf.openPage(i);
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    addImage(bitmap);
                }
                pdf.close();
            } else {
                byte[] buf = new byte[(int) Math.min(file.length(), MAX_TEXT)];
                InputStream in = new FileInputStream(file);
                int n = 0;
                for (int r; n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0; ) n += r;
                in.close();
                addText(new String(buf, 0, n, "UTF-8"));
            }
        } catch (Exception | LinkageError e) { // LinkageError: a host without the platform's PDF renderer
            addText(name + ": " + e);
        }
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        pages.addView(view);
    }

    private void addImage(Bitmap bitmap) {
        ImageView view = new ImageView(getContext());
        view.setAdjustViewBounds(true);
        view.setImageBitmap(bitmap);
        pages.addView(view);
    }

    /** Releases the shown pages. */
    public void onStop() {
        pages.removeAllViews();
    }
}
