/*
 * Wraps one content view in a FrameLayout and shows it as its own overlay window through the
 * WindowManager. The params object is the single record of the window's size and position: the
 * constructor fills it, addToWindow hands it to the system, and a drag rewrites its x and y and
 * pushes it again with updateViewLayout. Touches go first to onInterceptTouchEvent, which leaves
 * taps to the content's own buttons and takes a drag once it passes the touch slop. onTouchEvent
 * then moves the window, or treats a touch that did not move as a tap and calls the listener. The
 * added flag makes repeated add and remove calls harmless.
 */
package duia.living.sdk.core.view.control.floatview.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A small window over other apps that holds one content view (the live player's float window).
 * It starts at (x, y), can be dragged when touch is allowed, and reports a tap. Adding it needs
 * the "draw over other apps" permission; addToWindow answers false when the window could not be
 * added.
 */
public class FloatView extends FrameLayout {

    public interface IFloatViewClick {
        void onFloatViewClick();
    }

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private boolean added;
    private boolean allowTouch = true;
    private IFloatViewClick floatViewClickListener;

    private final int touchSlop;
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean moved;

    /**
     * The content's own layout width and height are read before it is detached, so the window
     * takes the content's size; content without layout params gets WRAP_CONTENT both ways.
     */
    public FloatView(Context context, int x, int y, View content) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int width = contentParams != null ? contentParams.width : WindowManager.LayoutParams.WRAP_CONTENT;
        int height = contentParams != null ? contentParams.height : WindowManager.LayoutParams.WRAP_CONTENT;
        // A view can have only one parent, and addView throws if the content is still attached
        // elsewhere.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content);
        params = new WindowManager.LayoutParams();
        // The overlay window type changed at Android O; older releases use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input and the keyboard to the window behind;
        // FLAG_LAYOUT_NO_LIMITS lets the window reach past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = width;
        params.height = height;
        // With LEFT|TOP gravity, x and y are offsets from the top left corner; a negative start is
        // clamped, so x = -30 becomes 0.
        params.x = Math.max(0, x);
        params.y = Math.max(0, y);
    }

    /**
     * Shows the window; false when the app may not draw over other apps or the system refused it.
     */
    public boolean addToWindow() {
        if (added) {
            return true;
        }
        // The overlay permission check exists only from API 23; below that the add is simply
        // tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            return false;
        }
        // A failing addView, such as a BadTokenException, becomes a false result instead of a
        // crash.
        try {
            windowManager.addView(this, params);
            added = true;
        } catch (RuntimeException e) {
            added = false;
        }
        return added;
    }

    public void removeFromWindow() {
        if (added) {
            try {
                windowManager.removeViewImmediate(this);
            } catch (RuntimeException ignored) {
            }
            // The flag is cleared even if the removal threw, so a later addToWindow tries a fresh
            // add.
            added = false;
        }
    }

    /**
     * false: the window stays where it is and a touch only counts as a tap.
     */
    public void setIsAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public void setFloatViewClickListener(IFloatViewClick listener) {
        this.floatViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps on the window's own buttons (close) reach them; a drag is taken by the window.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The start point is recorded here as well, because after an interception onTouchEvent
            // gets no ACTION_DOWN, only the moves that follow.
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            downX = params.x;
            downY = params.y;
            moved = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && allowTouch) {
            // Past the slop on either axis the gesture is taken from the child. With allowTouch
            // false nothing is intercepted, so the content's buttons keep every touch.
            if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // This DOWN arrives only when no child consumed it; returning true keeps the rest of
            // the gesture coming here.
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offsets are in raw screen coordinates from the down point. For example, with
                // a down at rawX 100 and params.x 50, a move to rawX 160 gives dx 60, above the
                // slop, so params.x becomes 110.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                // moved is set even when dragging is off, so a finger that travelled is not later
                // taken as a tap. The window is moved only while it is added.
                if (moved && allowTouch && added) {
                    // Only the left and top edges are clamped; there is no right or bottom limit.
                    params.x = Math.max(0, downX + (int) dx);
                    params.y = Math.max(0, downY + (int) dy);
                    windowManager.updateViewLayout(this, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An UP that never passed the slop counts as a tap.
                if (!moved) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The base performClick keeps the platform's click handling, and the listener is called
        // after it.
        super.performClick();
        if (floatViewClickListener != null) {
            floatViewClickListener.onFloatViewClick();
        }
        return true;
    }
}
