/*
 * Fills the whole view with one color and cuts a transparent circle out near its top-left corner,
 * so whatever lies behind the view shows through the hole. Drawing goes first into an ARGB_8888
 * off-screen bitmap held in cacheBitmap and cacheCanvas. onDraw reuses that bitmap while the
 * canvas size stays the same, and onDetachedFromWindow recycles it. setBgColor swaps the fill
 * color and asks for a redraw from whichever thread calls it.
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

public class SpecialTopLeftView extends View {

    /**
     * cacheCanvas always draws into cacheBitmap, and onDraw replaces the two together whenever the
     * size changes.
     */
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private PorterDuffXfermode clearXfermode;

    @ColorInt
    private int bgColor;
    private Paint circlePaint;

    public SpecialTopLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBgColor(context, attrs);
    }

    private void initBgColor(Context context, AttributeSet attrs) {
        // The fill starts from a fixed color resource and changes afterwards only through
        // setBgColor.
        bgColor = ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_F2D399);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    /**
     * Takes the exact size when given, otherwise the screen width limited by any AT_MOST bound;
     * with a 1080 px screen, an AT_MOST 600 spec gives 600 and an UNSPECIFIED spec gives 1080.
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
            // A reused bitmap still holds the previous frame, so its pixels are reset to fully
            // transparent before redrawing.
            cacheBitmap.eraseColor(0);
        }

        // 画出底部背景色
        Paint bgPaint = new Paint();

        bgPaint.setColor(bgColor);
        cacheCanvas.drawRect(0, 0, cacheCanvas.getWidth(), cacheCanvas.getHeight(), bgPaint);

        // The clearing paint is built on the first draw and reused by every later one.
        if (circlePaint == null) {
            circlePaint = new Paint();
            // 设置xfermode为PorterDuff.Mode.CLEAR，清除背景上的圆形区域
            clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            circlePaint.setXfermode(clearXfermode);
            circlePaint.setAntiAlias(true);
        }
        // The circle is centred at (35dp, 14dp) with a 35dp radius, so it touches the left edge
        // and spans x from 0 to 70dp and y from -21dp to 49dp; the part above y = 0 falls outside
        // the bitmap.
        cacheCanvas.drawCircle(DensityUtil2.dp2px(getContext(), 35.0F), DensityUtil2.dp2px(getContext(), 14.0F), DensityUtil2.dp2px(getContext(), 35.0F), circlePaint);

        // 将离屏的bitmap绘制到view中
        canvas.drawBitmap(cacheBitmap, 0, 0, bgPaint);

        // The bitmap may still be used by the render thread after onDraw, so it is kept for the
        // next draw and only recycled once the view leaves the window.
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDraw may never have run, so the bitmap can be null here; clearing the field makes the
        // next onDraw build a fresh bitmap if the view is attached again.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    /**
     * invalidate must run on the main thread, so calls from any other thread go through
     * postInvalidate instead.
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
