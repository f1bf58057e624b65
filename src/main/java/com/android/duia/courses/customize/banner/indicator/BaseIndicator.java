/*
 * Base indicator view that keeps the page count and current position in its IndicatorConfig. A new
 * count asks for a fresh layout, since the marks' size can change, while a new selection only
 * redraws.
 */
package com.android.duia.courses.customize.banner.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page indicator view: keeps the page count and current page in {@link #config}; subclasses
 * measure and draw the marks with {@link #mPaint}.
 */
public class BaseIndicator extends View {

    protected IndicatorConfig config = new IndicatorConfig();
    protected Paint mPaint;

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The config field initializer has already run before this line, so the paint starts in
        // the normal colour.
        mPaint.setColor(config.normalColor);
    }

    public IndicatorConfig getConfig() {
        return config;
    }

    public void onPageChanged(int count, int currentPosition) {
        config.indicatorSize = count;
        config.currentPosition = currentPosition;
        requestLayout();
    }

    public void onPageSelected(int position) {
        config.currentPosition = position;
        invalidate();
    }
}
