package com.evdanix.duiba.luntan.forumhome

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.TipFragment
import com.evdanix.duiba.luntan.forumhome.view.ForumVPAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The forum home: four tabs (home, help, radio, certificates) over a pager. ForumVPAdapter picks
 * each tab's fragment by its title, so the titles are the four tab strings. The daily topic tip
 * (TipFragment) floats over the whole screen, beside the tab fragments.
 */
class ForumHomeActivity : BaseActivity() {

    lateinit var titles: MutableList<String>
    var pagerAdapter: ForumVPAdapter? = null

    override fun getLayoutId(): Int = R.layout.lt_activity_forum_home

    override fun initData() {
        titles = mutableListOf(
            getString(R.string.lt_forum_fm_tip_home_page),
            getString(R.string.lt_forum_fm_tip_qiu_zhu),
            getString(R.string.lt_forum_fm_tip_dian_tai),
            getString(R.string.lt_forum_fm_tip_shai_zheng)
        )
    }

    override fun initView() {
        findViewById<TextView>(R.id.lt_forum_home_title_tv).text = getString(R.string.lt_forum_home_title)
        ClickThrottler.setThrottledClick(findViewById(R.id.lt_forum_home_back_itv), this)
        val pager = findViewById<ViewPager>(R.id.lt_forum_home_vp)
        pagerAdapter = ForumVPAdapter(supportFragmentManager, this, titles)
        pager.adapter = pagerAdapter
        pager.offscreenPageLimit = titles.size
        val tabs = findViewById<TabLayout>(R.id.lt_forum_home_tabs)
        tabs.setupWithViewPager(pager)
        for (i in titles.indices) {
            tabs.getTabAt(i)?.text = titles[i]
        }
        // A recreated screen gets its tip back from the fragment manager.
        if (supportFragmentManager.findFragmentByTag("tip") == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, TipFragment(), "tip").commit()
        }
    }

    override fun click(view: View) {
        if (view.id == R.id.lt_forum_home_back_itv) {
            finish()
        }
    }
}
