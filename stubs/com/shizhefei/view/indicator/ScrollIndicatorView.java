// Stand-in for ViewPagerIndicator 1.1.9 (com.shizhefei:ViewPagerIndicator), not served by any registry.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Tabs in a horizontal scroll: each tab keeps its own width (or shares the width when split
 * automatically), and the selected tab is scrolled into view.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final Tabs tabs;
    private boolean splitAuto;
    private boolean pinnedTabView;
    private Drawable pinnedTabBg;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new Tabs(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private class Tabs extends FixedIndicatorView {
        Tabs(Context context) {
            super(context);
        }

        @Override
        protected LinearLayout.LayoutParams tabLayoutParams() {
            if (splitAuto) {
                return super.tabLayoutParams();
            }
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        tabs.buildTabs();
    }

    /**
     * The pinned-tab flag and background are only stored, and nothing here reads them, so no tab
     * stays fixed while the strip scrolls; the library keeps the first tab pinned at the start.
     */
    public void setPinnedTabView(boolean pinned) {
        this.pinnedTabView = pinned;
    }

    public void setPinnedTabBg(Drawable pinnedTabBg) {
        this.pinnedTabBg = pinnedTabBg;
    }

    public void setPinnedTabBgColor(int pinnedTabBgColor) {
        this.pinnedTabBg = new android.graphics.drawable.ColorDrawable(pinnedTabBgColor);
    }

    public void setPinnedTabBgId(int pinnedTabBgId) {
        this.pinnedTabBg = getResources().getDrawable(pinnedTabBgId);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return tabs.getIndicatorAdapter();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return tabs.getOnItemSelectListener();
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        tabs.setOnIndicatorItemClickListener(listener);
    }

    @Override
    public OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return tabs.getOnIndicatorItemClickListener();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return tabs.getOnTransitionListener();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        tabs.setCurrentItem(item, anim);
        View view = tabs.getItemView(item);
        if (view != null) {
            int x = view.getLeft() - (getWidth() - view.getWidth()) / 2;
            if (anim) {
                smoothScrollTo(Math.max(x, 0), 0);
            } else {
                scrollTo(Math.max(x, 0), 0);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public int getPreSelectItem() {
        return tabs.getPreSelectItem();
    }

    @Override
    public View getItemView(int position) {
        return tabs.getItemView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        tabs.onPageScrollStateChanged(state);
    }

    @Override
    public void setItemClickable(boolean clickable) {
        tabs.setItemClickable(clickable);
    }
}
