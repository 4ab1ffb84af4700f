/*
 * Supplies images for HTML shown in a TextView. getDrawable returns a zero-sized placeholder at
 * once and downloads the image with a shared OkHttp client. On the main thread it puts the decoded
 * bitmap into the placeholder, scales it to the view's content width and makes the TextView lay
 * out again. The client is one static instance built lazily with the SSL settings from
 * OkHttpConfig. Each call creates its own URLDrawable, whose identity links the download back to
 * its ImageSpan.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenvafen.app.network.OkHttpConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Html.fromHtml 的图片加载: 先返回空的占位图, 图片下载完成后放入占位图并刷新 TextView
 */
public class URLImageParser implements Html.ImageGetter {
    /**
     * Shared by all parsers and created on first use under the class lock.
     */
    private static OkHttpClient client;
    private Context context;
    /**
     * Pending download callbacks hold these references until each download ends.
     */
    private TextView textView;

    public URLImageParser(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient().newBuilder()
                    .sslSocketFactory(OkHttpConfig.createSSLSocketFactory(), OkHttpConfig.createX509TrustManager())
                    .hostnameVerifier(OkHttpConfig.createHostnameVerifier())
                    .build();
        }
        return client;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Request request;
        try {
            // A source that OkHttp cannot parse as an http or https URL makes the builder throw.
            // The placeholder then stays empty at zero size.
            request = new Request.Builder().url(source).build();
        } catch (IllegalArgumentException e) {
            return urlDrawable;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the image area stays zero-sized.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread and reads the whole body into memory before
                // decoding.
                byte[] bytes = response.body().bytes();
                response.close();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Bytes that are not an image decode to null and leave the placeholder untouched.
                if (bitmap == null) {
                    return;
                }
                // Views and drawables may only be changed on the main thread, hence the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // 宽于 TextView 的图片按比例缩到 TextView 的宽度
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        if (maxWidth > 0 && width > maxWidth) {
                            // For example, 1200x800 into 600 px gives 600x400, with integer math
                            // truncating. A view that has no width yet leaves the bitmap at its
                            // own size.
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        drawable.setBounds(0, 0, width, height);
                        urlDrawable.drawable = drawable;
                        // The placeholder's bounds set how much space the ImageSpan reserves, and
                        // the inner drawable's bounds set where it draws.
                        urlDrawable.setBounds(0, 0, width, height);
                        // 让 TextView 按图片的新尺寸重新排版; 可编辑文字只重设图片的 span, 不触发 TextWatcher
                        CharSequence text = textView.getText();
                        if (text instanceof Editable) {
                            Editable editable = (Editable) text;
                            for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
                                // The identity check picks only spans that hold this download's
                                // placeholder.
                                if (span.getDrawable() == urlDrawable) {
                                    int start = editable.getSpanStart(span);
                                    int end = editable.getSpanEnd(span);
                                    int flags = editable.getSpanFlags(span);
                                    editable.removeSpan(span);
                                    // Re-adding the span with its old range and flags makes the
                                    // layout measure it again.
                                    editable.setSpan(span, start, end, flags);
                                }
                            }
                        } else {
                            // Setting the same text again makes a non-editable TextView measure
                            // its spans anew.
                            textView.setText(text);
                        }
                    }
                });
            }
        });
        return urlDrawable;
    }

    /**
     * 占位图, 图片下载完成前大小为 0
     */
    public static class URLDrawable extends BitmapDrawable {
        /**
         * Null until the download finishes, and draw paints nothing until then.
         */
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
