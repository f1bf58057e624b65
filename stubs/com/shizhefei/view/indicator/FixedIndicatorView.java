// Stand-in for ViewPagerIndicator 1.1.9 (com.shizhefei:ViewPagerIndicator), not served by any registry.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Tabs laid out side by side with equal weight, with the scroll bar drawn as an overlay view.
 */
public class FixedIndicatorView extends FrameLayout implements Indicator {

    final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnIndicatorItemClickListener onIndicatorItemClickListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int selected = -1;
    private int preSelected = -1;
    private boolean itemClickable = true;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected LinearLayout.LayoutParams tabLayoutParams() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        adapter.registDataSetObserver(new Runnable() {
            @Override
            public void run() {
                buildTabs();
            }
        });
        buildTabs();
    }

    void buildTabs() {
        tabs.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, tabs);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemClickable) {
                        return;
                    }
                    if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.onItemClick(v, position)) {
                        return;
                    }
                    setCurrentItem(position);
                }
            });
            tabs.addView(view, tabLayoutParams());
        }
        int item = selected < 0 ? 0 : Math.min(selected, Math.max(adapter.getCount() - 1, 0));
        selected = -1;
        if (adapter.getCount() > 0) {
            setCurrentItem(item);
        }
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return onItemSelectedListener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        onIndicatorItemClickListener = listener;
    }

    @Override
    public OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return onIndicatorItemClickListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        applyTransition(selected, 0f);
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        if (this.scrollBar != null && this.scrollBar.getSlideView() != null) {
            removeView(this.scrollBar.getSlideView());
        }
        this.scrollBar = scrollBar;
        View bar = scrollBar.getSlideView();
        if (bar != null) {
            if (bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only TOP and TOP_FLOAT put the bar at the top, and every other gravity puts it at
            // the bottom, the centre ones included; the library centres the bar vertically for
            // CENTENT and CENTENT_BACKGROUND.
            params.gravity = scrollBar.getGravity() == ScrollBar.Gravity.TOP
                    || scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT ? Gravity.TOP : Gravity.BOTTOM;
            addView(bar, params);
        }
        positionBar(selected < 0 ? 0 : selected, 0f, 0);
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == selected) {
            return;
        }
        preSelected = selected;
        selected = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == item);
        }
        applyTransition(item, 0f);
        positionBar(item, 0f, 0);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getItemView(item), item, preSelected);
        }
    }

    void applyTransition(int position, float offset) {
        if (onTransitionListener == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            float percent = 0f;
            if (i == position) {
                percent = 1f - offset;
            } else if (i == position + 1) {
                percent = offset;
            }
            onTransitionListener.onTransition(tabs.getChildAt(i), i, percent);
        }
    }

    void positionBar(int position, float offset, int offsetPixels) {
        if (scrollBar == null || scrollBar.getSlideView() == null) {
            return;
        }
        View tab = getItemView(position);
        View bar = scrollBar.getSlideView();
        if (tab != null) {
            int width = scrollBar.getWidth(tab.getWidth());
            int height = scrollBar.getHeight(getHeight());
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            if (params != null && (params.width != width || params.height != height)) {
                params.width = width;
                params.height = height;
                bar.setLayoutParams(params);
            }
            bar.setTranslationX(tab.getLeft() - getScrollXOfTabs() + (tab.getWidth() - width) / 2f + tab.getWidth() * offset);
        }
        scrollBar.onPageScrolled(position, offset, offsetPixels);
    }

    int getScrollXOfTabs() {
        return 0;
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public int getPreSelectItem() {
        return preSelected;
    }

    @Override
    public View getItemView(int position) {
        if (position < 0 || position >= tabs.getChildCount()) {
            return null;
        }
        return tabs.getChildAt(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyTransition(position, positionOffset);
        positionBar(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }
}
