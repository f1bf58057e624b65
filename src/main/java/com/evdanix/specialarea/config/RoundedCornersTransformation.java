/*
 * Glide bitmap transformation that redraws an image onto a same-sized ARGB_8888 bitmap with
 * rounded corners, the radius given in dp and turned into pixels. The disk cache key joins the
 * class name and the pixel radius, so results with different radii are cached apart.
 */
package com.evdanix.specialarea.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Per instance, so each transformation keeps its own radius.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(Context context, int radius) {
        // The density is read from Resources.getSystem(), not from the context, e.g. radius 8 on a
        // density-3.0 display gives 24 px.
        this.radius = (Resources.getSystem().getDisplayMetrics().density * radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull
            Bitmap toTransform, int possibleWidth, int possibleHeight) {
        // The requested width and height are ignored; the output keeps the source's own size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bmp) {
        if (bmp == null)
            return null;
        // Reuses a pooled bitmap of matching size and config when there is one, and falls back to
        // a new bitmap otherwise.
        Bitmap newBmp = pool.get(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (newBmp == null) {
            newBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(newBmp);
        Paint paint = new Paint();
        // The CLAMP shader maps the source 1:1 onto the canvas, and only the area inside the
        // rounded rectangle is painted.
        BitmapShader shader = new BitmapShader(bmp, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bmp.getWidth(), bmp.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return newBmp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(Key.CHARSET));
    }
}
