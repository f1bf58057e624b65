/*
 * Pager adapter that picks each page's fragment by comparing its title with four string resources,
 * falling back to ForumHomePageFragment for any other title. FragmentPagerAdapter calls getItem
 * only when it holds no fragment for a position. So fragments collects just the instances created
 * here, in creation order rather than page order.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.R

class ForumVPAdapter(val fm: FragmentManager, private val context: Context,
                     private val titlesStr:MutableList<String>)
    :FragmentPagerAdapter(fm) {

    var fragments = mutableListOf<Fragment>()

    override fun getItem(position: Int): Fragment {
        // Titles are matched by text, so a title that differs from all four resources, even
        // slightly, gets the home page fragment.
        return if (titlesStr[position] == context.getString(R.string.lt_forum_fm_tip_home_page)) {
            ForumHomePageFragment().apply {
                fragments.add(this)
            }
        } else if (titlesStr[position] == context.getString(R.string.lt_forum_fm_tip_qiu_zhu)) {
            ForumQiuZhuFragment().apply {
                fragments.add(this)
            }
        } else if (titlesStr[position] == context.getString(R.string.lt_forum_fm_tip_dian_tai)) {
            ForumDianTaiFragment().apply {
                fragments.add(this)
            }
        } else if (titlesStr[position] == context.getString(R.string.lt_forum_fm_tip_shai_zheng)) {
            ForumShaiZhengFragment().apply {
                fragments.add(this)
            }
        } else {
            ForumHomePageFragment().apply {
                fragments.add(this)
            }
        }
    }

    override fun getCount(): Int {
        // The page count follows titlesStr, so each title yields exactly one page.
        return titlesStr.size
    }
}
