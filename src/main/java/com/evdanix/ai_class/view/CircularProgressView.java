/*
 * Draws a ring inside the view's square area: first a light grey full circle, then one coloured
 * arc per value given to setProgress. Each arc sweeps its value's share of 360 degrees, starting
 * at the top and going clockwise. The ring's thickness is a tenth of the smaller side.
 */
package com.evdanix.ai_class.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Study-time ring of the learning report: one arc per part (courses, videos, homework, question
 * bank), each as long as its share of the total time.
 */
public class CircularProgressView extends View {

    /**
     * The colours repeat in turn: the fifth value is drawn in the first colour again.
     */
    private static final int[] COLORS = {0xFFFF8A3D, 0xFF3DA5FF, 0xFF2FC48D, 0xFFB07CFF};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float[] parts = new float[0];

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Any number of values can be passed. Each new call replaces the old values and asks for a
     * redraw.
     */
    public void setProgress(float... times) {
        parts = times;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the stroke stays inside the view. For size 200,
        // the stroke is 20 and the oval runs from 10 to 190.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        float total = 0;
        for (float part : parts) {
            total += part;
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        // With a total of zero or less, only the grey track is drawn. This also avoids dividing by
        // zero below.
        if (total <= 0) {
            return;
        }
        float start = -90;
        for (int i = 0; i < parts.length; i++) {
            // For values 30 and 10 the total is 40. The first arc sweeps 270 degrees from -90, and
            // the second sweeps 90 degrees from 180.
            float sweep = 360 * parts[i] / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
