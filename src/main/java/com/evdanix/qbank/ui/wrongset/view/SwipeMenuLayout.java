/*
 * A row layout whose first child fills the width while the other visible children sit past its
 * right edge and are revealed by scrolling the whole view. onMeasure adds the widths of those
 * other children into menuWidth and stretches them to the row height. onLayout places the visible
 * children side by side from x 0. The touch methods turn a horizontal drag into a scrollX clamped
 * to 0..menuWidth and snap open or shut on release. Turning swipe off closes the row and passes
 * touches through untouched.
 */
package com.evdanix.qbank.ui.wrongset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row of the wrong / favourite point tree that slides left to show its menu (missing class,
 * written from the point adapters): the first child is the row content at full width, the
 * following children (the delete button) sit to its right and appear when the row is dragged
 * left past half their width. setSwipeEnable(false) keeps the menu shut (export mode).
 */
public class SwipeMenuLayout extends ViewGroup {

    private boolean swipeEnable = true;
    /**
     * Sum of the measured widths of the visible children after the first. It is the largest
     * scrollX allowed and is recomputed on every measure.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Distance in pixels the finger must move sideways before a move counts as a drag.
     */
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Turning swipe off closes the row at once, so no row stays open while swiping is
        // disabled.
        if (!swipeEnable) {
            smoothClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public boolean isMenuOpen() {
        // Any leftward scroll counts as open, including a partial one in mid-drag.
        return getScrollX() > 0;
    }

    public void smoothClose() {
        scrollTo(0, 0);
    }

    public void smoothExpand() {
        scrollTo(menuWidth, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The first child is forced to exactly the row width, so the menu children start just
            // past the visible edge. The other children are measured from their own layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // The row takes the height of its tallest visible child.
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        // Menu children take the row's height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is re-measured only when its height differs, keeping its width unchanged.
            if (child.getVisibility() != GONE && child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are placed edge to edge from x 0, ignoring padding and the l and t
            // arguments.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled the row never intercepts, so its children receive the whole gesture.
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked. For example, with a touchSlop of 16 px, a
                // 20 px sideways move is intercepted even if the finger also moves vertically.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops the parent list from taking over the gesture once the row is dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            // When disabled, touches get the default view handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true on the down event keeps the rest of the gesture coming here when
                // no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left lowers x and raises scrollX. For example, with scrollX
                // 40, lastX 300 and x 280 the target is 60, which is then clamped to 0..menuWidth.
                int target = (int) (getScrollX() + (lastX - ev.getX()));
                scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu opens past half its width. With menuWidth 200 (integer half 100), a
                // scrollX of 101 opens it and 100 closes it.
                if (getScrollX() > menuWidth / 2) {
                    smoothExpand();
                } else {
                    smoothClose();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
