// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): classic header, a line of text that tells the state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected TextView mTitleText;
    protected boolean mNoMoreData = false;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        addView(mTitleText);
    }

    /** Size (dp) of the arrow image; this stand-in draws no arrow and only keeps the value. */
    protected float mDrawableArrowSize = 20;
    /** Size (dp) of the progress image; kept like the arrow size. */
    protected float mDrawableProgressSize = 20;

    public ClassicsHeader setDrawableArrowSize(float dp) {
        mDrawableArrowSize = dp;
        return this;
    }

    public ClassicsHeader setDrawableProgressSize(float dp) {
        mDrawableProgressSize = dp;
        return this;
    }

    /** Colour of the header's text. */
    public ClassicsHeader setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitleText.setTextColor(colors[1]);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returns 0, so the layout waits no time before closing the header; the library's header
        // first shows a finished or failed text and returns a finish delay.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        // Only the refreshing and loading states set text, the same fixed string for both, and
        // every other state clears it; the library's header shows its own text for each pull,
        // release, refreshing and finish state.
        mTitleText.setText(newState == RefreshState.Refreshing || newState == RefreshState.Loading ? "正在加载..." : "");
    }
}
