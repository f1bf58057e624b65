/*
 * Supplies an IndicatorViewPager with one text tab and one ChapterFragmentNew page per chapter, so
 * the tab and page count is the size of the chapter list given to the constructor. Tab titles come
 * from the chapter names, and each page gets its chapter, its index, the shared learn parameters
 * and the learn type through a Bundle.
 */
package com.evdanix.ai_class.ui.aiclass.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.ui.aiclass.view.ChapterFragmentNew;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :切换的fragment viewpager的adapter
 */

public class ChapterPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * The empty list is only a default: the constructor swaps in the caller's list reference, so
     * the adapter reads that list itself rather than a copy.
     */
    private List<ChapterBean> chapters = new ArrayList<>();


    private LearnParamBean learnParam;

    private int learnType;


    public ChapterPagerAdapter(FragmentManager fm, List<ChapterBean> chapters, LearnParamBean learnParam, int learnType) {
        super(fm);
        this.chapters = chapters;
        this.learnParam = learnParam;
        this.learnType = learnType;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {//获取tab
        if (convertView == null) {
            // A tab view is inflated only when the indicator passes no recycled one, and it uses
            // the application context instead of the container's.
            convertView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.ai_view_chapter_tab_top, container, false);
        }
        // The cast relies on the root of the tab layout being a TextView.
        TextView textView = (TextView) convertView;
        textView.setText(chapters.get(position).getChapterName());
        ViewGroup.LayoutParams tempParams = convertView.getLayoutParams();
        ViewGroup.MarginLayoutParams layoutParams;
        // Existing margin params are edited in place; otherwise the width and height are copied
        // into new MarginLayoutParams.
        if (tempParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) tempParams;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(tempParams);
        }
        // Sets a 20 dp gap to the right of every tab, converted to pixels for the current screen.
        layoutParams.setMargins(0, 0, CommonUtils2.dp2px(20), 0);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = new ChapterFragmentNew();
        // If the list is empty or the entry is null, the page is still created, just without
        // arguments.
        if (CommonUtils2.isListNotEmpty(chapters) && chapters.get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("chapter", chapters.get(position));
            bundle.putInt("position", position);
            bundle.putSerializable("learnParamBean", learnParam);
            bundle.putInt("type", learnType);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * -1 is POSITION_UNCHANGED: a notify keeps the pages already built, and
     * ClassBaseActivity's ChapterRefreshEvent hands them their chapters.
     */
    @Override
    public int getItemPosition(Object object) {
        return -1;
    }
}
