/*
 * Keeps a horizontal row of tab views in step with a ViewPager. setViewPager builds one tab per
 * adapter page inside an inner TabStrip and registers a page listener. Scroll callbacks slide the
 * strip's underline between tabs, and selecting a page marks its tab selected and scrolls it
 * toward the centre. TabStrip, a horizontal LinearLayout, draws the underline in onDraw from the
 * selected position and scroll offset, using the color and DrawStripSpec set on this view.
 */
package com.evdanix.ssx.lib_common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page title, with a strip under the selected tab that
 * follows the pager's scrolling. Tapping a tab selects its page. Tabs are inflated from the custom
 * tab layout when one is set, else plain TextViews.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Size of the selected-tab strip: its width (percent of the tab width) and height (px);
     * Integer.MIN_VALUE keeps the default.
     */
    public static class DrawStripSpec {
        /**
         * Percent of the tab width the strip keeps, centred: 100 spans the whole tab, 50 trims a
         * quarter from each side.
         */
        final int widthPercent;
        final int height;

        private DrawStripSpec(int widthPercent, int height) {
            this.widthPercent = widthPercent;
            this.height = height;
        }

        /**
         * The defaults used for Integer.MIN_VALUE, or when no spec is set, are the full tab width
         * and a 2dp height.
         */
        public static DrawStripSpec of(int widthPercent, int height) {
            return new DrawStripSpec(widthPercent, height);
        }
    }

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset goes from 0 to 1 while dragging toward position + 1, so the underline
            // slides between the two tabs.
            tabStrip.onViewPagerPageChanged(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.onViewPagerPageChanged(position, 0f);
            // Every tab gets its selected flag, so tab layouts with state-based colors restyle.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            View selected = tabStrip.getChildAt(position);
            if (selected != null) {
                // Centres the selected tab: left 400, width 100 and a 300-wide view give
                // scrollTo(300), putting the tab at 100..200 on screen; HorizontalScrollView
                // clamps values past either end.
                smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the scroll view's width, which the weighted
        // tabs of distributeEvenly share.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Takes effect on the next setViewPager, since tabs are only built there.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used; with none the strip falls back to black.
        tabStrip.color = colors.length > 0 ? colors[0] : Color.BLACK;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setStripSpec(DrawStripSpec spec) {
        tabStrip.spec = spec;
        tabStrip.invalidate();
    }

    /** Builds one tab per page of the pager's adapter; call again after the adapter changed. */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed and the listener is taken off any earlier pager, so calling again
        // does not register a second listener.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If textViewId is not in the inflated layout, titleView is null and the tab shows
                // no title.
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                titleView.setPadding(padding, padding, padding, padding);
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // Width 0 with weight 1 gives every tab an equal share of the strip width.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                tabView.setLayoutParams(lp);
            }
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Places the underline under the current page straight away, without waiting for a scroll
        // callback.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public View getTabAt(int index) {
        return tabStrip.getChildAt(index);
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        int color = Color.BLACK;
        DrawStripSpec spec;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the underline is never drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With no child at the position, as with an empty adapter, nothing is drawn.
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Interpolates linearly toward the next tab: offset 0.25 from a tab at 0..100 to one
            // at 100..250 gives left 25 and right 137.5.
            if (selectionOffset > 0f && next != null) {
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            if (spec != null && spec.widthPercent != Integer.MIN_VALUE) {
                // Each side loses half the trimmed width: 200 wide at 60% gives 200 * 40 / 200 =
                // 40 per side, leaving 120.
                float inset = (right - left) * (100 - spec.widthPercent) / 200f;
                left += inset;
                right -= inset;
            }
            int height = spec != null && spec.height != Integer.MIN_VALUE ? spec.height
                    : (int) (2 * getResources().getDisplayMetrics().density);
            paint.setColor(color);
            // The strip is drawn along the bottom edge of the tab row.
            canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
        }
    }
}
