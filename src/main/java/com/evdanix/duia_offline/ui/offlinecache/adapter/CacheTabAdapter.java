/*
 * Supplies the tabs and pages for a cache screen. Each title in the array becomes a text tab, and
 * the page fragment is chosen by comparing that title with the finished and caching string
 * resources. The array fixes the tab count and order, so it must hold those exact resource strings
 * for the pages to appear.
 */
package com.evdanix.duia_offline.ui.offlinecache.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.CacheingFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class CacheTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] titles;

    public CacheTabAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The tab view is reused when one is given; the inflated layout's root must be a TextView
        // because it is cast directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.offline_view_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);

        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Matching is by text, so titles must equal the resolved strings in the current locale; a
        // title that matches neither gets null.
        if (titles[position].equals(CommonUtils2.getString(R.string.offline_cache_finish))) {
            DownloadedFragment downloadedFragment = new DownloadedFragment();
            // The finished-downloads page receives an empty argument bundle.
            downloadedFragment.setArguments(new Bundle());
            return downloadedFragment;
        } else if (titles[position].equals(CommonUtils2.getString(R.string.offline_cache_caching))) {
            return new CacheingFragment();
        }
        return null;
    }
}
