// Stand-in for youth Banner 1.4 (com.youth.banner:banner): a ViewPager of images loaded through the
// given ImageLoader, page-change and click callbacks with the real (0-based) position, and auto play
// every delayTime ms while attached; no indicators are drawn.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * No touch handling here, so auto play keeps running while a page is dragged; Banner 1.4 stops it
 * on touch down and restarts it on release.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> imageUrls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoaderInterface imageLoader;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnBannerListener bannerListener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean isAutoPlay = BannerConfig.IS_AUTO_PLAY;
    private int delayTime = BannerConfig.TIME;
    private int lastSelected = -1;

    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1 && isAutoPlay) {
                // The pages are just the images, with no extra edge pages, so from the last page
                // this smooth-scrolls back across every page to 0; Banner 1.4 adds two edge copies
                // and jumps between them without animation.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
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
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                dispatchSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private void dispatchSelected(int position) {
        if (position == lastSelected) {
            return;
        }
        lastSelected = position;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public Banner start() {
        lastSelected = -1;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        if (!imageUrls.isEmpty()) {
            dispatchSelected(0);
        }
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoTask);
        if (isAutoPlay) {
            handler.postDelayed(autoTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoTask);
    }

    public int getBannerStyle() {
        return bannerStyle;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(position), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
