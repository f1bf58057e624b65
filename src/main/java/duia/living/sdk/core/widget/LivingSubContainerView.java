package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The small window of the player (teacher camera or slides) that the student can drag inside the
 * borders set by the screen. A drag that ends on the left half reports move 1, on the right half
 * move 2.
 */
public class LivingSubContainerView extends FrameLayout {

    /** Width of the control view in landscape, kept by LivingScreenToggleHelper. */
    public static int controlViewWith;

    private FrameLayout view_living_container;
    private int left, top, right, bottom;
    private boolean bordered;
    private float downX, downY;
    private onMoveListener moveListener;

    public interface animationListener {
        void callback();
    }

    public interface onMoveListener {
        void onMove(int moveWay);
    }

    public LivingSubContainerView(Context context) {
        this(context, null);
    }

    public LivingSubContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view_living_container = new FrameLayout(context);
        addView(view_living_container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The frame the player's small picture is put in.
     */
    public FrameLayout getView_living_container() {
        return view_living_container;
    }

    public void setOnMoveListener(onMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Sets where the window may be dragged: x from left to right, y from top to bottom.
     */
    public void setBorder(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = Math.max(left, right);
        this.bottom = Math.max(top, bottom);
        bordered = true;
    }

    /**
     * Puts the window back inside its borders.
     */
    public void updateMoving() {
        if (!bordered) {
            return;
        }
        setX(Math.min(Math.max(getX(), left), right));
        setY(Math.min(Math.max(getY(), top), bottom));
    }

    /**
     * Back to the window's first place, at the top left of its parent.
     */
    public void resetPos() {
        setTranslationX(0);
        setTranslationY(0);
    }

    /**
     * In landscape the window sits at the right edge of the control view.
     */
    public void setLandscapeConfig() {
        if (controlViewWith > 0) {
            setX(Math.max(0, controlViewWith - getWidth()));
        }
        setY(0);
    }

    public void showView(animationListener listener) {
        animate().alpha(1f).setDuration(200).start();
        if (listener != null) {
            listener.callback();
        }
    }

    public void hideView(animationListener listener) {
        animate().alpha(0f).setDuration(200).start();
        if (listener != null) {
            listener.callback();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - downX);
                setY(event.getRawY() - downY);
                updateMoving();
                return true;
            case MotionEvent.ACTION_UP:
                if (moveListener != null && getParent() instanceof View) {
                    int center = ((View) getParent()).getWidth() / 2;
                    moveListener.onMove(getX() + getWidth() / 2f < center ? 1 : 2);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
