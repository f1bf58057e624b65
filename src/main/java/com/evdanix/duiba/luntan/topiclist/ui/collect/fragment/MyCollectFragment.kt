/*
 * Shows four collection tabs in a ViewPager that is linked to a NavigationTabStrip, and picks its
 * layout by whether its host is MyCollectActivity. initView writes the id of the user whose
 * collections are shown into the global UserHelper.POST_PERSON_UID, then attaches the lazily built
 * adapter and the tab strip to the pager. initData sets the tab titles by position. View lookups
 * are cached while the view exists, and the cache is cleared in onDestroyView.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager

import com.evdanix.duiabang.mainpage.mine.collect.adapter.ViewPagerAdapter
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity

class
MyCollectFragment : BaseFragment() {
    override fun getLayoutId(): Int =
        if (activity is MyCollectActivity) LuntanResources.LayoutRes.lt_fragment_my_collect
        else LuntanResources.LayoutRes.lt_fragment_my_collect_not_lt_collectactivity

    private var viewCache: HashMap<Int, View?>? = null

    // Uses childFragmentManager so the pages are nested inside this fragment; the adapter and its
    // four pages are built the first time initView assigns it.
    private val collectAdapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager, collectFragments)
    }
    private val collectPostFragment: BaseFragment by lazy {
        CollectPostFragment()
    }

    private val collectExerciseFragment: CollectExerciseFragment by lazy {
        CollectExerciseFragment()
    }
    private val collectNewsFragment: CollectNewsFragment by lazy {
        CollectNewsFragment()
    }
    private val collectRadioFragment: CollectRadioFragment by lazy {
        CollectRadioFragment()
    }

    // The list order fixes page positions 0 to 3, and the titles set in initData must follow the
    // same order.
    private val collectFragments: ArrayList<BaseFragment> by lazy {
        arrayListOf(collectPostFragment,collectExerciseFragment,collectNewsFragment,collectRadioFragment)
    }
    
    override fun initData() {
        val navigationTabStrip = getViewCached(LuntanResources.IdRes2.fragent_mine_collect_navigationtabstrip) as NavigationTabStrip?
        if (navigationTabStrip != null) {
            navigationTabStrip.setTitles("帖子", "活动", "辅材", "电台")
        }
    }

    override fun initView() {
        // Null when the fragment has no arguments; Bundle.getLong gives 0 when the key is absent.
        val otherUserId: Long? = arguments?.getLong(MyCollectActivity.getKey())
        // For example, an argument of 0 falls to the else branch and uses UserHelper.USERID, which
        // means the current user.
        if (otherUserId != null && otherUserId > 0) {
            // The value is global, so whichever screen last ran initView decides the uid in use.
            UserHelper.POST_PERSON_UID = otherUserId
        } else {
            UserHelper.POST_PERSON_UID = UserHelper.USERID.toLong()
        }
        var vp: ViewPager? = getViewCached(LuntanResources.IdRes2.fragent_mine_collect_vp) as ViewPager?
        vp?.adapter = collectAdapter

        vp = getViewCached(LuntanResources.IdRes2.fragent_mine_collect_vp) as ViewPager?
        vp?.offscreenPageLimit = 4
        if (getViewCached(LuntanResources.IdRes2.fragent_mine_collect_vp) != null) {
            // The pager already has its adapter here, which the tab strip needs when it is linked.
            val vp1 = getViewCached(LuntanResources.IdRes2.fragent_mine_collect_vp) as ViewPager?
            if (vp1 != null) {
                val collectNavigationTabStrip = getViewCached(LuntanResources.IdRes2.fragent_mine_collect_navigationtabstrip) as NavigationTabStrip?
                collectNavigationTabStrip?.setViewPager(vp1)
            }
        }
    }

    override fun click(view: View) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed view hierarchy, so clearing them forces fresh
        // lookups after the view is recreated.
        clearViewCache()
    }

    //region 实现KotlinFindViewById
    override fun getViewCached(viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(viewResId)
        if (view == null) {
            val fragmentView = getView()
            // Before the view is created or after it is destroyed, getView is null; the method
            // then returns null and caches nothing.
            fragmentView ?: return null
            view = fragmentView.findViewById(viewResId)
            viewCache!!.put(viewResId, view)
        }
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
    //endregion
}
