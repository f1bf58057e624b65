/*
 * Serves a fixed list of BaseFragment pages to a FragmentPagerAdapter: page n is element n of the
 * list, and the page count is the list size.
 */
package com.evdanix.duiabang.mainpage.mine.collect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment

class ViewPagerAdapter(fm: FragmentManager,
                       private var arrayList: ArrayList<BaseFragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return arrayList[position]
    }

    override fun getCount(): Int {
        return arrayList.size
    }


}
