/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns it as the page key, destroyItem removes it, and isViewFromObject matches
 * views by equality.
 */
package com.prilania

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 分页PagerAdapter
 */
class GridViewPagerAdapter<T : View>(items: List<T>) : PagerAdapter() {
    private val mItems: List<T> = items

    override fun getCount(): Int {
        return mItems?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(mItems[position])
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mItems[position])
        return mItems[position]
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
