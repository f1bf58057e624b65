/*
 * Wraps a ViewPager2 that the view builds and adds as its child, and keeps three collaborators in
 * step around it. The adapter supplies the pages. The indicator gets the page count whenever the
 * adapter or the indicator is set, and the position on every page selection. The click listener
 * reaches the adapter whichever of the two is set first. Autoplay is a self-reposting Runnable on
 * the view's message queue: start and stop flip a flag and clear the pending post, and detaching
 * from the window stops it.
 */
package com.android.duia.courses.customize.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.duia.courses.customize.banner.adapter.BannerAdapter;
import com.android.duia.courses.customize.banner.indicator.BaseIndicator;
import com.android.duia.courses.customize.banner.listener.OnBannerListener;

/**
 * A paged image strip: shows the pages of a {@link BannerAdapter} side by side, keeps an
 * indicator in step with the current page and, once started, moves to the next page every
 * {@link #LOOP_TIME} ms (after the last page it returns to the first).
 */
public class Banner extends FrameLayout {

    public static final long LOOP_TIME = 3000;

    private final ViewPager2 viewPager;
    private BannerAdapter adapter;
    private BaseIndicator indicator;
    private OnBannerListener listener;
    private boolean looping;

    /**
     * Each run moves one page forward and posts the next run. With 3 pages and page 2 showing, (2
     * + 1) % 3 = 0 wraps to the first page. With 0 or 1 pages, or after stop, a run neither moves
     * nor reposts, so autoplay stays off until start is called again, even if pages are added
     * later.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (looping && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, LOOP_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(viewPager);
        // The indicator field is read when each callback fires, so an indicator set after
        // construction still gets page selections.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }
        });
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public Banner setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null && listener != null) {
            adapter.setOnBannerListener(listener);
        }
        // The listener is handed over before the pager gets the adapter, so pages bound from then
        // on carry it. A null adapter empties the pager, and the indicator then gets a count of 0.
        viewPager.setAdapter(adapter);
        // The indicator restarts at position 0 with the new page count.
        if (indicator != null) {
            indicator.onPageChanged(getRealCount(), 0);
        }
        return this;
    }

    public int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * @param attachToBanner true puts the indicator inside the banner; false leaves it where the
     *                       layout has it.
     */
    public Banner setIndicator(BaseIndicator indicator, boolean attachToBanner) {
        this.indicator = indicator;
        // The indicator must not be null, because it is dereferenced here. It is added only when
        // it has no parent, so an indicator already placed in a layout stays there even when
        // attachToBanner is true.
        if (attachToBanner && indicator.getParent() == null) {
            addView(indicator);
        }
        indicator.onPageChanged(getRealCount(), viewPager.getCurrentItem());
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        // A listener set before the adapter is stored and handed over in setAdapter; one set
        // afterwards goes straight to the adapter.
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
        return this;
    }

    /**
     * Shows a part of the neighbouring pages: leftItemWidth and itemMargin in dp, the current
     * page drawn at full size and the neighbouring pages at the given scale.
     */
    public Banner setBannerGalleryEffect(int leftItemWidth, int itemMargin, float scale) {
        // With leftItemWidth 20, itemMargin 10 and density 3.0, margin is 30 px and the padding on
        // each side is 90 px; the casts drop any fraction.
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (itemMargin * density);
        int padding = (int) ((leftItemWidth + itemMargin) * density);
        View child = viewPager.getChildAt(0);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child. Padding that
        // RecyclerView with clipToPadding off lets the neighbouring pages show in the padding.
        if (child instanceof RecyclerView) {
            child.setPadding(padding, 0, padding, 0);
            ((RecyclerView) child).setClipToPadding(false);
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(margin));
        transformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is 0 for the centred page and ±1 for its neighbours. With scale 0.8, a
                // page at 0.5 gets 1 − 0.5 × 0.2 = 0.9, and any page at ±1 or beyond stays at 0.8.
                float factor = 1 - Math.min(Math.abs(position), 1f) * (1 - scale);
                page.setScaleX(factor);
                page.setScaleY(factor);
            }
        });
        viewPager.setPageTransformer(transformer);
        return this;
    }

    public Banner start() {
        // Clearing any pending run first means repeated start calls still leave a single loop.
        stop();
        looping = true;
        postDelayed(loopTask, LOOP_TIME);
        return this;
    }

    public Banner stop() {
        looping = false;
        removeCallbacks(loopTask);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending run so it does not fire on a detached view; attaching again does not
        // restart autoplay.
        stop();
        super.onDetachedFromWindow();
    }
}
