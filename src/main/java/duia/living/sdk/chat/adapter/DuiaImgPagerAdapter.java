/*
 * Pages of prebuilt views: showing a page adds its view to the container and returns that view as
 * the page key, and removing a page detaches the view. Each view is reused, not rebuilt.
 */
package duia.living.sdk.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of ready-made views (the emoji panel's grids).
 */
public class DuiaImgPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public DuiaImgPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list means the pager has no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
