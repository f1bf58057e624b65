/*
 * Base for a looping banner. A ViewPager shows item views built by the subclass, with one extra
 * page at each end, so swiping past the last item lands on the first and the other way round.
 * setSource loads the data and builds the adapter. The page listener maps pager positions to item
 * indexes for the indicator and any outside listener. A Handler advances one page every
 * getInterval milliseconds while auto scroll runs. Touches pause auto scroll, and both the banner
 * and its pager decide for each gesture whether the parent may take a mostly vertical drag.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：轮播基类，本类为泛型, 请在继承时用实体类
 */

public abstract class BaseBanner<E> extends RelativeLayout {

    protected Context mContext;
    protected ScrollableViewPager mScrollableViewPager;

    protected List<E> list = new ArrayList<>();

    protected LinearLayout ll_indicator_container;
    /**
     * Number of real items, equal to list.size() after setSource; the adapter shows count + 2
     * pages.
     */
    protected int count;

    /**
     * Checked only in startScroll, so turning it off does not stop a loop that is already running.
     */
    protected boolean isAutoScrollEnable = true;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener2 onItemClickL;
    private AutoScrollHandler<E> mScrollEngine = null;

    public abstract View onCreateItemView(int position);

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    /**
     * Page height divided by page width; values outside (0, 1] keep the full screen height.
     */
    public abstract float getPageScale();


    public boolean getIsIndicatorShow() {
        return true;
    }

    /**
     * 0 keeps the ViewPager's own scroll duration, while a positive value in milliseconds is
     * forced on every page change.
     */
    protected int getScrollDuration() {
        return 0;
    }

    public int getBarPaddingLeft() {
        return 0;
    }

    public int getBarPaddingRight() {
        return 0;
    }

    public int getBarPaddingTop() {
        return 0;
    }

    public int getBarPaddingBottom() {
        return 0;
    }

    public long getInterval() {
        return 5000;
    }

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getScrollDuration, getPageScale, the getBarPadding methods, getIsIndicatorShow and
     * getInterval are called here, before any subclass field initializers run, so their overrides
     * must not depend on subclass fields.
     */
    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        mScrollableViewPager = new ScrollableViewPager(context);
        setScrollSpeed(context, mScrollableViewPager, getScrollDuration());

        // Pages are sized from the screen, not from this view. With a 1080-pixel-wide screen and
        // scale 0.5, each page is 1080 by 540.
        int itemWidth = dm.widthPixels;
        int itemHeight = dm.heightPixels;

        float pageScale = getPageScale();

        if (pageScale > 0 && pageScale <= 1) {
            itemHeight = (int) (itemWidth * pageScale);
        }

        LayoutParams params = new LayoutParams(itemWidth, itemHeight);
        addView(mScrollableViewPager, params);

        // container for indicator.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The overlay has the same size as the pager, so the indicator bar aligned to its bottom
        // sits over the lower edge of the pages.
        addView(relativeLayout, params);

        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        relativeLayout.addView(linearLayout, layoutParams);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        linearLayout.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);

        ll_indicator_container = new LinearLayout(context);
        ll_indicator_container.setGravity(Gravity.CENTER);
        ll_indicator_container.setVisibility(getIsIndicatorShow() ? View.VISIBLE : View.INVISIBLE);
        ll_indicator_container.setClipChildren(false);
        ll_indicator_container.setClipToPadding(false);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(ll_indicator_container);

        // The interval is read once here, so later changes to getInterval are not seen.
        mScrollEngine = new AutoScrollHandler<>(this, getInterval());
    }

    /**
     * Keeps at most num leading items from source and ignores null or empty input, leaving the old
     * data in place. It stops auto scroll but does not restart it; startScroll, a touch release or
     * the window becoming visible does that.
     */
    public void setSource(List<E> source, int num) {

        if (source == null || source.isEmpty()) return;

        stopScroll();

        list.clear();

        if (source.size() > num) {
            list.addAll(source.subList(0, num));
        } else {
            list.addAll(source);
        }

        // the real count contents.
        count = list.size();

        BannerPagerAdapter mAdapter = new BannerPagerAdapter();
        mScrollableViewPager.setAdapter(mAdapter);
        // The limit equals the total page count, so every page, including both copies, stays
        // created.
        mScrollableViewPager.setOffscreenPageLimit(mAdapter.getCount());

        // Page 1 is the first real item; page 0 is the copy of the last one.
        mScrollableViewPager.setCurrentItem(1);
        mScrollableViewPager.setOnPageChangeListener(new PageChangeListener());

        // With one item, swiping and the indicator are turned off, and the touch and visibility
        // handlers skip starting auto scroll.
        if (list.size() == 1) {
            setScrollable(false);
            setIndicatorShow(false);
        } else {
            setScrollable(true);
            setIndicatorShow(getIsIndicatorShow());
        }

        mAdapter.notifyDataSetChanged();

        // add a indicator to the container.
        View viewIndicator = onCreateIndicator();
        if (viewIndicator != null) {
            ll_indicator_container.removeAllViews();
            ll_indicator_container.addView(viewIndicator);
        }
    }

    /**
     * num is a pager position, not an item index: setIndex(1) shows the first item and sets the
     * indicator to 0.
     */
    public void setIndex(int num) {
        if (list == null || list.isEmpty()) return;
        mScrollableViewPager.setCurrentItem(num, true);
        setCurrentIndicator(num - 1);
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a FixedDurationScroller. If
     * the field cannot be found or set, the error is printed and the default scroller stays.
     */
    private void setScrollSpeed(Context context, ViewPager mViewPager, int duration) {

        if (duration == 0) return;

        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedDurationScroller scroller = new FixedDurationScroller(context, sInterpolator, duration);
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // enable or disable auto scrolling.
    public void setAutoScrollEnable(boolean isAutoScrollEnable) {
        this.isAutoScrollEnable = isAutoScrollEnable;
    }

    public void setScrollable(boolean scrollable) {
        mScrollableViewPager.setScrollable2(scrollable);
    }

    public void setIndicatorShow(boolean isShow) {
        ll_indicator_container.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Moving onto page count + 1, the copy of the first item, is later turned into page 1 by the
     * idle handling in PageChangeListener.
     */
    private void scrollToNextItem() {
        int nextItem = mScrollableViewPager.getCurrentItem() + 1;
        mScrollableViewPager.setCurrentItem(nextItem, true);
    }

    /**
     * Does nothing when there are no items, when the loop is already running, or when auto scroll
     * is disabled.
     */
    public void startScroll() {
        if (!isValid()) {
            return;
        }
        if (mScrollEngine.running) {
            return;
        }
        if (isAutoScrollEnable) {
            mScrollEngine.stop();
            mScrollEngine.start();
        }
    }

    public void stopScroll() {
        mScrollEngine.stop();
    }

    private float mTouchDownX = 0f, mTouchDownY = 0f;
    private final static float SLOPE_K = 1f;
    private final static float MIN_DEC = 1f;
    private boolean mDisallow = false;

    /**
     * Pauses auto scroll on press and resumes it on release or cancel unless there is exactly one
     * item, then passes the event on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                mDisallow = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = Math.abs(ev.getX() - mTouchDownX);
                float moveY = Math.abs(ev.getY() - mTouchDownY);
                // The decision is made once per gesture, after both axes have moved more than
                // MIN_DEC pixels. With moveX 10 and moveY 30, the ratio 3 exceeds SLOPE_K, so the
                // parent may intercept for vertical scrolling; with moveX 30 and moveY 10 the
                // banner keeps the drag.
                if (moveY > MIN_DEC && moveX > MIN_DEC && !mDisallow) {
                    mDisallow = true;
                    if (moveY / moveX > SLOPE_K) {
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mTouchDownX = 0f;
                mTouchDownY = 0f;
                mDisallow = false;
                break;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (list.size() != 1) {
                    startScroll();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Auto scroll resumes whenever the window becomes visible, unless there is exactly one
        // item, and stops for any other visibility.
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                if (list.size() != 1) {
                    startScroll();
                }
                break;
            default:
                stopScroll();
                break;
        }
    }

    /**
     * Maps a pager position to an item index: with count 3, positions 0 to 4 give 2, 0, 1, 2, 0.
     */
    protected int getRealPosition(int position) {
        return position == 0 ? count - 1 : position == count + 1 ? 0 : position - 1;
    }

    protected int getRealCurrentItem() {
        return getRealPosition(mScrollableViewPager.getCurrentItem());
    }

    protected int dp2px(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dp * density + 0.5f);
    }

    @SuppressWarnings("unused")
    private float sp2px(float sp) {
        return sp * mContext.getResources().getDisplayMetrics().scaledDensity;
    }

    protected boolean isValid() {
        if (mScrollableViewPager == null) {
            return false;
        }
        return count > 0;
    }

    /**
     * Builds a fresh view for each page on demand. The two end pages get views for the last and
     * first items, so they look the same as those items.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            View view = onCreateItemView(realPosition);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        // Reports the list element and its real index, so both copies of an item
                        // report the same index.
                        onItemClickL.onItemClick(list.get(realPosition), realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Remembers the last selected position so that, once scrolling settles, a copy page can be
     * swapped without animation for its real twin.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int currentPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            setCurrentIndicator(getRealPosition(position));
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(getRealPosition(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // With count 3, settling on page 4 jumps to page 1 and settling on page 0 jumps to
                // page 3, so swiping can continue in either direction.
                if (currentPosition == count + 1) {
                    mScrollableViewPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    mScrollableViewPager.setCurrentItem(count, false);
                }
            }
        }
    }

    /**
     * When its duration is positive it replaces the duration of every scroll the pager asks for;
     * otherwise the requested duration is kept.
     */
    private static class FixedDurationScroller extends Scroller {

        protected int duration = 0;

        public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (this.duration > 0) {
                super.startScroll(startX, startY, dx, dy, this.duration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }

    private static class ScrollableViewPager extends ViewPager {
        private boolean isCanScroll = true;

        float downX = 0f, downY = 0f;
        private final float minDistance = 1f;

        public ScrollableViewPager(Context context) {
            super(context);
        }

        public ScrollableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * When scrolling is off, the pager consumes its own touches but never intercepts, so item
         * views still receive clicks while pages cannot be swiped.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isCanScroll) {
                return true;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!isCanScroll) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        public void setScrollable2(boolean canScroll) {
            this.isCanScroll = canScroll;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // On press the pager asks the parent not to intercept. It gives that back for steep
            // drags and on release or cancel, using the same SLOPE_K rule as the banner but
            // checking it again on every move.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downX = 0f;
                    downY = 0f;
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveY = Math.abs(ev.getY() - downY);
                    float moveX = Math.abs(ev.getX() - downX);
                    if (moveY > minDistance && moveX > minDistance) {
                        if (moveY / moveX > SLOPE_K) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Drives auto scroll with a repeating delayed message 100: each delivery advances one page and
     * posts the next while running is true. It holds the banner only through a weak reference, so
     * a queued message does not keep the banner reachable, and it runs on the looper of the thread
     * that created it.
     */
    private static class AutoScrollHandler<E> extends Handler {

        private long intervalMs = 5000;
        private boolean running;
        private final WeakReference<BaseBanner<E>> bannerRef;

        public AutoScrollHandler(BaseBanner<E> banner, long interval) {
            intervalMs = interval;
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                BaseBanner<E> banner = bannerRef.get();
                if (banner != null) {
                    // A message that arrives after stop is dropped and no new one is posted.
                    if (running) {
                        banner.scrollToNextItem();
                        scheduleNext();
                    } else {
                        stop();
                    }
                }
            }
        }


        /**
         * Calling start while running does nothing, so only one message chain exists at a time.
         */
        public void start() {
            if (!running) {
                running = true;
                scheduleNext();
            }
        }

        private void scheduleNext() {
            sendEmptyMessageDelayed(100, intervalMs);
        }

        public void stop() {
            if (running) {
                running = false;
                removeMessages(100);
            }
        }
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one; the positions passed to
     * it are item indexes.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setOnItemClickL(OnItemClickListener2 onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /**
     * model is the list element at the clicked index, typed as Object.
     */
    public interface OnItemClickListener2 {
        void onItemClick(Object model, int position);
    }
}
