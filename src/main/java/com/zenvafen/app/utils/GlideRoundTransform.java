/*
 * A Glide bitmap transformation that redraws an image with rounded corners. The constructor
 * converts the radius from dp to pixels once. That pixel radius then drives drawing, equality,
 * hashing and the disk cache key, so Glide can reuse cached results across equal transforms.
 */
package com.zenvafen.app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，默认圆角 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.zenvafen.app.utils.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        // Uses the system display density; for example, density 3.0 with the default 4 dp gives a
        // 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are ignored. pool.get hands
        // back a bitmap cleared to transparent, so the cut corners stay transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the CLAMP shader, the rounded rectangle is filled with the source pixels at the
        // same positions.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equal pixel radii let Glide treat two instances as the same transform for its memory
        // cache.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // The four big-endian float bytes follow the ID, so changing the ID or this encoding
        // invalidates disk-cached results.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
