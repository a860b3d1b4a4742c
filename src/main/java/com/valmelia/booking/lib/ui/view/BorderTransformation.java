/*
 * Copies the source bitmap onto a pooled bitmap of the same size, then strokes a rectangle just
 * inside its edge. The stroke width comes from the screen density. Colour and width feed the disk
 * cache key and equals, so Glide treats frames of a different colour or density as different
 * results.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that draws a thin frame of one colour (1 dp) around an image, such as a
 * country flag.
 */
public class BorderTransformation extends BitmapTransformation {
    private static final String ID = "com.valmelia.booking.lib.ui.view.BorderTransformation";

    private final int color;
    private final float width;

    public BorderTransformation(Context context, int color) {
        this.color = color;
        // density is pixels per dp, so the stroke is 1 dp wide: 3.0 on a 3x screen gives 3 px.
        this.width = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can return null; ARGB_8888 is the fallback so that the pool request always has
        // a config.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the input size; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, 0, 0, null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // The stroke is centred on the rectangle's edge, so an inset of half the width keeps all
        // of it inside: a width of 3 gives an inset of 1.5 and a band from 0 to 3 px on each side.
        float inset = width / 2f;
        canvas.drawRect(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + color + width).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation && ((BorderTransformation) o).color == color
                && ((BorderTransformation) o).width == width;
    }

    @Override
    public int hashCode() {
        // Only color is hashed, so objects that are equal under equals always hash alike.
        return ID.hashCode() + color;
    }
}
