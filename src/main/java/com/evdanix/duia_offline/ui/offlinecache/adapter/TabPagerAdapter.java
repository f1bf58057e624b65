/*
 * Feeds an indicator view pager from a list of title/fragment pairs: each pair's first value is
 * the tab text and its second is the page fragment, both found by the same position.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.duia_offline.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * Tab 页
 */
public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    private List<Pair<String, Fragment>> pages;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List<Pair<String,  Fragment>> pages) {
        super(fragmentManager);
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null page list yields no tabs and no pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return pages.get(position).second;
    }

    @Override
    public View getViewForTab(int position, View contentView, ViewGroup container) {
        if (contentView == null) {
            // A given tab view is reused; the inflated layout's root must be a TextView, since it
            // is cast directly.
            contentView = LayoutInflater.from(context).inflate(R.layout.offline_view_tab_top, container, false);
        }
        TextView textView = (TextView) contentView;
        textView.setText(pages.get(position).first);
        return contentView;
    }
}
