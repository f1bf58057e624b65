/*
 * Draws a row of count dots, then draws the dot at currentIndex again in the fill paint over its
 * place in the row. When the size is not exact, onMeasure sizes the view to fit the dots plus
 * padding. squareSize, spacing and indicatorPadding are pixels converted from dp. setCount and
 * setInactiveSquareSize change the wrap size, so they request a layout; the color and index
 * setters only redraw.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evdanix.library.util.DensityUtil2;
import com.evdanix.tool_core.AppResources.ColorResources;

public class SquareFlowIndicator extends View {

    private float squareSize;

    /**
     * These initializers may call getContext() because they run after View's constructor has
     * stored the context.
     */
    private int indicatorPadding = DensityUtil2.dpToPx(getContext(), 10);

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count = 6;

    private int spacing = DensityUtil2.dpToPx(getContext(), 5);

    private int currentIndex = 0;

    public SquareFlowIndicator(Context context) {
        super(context);
        init();
    }

    public SquareFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Passing 1 and 1 makes both paints FILL, so every dot is solid: the others in the color
        // resource, the current one in white.
        configurePaints(Color.WHITE,
                ContextCompat.getColor(getContext(), ColorResources.cl_47ffffff),
                1, 1);
        squareSize = DensityUtil2.dpToPx(getContext(), 5);
    }

    private void configurePaints(int fillColor, int strokeColor, int pageColor, int selectedColor) {
        // The two int parameters only pick paint styles. selectedColor equal to 1 fills the stroke
        // paint and any other value outlines it. pageColor non-zero fills the fill paint and zero
        // outlines it.
        if (selectedColor != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(strokeColor);

        if (pageColor != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
        }
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int desiredWidth = spacing;
        float squareSize = this.squareSize;
        int paddingLeft = getPaddingLeft();

        for (int i = 0; i < count; i++) {
            // Dot i's left edge is paddingLeft + i*(size+spacing), and the i == 0 branch gives the
            // same value. Example: padding 0, size 10 px and spacing 10 px put dot 2's left edge
            // at 40 and its center at 45.
            float squareLeft = i == 0 ? paddingLeft : (paddingLeft + i * (this.squareSize + spacing));
            // The center sits one radius below the top padding, so any extra height from
            // indicatorPadding lies below the dots.
            float squareTop = getPaddingTop() + this.squareSize / 2f;
            canvas.drawCircle(squareLeft + this.squareSize / 2f, squareTop, this.squareSize / 2f, strokePaint);
        }

        // Drawn last so it covers the row dot at the same position; the index is not clamped to
        // 0..count-1.
        float squareLeft = currentIndex == 0 ? paddingLeft : (paddingLeft + currentIndex * (this.squareSize + spacing));
        float squareTop = getPaddingTop() + this.squareSize / 2f;
        canvas.drawCircle(squareLeft + this.squareSize / 2f, squareTop, this.squareSize / 2f, fillPaint);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        // Only a redraw, since the index does not change the measured size.
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int desiredWidth = spacing;
        int count = this.count;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Wrap width is padding + count*(spacing+size) - spacing + 1, truncated and capped by
        // AT_MOST. Example: 6 dots, size 10, spacing 10 and no padding give 111.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (paddingLeft + paddingRight +
                    count * (spacing + this.squareSize) - spacing + 1f);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Example: indicatorPadding 10, size 10 and no padding give a wrap height of 21.
            result = (int) (indicatorPadding + squareSize + getPaddingTop() + getPaddingBottom() + 1f);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * The fill paint draws only the current dot; the stroke paint draws the whole row beneath it.
     */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }


    public void setInactiveSquareSize(float squareSizeInDp) {
        // The size changes the wrap width and height, hence requestLayout as well as invalidate.
        squareSize = DensityUtil2.dpToPx(getContext(), squareSizeInDp);
        requestLayout();
        invalidate();
    }
}
