/*
 * Supplies the four tabs of the learning-record screen: the tab labels come from string resources,
 * and each page is a new LearnRecordFragment whose arguments carry the tab name and the page
 * index. The tab order of course, video, bank and question matches the adapter's type codes 0 to
 * 3.
 */
package com.evdanix.ai_class.ui.learningrecord.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.learningrecord.view.LearnRecordFragment;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * desc : 学习记录页面fragment的适配器
 */

public class LearnRecordPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private String[] tabNames;

    public LearnRecordPagerAdapter(FragmentManager fm) {
        super(fm);
        tabNames = new String[]{CommonUtils2.getString(R.string.learning_record_course), CommonUtils2.getString(R.string.learning_record_video), CommonUtils2.getString(R.string.learning_record_bank), CommonUtils2.getString(R.string.learning_record_question)};
    }

    @Override
    public int getCount() {
        // The tab count always equals the four labels built in the constructor.
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {

        // A recycled tab view is reused; the cast below assumes the root of ai_view_tab_top is a
        // TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.ai_view_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabNames[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // A fresh fragment is built on each call, and the page position is passed as its index
        // argument.
        LearnRecordFragment fragment = new LearnRecordFragment();

        Bundle bundle = new Bundle();
        bundle.putString("intent_String_tabname", tabNames[position]);
        bundle.putInt("intent_int_index", position);

        fragment.setArguments(bundle);
        return fragment;
    }
}
