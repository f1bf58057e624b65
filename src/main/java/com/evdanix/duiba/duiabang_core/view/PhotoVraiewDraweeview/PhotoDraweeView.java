/*
 * Draws a Fresco picture through a Matrix so it can be pinch-zoomed between 1x and 3x and dragged
 * while zoomed. Every touch event goes first to a ScaleGestureDetector and then to a
 * GestureDetector. Pinches scale the shared matrix and update the scale field, drags move the
 * matrix only while scale is above 1, and a confirmed single tap calls the registered listener.
 * onDraw applies the matrix to the canvas before the drawee draws, and updateImageSize returns the
 * view to the whole, unzoomed picture.
 */
package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco picture that can be pinch-zoomed (1x to 3x) and moved while zoomed; a single tap is
 * reported to the OnPhotoClickListener.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Upper bound of scale; the lower bound of 1 is applied in onScale.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Holds every zoom and drag since the last reset. onScale and onScroll only post onto it, so
     * changes pile up until matrix.reset is called.
     */
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    /**
     * Both stay -1 until updateImageSize is called.
     */
    private int imageWidth = -1;
    private int imageHeight = -1;
    private PhotoDraweeViewListeners.OnPhotoClickListener photoClickListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom, then scales by its ratio to the old one. At scale 2.5
                // with a gesture factor of 1.5, the target 3.75 becomes 3, so the matrix is scaled
                // by 3 / 2.5 = 1.2 around the focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x the matrix is cleared, so leftover drag offsets cannot leave the
                // picture shifted.
                if (scale == 1f) {
                    matrix.reset();
                }
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPhotoDraweeViewOneClickListener(PhotoDraweeViewListeners.OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    /** The decoded picture's size; zoom starts again from the whole picture. */
    public void updateImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        scale = 1f;
        matrix.reset();
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not take the touch stream, so drags pan the picture
        // instead.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        super.onTouchEvent(event);
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // Restoring to the saved count keeps the matrix off whatever the canvas draws afterwards.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
