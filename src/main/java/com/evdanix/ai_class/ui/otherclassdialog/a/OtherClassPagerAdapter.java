/*
 * Supplies the two tabs of an indicator view pager, with titles read from string resources when
 * the adapter is built. Each page is an OtherClassFragmentNew that gets the same class fields from
 * the ClassListBean plus a page tag. getFragmentForPage matches the position's title against the
 * resource strings, so position 0 gets page tag 0 (ongoing) and position 1 gets page tag 1
 * (finished). The bundle keys written here must match those the fragment reads in
 * initDataBeforeView, or the fragment falls back to its defaults.
 */
package com.evdanix.ai_class.ui.otherclassdialog.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.otherclassdialog.view.OtherClassFragmentNew;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * @Description Tab适配器
 **/
public class OtherClassPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    /**
     * The array order sets the tab positions and the tab count.
     */
    private String tabTitles[];
    private ClassListBean classListBean;

    public OtherClassPagerAdapter(FragmentManager fragmentManager, ClassListBean classListBean) {
        super(fragmentManager);
        this.classListBean = classListBean;
        // Titles are read once here, and getFragmentForPage compares them with fresh reads of the
        // same resources.
        tabTitles = new String[]{CommonUtils2.getResString(R.string.ai_other_class_having_class)
                , CommonUtils2.getResString(R.string.ai_other_class_closed)};
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A tab view is inflated only when none is passed in for reuse, and the layout's root must
        // be a TextView because of the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.ai_view_tab_othertop, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(tabTitles[position]);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // The first title matches here, so position 0 builds the ongoing page.
        if (tabTitles[position].equals(CommonUtils2.getResString(R.string.ai_other_class_having_class))) {
            OtherClassFragmentNew ocfn = new OtherClassFragmentNew();
            Bundle bundle = new Bundle();
            // The fragment reads these keys with getInt/getLong defaults of 0, so a misspelled key
            // shows up as a zero value, not an error.
            bundle.putInt("classId", classListBean.getClassId());
            // Page tag 0 makes the fragment show the classIn list and per-class dates.
            bundle.putInt("pageTag", 0);
            bundle.putString("coverUrl", classListBean.getClassTypeCoverAppUrl());
            bundle.putString("title", classListBean.getClassTypeTitle());
            bundle.putInt("skuId", classListBean.getSkuId());
            // Passed on by the fragment as the startTime argument of the load request.
            bundle.putLong("startDate", classListBean.getClassStudentStartTime());
            bundle.putInt("classTypeId", classListBean.getClassTypeId());
            ocfn.setArguments(bundle);
            return ocfn;
        } else if (tabTitles[position].equals(CommonUtils2.getResString(R.string.ai_other_class_closed))) {
            OtherClassFragmentNew ocfn = new OtherClassFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putInt("classId", classListBean.getClassId());
            // Page tag 1 makes the fragment show the classEnd list with the finished label.
            bundle.putInt("pageTag", 1);
            bundle.putString("coverUrl", classListBean.getClassTypeCoverAppUrl());
            bundle.putString("title", classListBean.getClassTypeTitle());
            bundle.putInt("skuId", classListBean.getSkuId());
            bundle.putLong("startDate", classListBean.getClassStudentStartTime());
            bundle.putInt("classTypeId", classListBean.getClassTypeId());
            ocfn.setArguments(bundle);
            return ocfn;
        }
        return null;
    }
}
