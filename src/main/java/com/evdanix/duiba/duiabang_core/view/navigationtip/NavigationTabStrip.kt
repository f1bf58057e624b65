/*
 * Builds one equal-width TextView per title in a horizontal row and links the row to a ViewPager.
 * Tapping a tab sets the pager's current item, and the pager's page-change callback recolours the
 * tabs so only the current one uses the active colour. setTitles and setViewPager may come in
 * either order, since each ends by highlighting the pager's current item, or item 0 when no pager
 * is set.
 */
package com.evdanix.duiba.duiabang_core.view.navigationtip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tab titles over a ViewPager: tapping a title shows its page, and the title of the page
 * shown is highlighted.
 */
class NavigationTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private val activeColor = Color.parseColor("#29D48E")
    private val inactiveColor = Color.parseColor("#666666")

    init {
        orientation = HORIZONTAL
    }

    fun setTitles(vararg titles: String) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.textSize = 15f
            // Taps before setViewPager do nothing, because viewPager is still null.
            tab.setOnClickListener { viewPager?.currentItem = index }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        select(viewPager?.currentItem ?: 0)
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager = pager
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(pager?.currentItem ?: 0)
    }

    private fun select(position: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as? TextView)?.setTextColor(if (i == position) activeColor else inactiveColor)
        }
    }
}
