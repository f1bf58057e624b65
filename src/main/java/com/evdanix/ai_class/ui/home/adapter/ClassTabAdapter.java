/*
 * Supplies a three-tab pager. Each tab header is a TextView inflated from a shared layout and
 * sized by its position. Each page is a new ClassListDataNewFragment that gets its tab index
 * through its arguments bundle. The tab count and the titles both come from one array, so adding a
 * title adds both a header and a page.
 */
package com.evdanix.ai_class.ui.home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.home.ClassListDataNewFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ClassTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Entry i is the header text for tab i, and i is also the index handed to page i.
     */
    private String[] tabTitles = new String[]{"系统班", "专题课", "加课"};

    public ClassTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The passed convertView is ignored, and a new header is inflated on every call; container
        // only supplies layout params because attach is false.
        convertView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.ai_class_list_tab, container, false);
        // Positions 0 and 1 are set to 76dp wide and position 2 to 56dp; any other position keeps
        // the width from the layout.
        switch (position){
            case 0:
            case 1:
                convertView.getLayoutParams().width = CommonUtils2.dp2px(76.0F);
                break;
            case 2:
                convertView.getLayoutParams().width = CommonUtils2.dp2px(56.0F);
                break;
            default:
                break;
        }
        // This cast requires the root of ai_class_list_tab to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(tabTitles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        ClassListDataNewFragment fragment = new ClassListDataNewFragment();
        Bundle bundle = new Bundle();
        // The fragment gets its tab position (0 to 2) under this key; a new fragment is built on
        // each call and none is cached here.
        bundle.putInt("intent_int_index", position);
        fragment.setArguments(bundle);
        return fragment;
    }


}
