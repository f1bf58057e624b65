/*
 * Draws a solid color sheet with a round hole cut into its top-left corner. It paints into an
 * off-screen bitmap and then copies that bitmap onto the view. When the parent gives no exact
 * size, measuring falls back to the screen's width and height. The color starts from a color
 * resource and can be changed with setBgColor, which redraws from any thread.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.library.util.DensityUtil2;

public class CourseHomeLeftView extends View {
    /**
     * CLEAR mode, created together with paint on the first draw.
     */
    private PorterDuffXfermode xfermode;
    private Paint paint;

    private int bgColor;

    /**
     * Off-screen bitmap and its canvas, rebuilt on every onDraw and recycled at the end of it.
     */
    private Bitmap bitmap;

    private Canvas canvas;

    public CourseHomeLeftView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CourseHomeLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        bgColor = ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_13110f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    //处理宽度
    private int measureWidth(int measureSpec) {
        // EXACTLY uses the given size. AT_MOST caps the screen width by it, e.g. a 1080 px screen
        // with a 720 px limit gives 720. UNSPECIFIED takes the screen width.
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int defaultWidth = DensityUtil2.getScreenWidth(getContext());
        int result;
        if (specMode != View.MeasureSpec.EXACTLY) {
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultWidth, specSize);
            } else if (specMode == View.MeasureSpec.UNSPECIFIED) {
                result = defaultWidth;
            } else {
                result = specSize;
            }
        } else {
            result = specSize;
        }
        return result;
    }


    //处理高度
    private int measureHeight(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // Without an exact size the height defaults to the screen height, capped by the AT_MOST
        // limit.
        int defaultHeight = getResources().getDisplayMetrics().heightPixels;
        int result;
        if (specMode != View.MeasureSpec.EXACTLY) {
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultHeight, specSize);
            } else if (specMode == View.MeasureSpec.UNSPECIFIED) {
                result = defaultHeight;
            } else {
                result = specSize;
            }
        } else {
            result = specSize;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The sheet is drawn into its own ARGB_8888 bitmap the size of the canvas, so CLEAR
        // removes only the sheet's pixels there.
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        this.canvas.drawRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight(), bgPaint);//绘制背景色

        // The clearing paint is made once and kept for later draws.
        if (null == paint) {
            paint = new Paint();
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            paint.setXfermode(xfermode);//设置这个做为palette（印板）的形状
            /*去除锯齿*/
            paint.setAntiAlias(true);
        }
        // The center is at (70 dp, 70 dp) with a radius of 70 dp, so the hole touches the top and
        // left edges. At density 3 this is a 210 px radius centered at (210, 210).
        this.canvas.drawCircle(DensityUtil2.dip2px(getContext(), 70.0F), DensityUtil2.dip2px(getContext(), 70.0F),
                DensityUtil2.dip2px(getContext(), 70.0F), this.paint);//绘制一个圆，真正起作用的是上面设置的CLEAR模式，把背景挖空
        // 最终将这个图，画在当前的画布上
        canvas.drawBitmap(bitmap, 0, 0, bgPaint);
        // The bitmap has already been drawn onto the view's canvas, so its memory is released
        // right away.
        bitmap.recycle();
    }

    /**
     * invalidate must run on the main thread; postInvalidate queues the redraw there when called
     * from other threads.
     */
    private void refresh() {
        // 判断是否在主线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 主线程
            invalidate();
        } else {
            //子线程
            postInvalidate();
        }
    }

    public void setBgColor(@ColorInt int bgColor) {
        this.bgColor = bgColor;
        refresh();
    }
}
