/*
 * Drives a four-tab pager for a learning report. Titles are read from string resources once at
 * construction, each tab is drawn as a TextView, and each page is a fresh LearnReportFragment.
 * That fragment receives its tab index and the shared class bean as arguments.
 */
package com.evdanix.ai_class.ui_new.report.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.evdanix.ai_class.AiClassR
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.ui_new.report.view.LearnReportFragment
import com.evdanix.tool_core.helper.AppContext
import com.shizhefei.view.indicator.IndicatorViewPager

class ReportPagerAdapter(
    fragmentManager: FragmentManager?,
    private val classBean: ClassListBean
): IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * The order of these titles fixes the tab order and the page count, and the position of each
     * title is the index handed to its fragment.
     */
    private val titles = mutableListOf<String>()

    init {
        val course = AppContext.getApplication().getString(AiClassR.StringRes.ai_report_sr_course)
        titles.add(course)
        val work = AppContext.getApplication().getString(AiClassR.StringRes.ai_report_sr_work)
        titles.add(work)
        val video = AppContext.getApplication().getString(AiClassR.StringRes.ai_report_sr_video)
        titles.add(video)
        val qBank = AppContext.getApplication().getString(AiClassR.StringRes.ai_report_sr_qbank)
        titles.add(qBank)
    }

    override fun getViewForTab(
        position: Int,
        convertView: View?,
        container: ViewGroup?
    ): View {
        var view = convertView
        // A recycled convertView is reused as is. Otherwise the tab layout is inflated, and its
        // root must be a TextView or the cast below throws.
        if(convertView == null){
            view = LayoutInflater.from(AppContext.getApplication()).inflate(AiClassR.LayoutRes.ai_view_report_tab, container, false)
        }
        val tv = view as TextView
        tv.text = titles[position]
        val tp = tv.paint
        // Plain weight is set again on every call, so a recycled tab never keeps a bold style.
        tp.isFakeBoldText = false
        return view
    }

    override fun getFragmentForPage(position: Int): Fragment {
        // Every call builds a new fragment, which reads its tab position under "index" and the
        // ClassListBean under "classBean". This requires ClassListBean to be Parcelable.
        val fg = LearnReportFragment()
        val bundle = Bundle()
        bundle.putInt("index", position)
        bundle.putParcelable("classBean", classBean)
        fg.arguments = bundle
        return fg
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Returning POSITION_NONE means that on every data change pages are rebuilt instead of kept.
     */
    override fun getItemPosition(item: Any?): Int {
        return PagerAdapter.POSITION_NONE
    }


}
