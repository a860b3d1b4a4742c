/*
 * Tints a bitmap for Glide: transform draws the source into a pooled bitmap of the same size
 * through a SRC_ATOP colour filter, so every opaque pixel takes the colour and transparent pixels
 * stay clear. The colour alone tells two instances apart: the disk cache key, equals and hashCode
 * are all built from ID and color, so instances with the same colour share cached results.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that tints an image with one colour, keeping its shape (SRC_ATOP).
 */
public class ColorFilterTransformation extends BitmapTransformation {
    /**
     * Part of the disk cache key and hash; it has to differ from other transformations' keys, or
     * Glide could match a cached result of another one.
     */
    private static final String ID = "com.valmelia.booking.lib.ui.view.ColorFilterTransformation";

    private final int color;

    public ColorFilterTransformation(Context context, int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size; outWidth and outHeight are not read, so any resizing
        // has to come from another transformation.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A null config falls back to ARGB_8888, so the pool is always asked for a concrete
        // config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The int is appended in signed decimal: color 0xFFFF0000 adds "-65536" after ID.
        messageDigest.update((ID + color).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + color;
    }
}
