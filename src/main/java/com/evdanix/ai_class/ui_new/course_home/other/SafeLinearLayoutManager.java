/*
 * Wraps RecyclerView layout and vertical scrolling of SmoothScrollLayoutManager in exception
 * guards, so a failing pass prints its stack trace instead of throwing.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends SmoothScrollLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 捕获布局过程中的异常，避免崩溃
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failed layout pass prints its stack trace and returns normally.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 捕获滚动过程中的异常，出错时不滚动
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning 0 tells RecyclerView that no distance was scrolled, so a failed scroll moves
        // nothing.
        return 0;
    }
}
