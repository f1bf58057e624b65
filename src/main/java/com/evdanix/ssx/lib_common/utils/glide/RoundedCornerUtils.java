/*
 * Paints the source through a shader onto a same-sized pooled bitmap as a rectangle with every
 * corner rounded. It then paints a square radius-by-radius block over each corner whose flag is
 * false, which fills that corner back in.
 */
package com.evdanix.ssx.lib_common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Draws a bitmap with only the chosen corners rounded; the other corners stay square.
 */
public class RoundedCornerUtils {

    public static Bitmap roundedCorners(BitmapPool pool, Bitmap source, int radius,
                                        boolean bottomLeft, boolean topLeft, boolean topRight, boolean bottomRight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is switched on so the cut corners can stay transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // square off the corners that are not to be rounded
        if (!topLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!topRight) {
            // With width 200 and radius 20, this block spans x 180 to 200 and y 0 to 20; the
            // shader maps canvas points to the same source pixels, so it repaints the source
            // there.
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }
}
