/*
 * Draws a filled pie slice whose sweep follows a progress value and redraws it when the value
 * changes. setPercent stores the value, raising negatives to 0, and requests a redraw from
 * whatever thread calls it; onMeasure sizes the view and builds the arc bounds that onDraw uses.
 * The zeroDrawn flag lets repeated negative values skip redraws once an empty slice has been
 * drawn.
 */
package com.evdanix.ai_class.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.tool_core.utils.CommonUtils2;

public class CircleRefreshView extends View {
    /**
     * Sizes for wrap_content, passed through CommonUtils2.dp2px before use.
     */
    private static final int DEFAULT_WIDTH = 45;
    private static final int DEFAULT_HEIGHT = 39;
    private Paint paint;
    private RectF arcBounds;

    private float percent;

    /**
     * Set once onDraw has drawn with percent 0; only a non-negative setPercent clears it.
     */
    private boolean zeroDrawn;

    /**
     * The color is read once in initPaint, so changing colorRes afterwards does not reach the
     * paint.
     */
    @ColorRes
    private int colorRes = AiClassR.ColorRes2.cl_f1f1f1;

    public CircleRefreshView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public CircleRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        // Bounds are a square with the view's width, centered vertically: 135 by 117 pixels gives
        // diff 9 and bounds from -9 to 126, so the slice is circular and its top and bottom are
        // cut by the view edges; width 100 and height 120 give diff -10 and a square from 10 to
        // 110.
        float diff = (getMeasuredWidth() - getMeasuredHeight()) / 2;
        arcBounds = new RectF(0, -diff, getMeasuredWidth(), getMeasuredHeight() + diff);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //fill parent or dp;
            result = size;
        } else {
            //wrap content
            result = DEFAULT_WIDTH;
            // AT_MOST caps the default at the parent's offered size, while EXACTLY uses the given
            // size as is.
            result = CommonUtils2.dp2px(result);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            //fill parent
            result = size;
        } else {
            //wrap content
            result = DEFAULT_HEIGHT;
            result = CommonUtils2.dp2px(result);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * The slice starts at 90 degrees, which in Android's clockwise angles points straight down,
     * and sweeps percent * 360 degrees through the center, so 0.25 fills a quarter.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //draw pie by given percent
        canvas.drawArc(arcBounds, 90, percent * 360, true, paint);
        if (percent == 0f) {
            zeroDrawn = true;
        }
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        // After a frame at 0, setPercent(-0.5) is raised to 0, leaves zeroDrawn true and skips the
        // redraw, while setPercent(0) takes the else branch, clears zeroDrawn and redraws.
        if (percent < 0f) {
            percent = 0f;
        } else {
            zeroDrawn = false;
        }
        this.percent = percent;
        if (!zeroDrawn) {
            postRedraw();
        }
    }

    private void postRedraw() {
        // invalidate has to run on the main thread, so other threads use postInvalidate, which
        // lets setPercent be called from background threads.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
