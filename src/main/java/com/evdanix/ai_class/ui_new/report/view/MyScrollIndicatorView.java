/*
 * Extends the indicator library's ScrollIndicatorView so that a mostly vertical finger drag is
 * taken over by the indicator itself instead of reaching its child tab views. Every override
 * except onInterceptTouchEvent only calls the parent with the same arguments and returns its
 * result, so layout, selection, listeners, scroll bar and paging behave as in the parent. The only
 * added state is the raw position of the last ACTION_DOWN, which onInterceptTouchEvent records and
 * later compares against.
 */
package com.evdanix.ai_class.ui_new.report.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MyScrollIndicatorView extends ScrollIndicatorView {
    /**
     * Raw screen coordinates captured at ACTION_DOWN; downY is the reference that the ACTION_MOVE
     * check measures against, and it is overwritten at the start of each new gesture.
     */
    private int downX;
    private int downY;

    /**
     * The only constructor takes an AttributeSet, which is the form the framework calls when it
     * inflates the view from an XML layout.
     */
    public MyScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * From here to getItemView each override forwards to ScrollIndicatorView unchanged, so
     * changing one of them changes the parent behavior for every use of this view.
     */
    @Override
    public void setSplitAuto(boolean splitAuto) {
        super.setSplitAuto(splitAuto);
    }

    @Override
    public void setAdapter(com.shizhefei.view.indicator.Indicator.IndicatorAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(com.shizhefei.view.indicator.Indicator.OnItemSelectedListener onItemSelectListener) {
        super.setOnItemSelectListener(onItemSelectListener);
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.IndicatorAdapter getIndicatorAdapter() {
        return super.getIndicatorAdapter();
    }

    @Override
    public void setPinnedTabView(boolean pinned) {
        super.setPinnedTabView(pinned);
    }

    @Override
    public void setPinnedTabBg(Drawable pinnedTabBg) {
        super.setPinnedTabBg(pinnedTabBg);
    }

    @Override
    public void setPinnedTabBgColor(int pinnedTabBgColor) {
        super.setPinnedTabBgColor(pinnedTabBgColor);
    }

    @Override
    public void setPinnedTabBgId(int pinnedTabBgId) {
        super.setPinnedTabBgId(pinnedTabBgId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean fromTransition) {
        super.setCurrentItem(item, fromTransition);
    }

    /**
     * Touches are passed on unchanged here, so the parent decides dispatch and the only
     * interception rule lives in onInterceptTouchEvent below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnItemSelectedListener getOnItemSelectListener() {
        return super.getOnItemSelectListener();
    }

    @Override
    public void setOnIndicatorItemClickListener(com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener onItemSelectListener) {
        super.setOnIndicatorItemClickListener(onItemSelectListener);
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return super.getOnIndicatorItemClickListener();
    }

    @Override
    public void setOnTransitionListener(com.shizhefei.view.indicator.Indicator.OnTransitionListener onPageChangeListener) {
        super.setOnTransitionListener(onPageChangeListener);
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnTransitionListener getOnTransitionListener() {
        return super.getOnTransitionListener();
    }

    @Override
    public void setScrollBar(com.shizhefei.view.indicator.slidebar.ScrollBar indicator) {
        super.setScrollBar(indicator);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        super.onPageScrollStateChanged(position);
    }

    @Override
    public void setItemClickable(boolean isItemClickable) {
        super.setItemClickable(isItemClickable);
    }

    @Override
    public int getPreSelectItem() {
        return super.getPreSelectItem();
    }

    @Override
    public View getItemView(int position) {
        return super.getItemView(position);
    }

    /**
     * Decides whether to take the gesture from child views; returning true makes the framework
     * send ACTION_CANCEL to the child that was getting the events and route the rest of the
     * gesture to this view's own onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the measured distance does not change if the view
                // itself moves or scrolls during the gesture.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                Log.e("MyScrollIndicator", "moveY:" + moveY + " downY "+downY);
                // Only vertical distance in pixels is tested, in either direction: with downY 300,
                // a move to 312 or 288 differs by 12 and is intercepted, while 308 differs by 8
                // and falls through; sideways drags are left to the parent's own logic.
                if(Math.abs(moveY - downY) > 10){
                    return true;
                }
                break;
                default:
                    break;
        }
        // ACTION_DOWN, short moves and every other action still reach the parent, so its own
        // interception rules keep working.
        return super.onInterceptTouchEvent(ev);
    }
}
