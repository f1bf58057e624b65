/*
 * Fills the whole view with one color and clears a circle whose centre lies left of the view,
 * leaving a curved transparent notch along the left edge. Drawing goes into an ARGB_8888
 * off-screen bitmap held in cacheBitmap and cacheCanvas. That bitmap is reused while the canvas
 * size stays the same. setBgColor changes the fill and requests a redraw from any thread.
 */
package com.evdanix.ai_class.ui_new.course.view.special.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.library.util.DensityUtil2;

public class SpecialTopRightView extends View {

    /**
     * cacheCanvas always wraps cacheBitmap, and both are replaced together when the canvas size
     * changes.
     */
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private PorterDuffXfermode clearXfermode;

    @ColorInt
    private int bgColor;
    private Paint circlePaint;

    public SpecialTopRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBgColor(context, attrs);
    }

    private void initBgColor(Context context, AttributeSet attrs) {
        // The initial fill comes from a color resource; only setBgColor changes it afterwards.
        bgColor = ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_F2D399);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    /**
     * An EXACTLY spec is used as given; otherwise the screen width is used, capped by the AT_MOST
     * size, so a 1080 px screen with an AT_MOST 720 spec measures 720.
     */
    private int measureWidth(int widthMeasureSpec){
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = DensityUtil2.getScreenWidth(getContext());
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec){
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Without an exact height the height defaults to the screen height, capped by the
            // AT_MOST limit.
            result = DensityUtil2.getScreenHeight(getContext());
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // xfermode需要离屏缓存，如果不创建一个bitmap，而直接在canvas上绘制则显示不了
        if (cacheBitmap == null || cacheBitmap.getWidth() != canvas.getWidth() || cacheBitmap.getHeight() != canvas.getHeight()) {
            cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        } else {
            // Same-size reuse keeps the old frame's pixels, so they are wiped to transparent
            // first.
            cacheBitmap.eraseColor(0);
        }

        // 画出底部背景色
        Paint bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), bgPaint);

        // The CLEAR paint is created once and kept for all later draws.
        if (circlePaint == null) {
            circlePaint = new Paint();
            // 设置xfermode为PorterDuff.Mode.CLEAR，清除背景上的圆形区域
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            circlePaint.setXfermode(clearXfermode);
            circlePaint.setAntiAlias(true);
        }
        // The centre sits 21dp left of the view at y = 14dp with a 35dp radius, so the hole
        // reaches only 14dp into the view (x from -56dp to 14dp) and spans y from -21dp to 49dp.
        cacheCanvas.drawCircle(-DensityUtil2.dp2px(getContext(), 21.0F), DensityUtil2.dp2px(getContext(), 14.0F), DensityUtil2.dp2px(getContext(), 35.0F), circlePaint);

        // 将离屏的bitmap绘制到view中
        canvas.drawBitmap(cacheBitmap, 0, 0, bgPaint);

        // The bitmap is kept and reused by later draws, since the view canvas may still render it.
    }

    /**
     * Invalidates directly when already on the main thread, otherwise posts the request to it.
     */
    private void invalidateSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidateSafely();
    }
}
