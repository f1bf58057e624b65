/*
 * Serves a fixed list of BaseFragment pages to a ViewPager: getCount is the list size and getItem
 * returns the fragment at that index. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible
 * page resumed, and the destroy and instantiate overrides just defer to the parent.
 */
package com.android.duia.courses.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.duia.courses.BaseFragment

internal class CourseFragmentPagerAdapter<T : BaseFragment>(private val fragments: List<T>, fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)

    }
}
