/*
 * A filled path is rebuilt on each draw from the clamped progress: its right edge is a straight
 * line, or a zigzag whose points shift each frame while water mode is on and the wave height is
 * positive.
 */
package com.evdanix.ai_class.ui.aiclass.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A lesson row's background progress: the row is filled from the left up to the watched
 * percentage in the water colour; while "water" runs, the fill's edge is a moving wave of the
 * given height.
 */
public class WaveProgressView extends View {

    /**
     * Paint and path are reused across draws rather than allocated per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;
    private int wavesHeight;
    private boolean waterStart;
    private float phase;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFF8ECD4);
    }

    /** 0..100. */
    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setWaterColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setWavesHeight(int wavesHeight) {
        this.wavesHeight = wavesHeight;
        invalidate();
    }

    public void setWaterStart(boolean waterStart) {
        this.waterStart = waterStart;
        invalidate();
    }

    public boolean isWaterStart() {
        return waterStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn with no size or zero progress; no new frame is requested either, so the
        // wave stops until something invalidates the view again.
        if (width == 0 || height == 0 || progress == 0) {
            return;
        }
        // Example: width 400 and progress 25 put the edge at x = 100.
        float edge = width * progress / 100f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(edge, 0);
        if (waterStart && wavesHeight > 0) {
            int steps = 8;
            for (int i = 1; i <= steps; i++) {
                float y = height * i / (float) steps;
                // Points are a quarter turn apart: at phase 0 the offsets run +h, 0, -h, 0, so
                // straight segments between them form a zigzag down the edge.
                float x = edge + (float) (wavesHeight * Math.sin(phase + i * Math.PI / 2));
                path.lineTo(x, y);
            }
            phase += 0.2f;
            // Requests the next frame, so the view keeps redrawing while water mode stays on.
            postInvalidateOnAnimation();
        } else {
            path.lineTo(edge, height);
        }
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
