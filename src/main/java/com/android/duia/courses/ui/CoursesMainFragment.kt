/*
 * Hosts the course section as a tab strip above a ViewPager, with one page for each child course
 * fragment. onViewCreated reuses any child fragments already held by the child fragment manager,
 * or creates new ones, and puts them in order in the fragments list. It then builds a custom view
 * for each tab and connects both widgets to this class. That list is the shared index space for
 * pager pages, tabs and tabIndicatorIcons, and the tab and page listeners keep tab selection and
 * pager position in step while restyling the tab views. selectTab, setClassIds,
 * refreshCurrentFragment and collectNotifyGoods need the view and child fragments from
 * onViewCreated to exist first.
 */
package com.android.duia.courses.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.CourseFragmentPagerAdapter
import com.android.duia.courses.net.CourseHelper
import com.evdanix.library.util.DensityUtil2
import com.evdanix.user.UserSession
import com.google.android.material.tabs.TabLayout

class CoursesMainFragment : com.evdanix.ssx.lib_common.ui.base.TabBaseFragment(),
    ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Built in onViewCreated over the fragments list, so its page indices are the list indices.
     */
    private lateinit var pagerAdapter: CourseFragmentPagerAdapter<BaseFragment>
    /**
     * These four are assigned only in initChildFragments, and the last three only when their
     * has-flag is set; reading an unassigned one throws UninitializedPropertyAccessException.
     */
    private lateinit var myClassFragment: SSXCourseAIClassFragment
    private lateinit var publicClassFragment: PublicClassFragment
    private lateinit var specialClassFragment: SpecialCoursesFragment
    private lateinit var systemClassFragment: SystemClassFragment

    private var myClassListener: com.scwang.smartrefresh.layout.api.RefreshHeader? = null
    private var publicClassListener: com.scwang.smartrefresh.layout.api.RefreshHeader? = null
    private var specialClassListener: com.scwang.smartrefresh.layout.api.RefreshHeader? = null
    private var systemClassListener: com.scwang.smartrefresh.layout.api.RefreshHeader? = null

    /**
     * Page order for the pager and tabs: my class first, then public, special and system, each
     * only if its flag is set.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * Indexed by tab position; an icon is drawn left of the text only while that tab is
     * unselected.
     */
    private val tabIndicatorIcons = arrayOf(
        R.drawable.ssx_course_ai_class_indicator,
        R.drawable.ssx_course_public_class_indicator,
        R.drawable.ssx_course_special_courses_indicator,
        R.drawable.ssx_course_system_class_indicator
    )

    /**
     * Starting page: 0 when a user session is logged in, otherwise 1. selectTab updates it, so a
     * rebuilt view opens on the last requested tab.
     */
    private var selectedTab: Int = if (UserSession.isLogin()) 0 else 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_tab_host, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        CourseHelper.manualInitial()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the list is built, because it assigns the lateinit child fragments that
        // are added below.
        initChildFragments()

        // Cleared because onViewCreated can run again on the same fragment instance when its view
        // is recreated, and the list would otherwise hold duplicates.
        fragments.clear()
        fragments.add(myClassFragment)
        if (hasPublicClass) {
            fragments.add(publicClassFragment)
        }
        if (hasSpecialClass) {
            fragments.add(specialClassFragment)
        }
        if (hasSystemClass) {
            fragments.add(systemClassFragment)
        }

        pagerAdapter = CourseFragmentPagerAdapter(
            fragments,
            childFragmentManager
        )

        // Tab index equals page index; the tab at selectedTab is built in the selected style and
        // added as selected.
        for ((index, fragment) in fragments.withIndex()) {
            requireView().findViewById<TabLayout>(R.id.ssx_course_tl_tab_host).addTab(
                createTabView(fragment.pageName, selectedTab == index, index),
                selectedTab == index
            )
        }

        requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).adapter = pagerAdapter
        // A limit equal to the page count keeps every page's fragment alive, so initData can reach
        // them all.
        requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).offscreenPageLimit =
            fragments.size
        requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).currentItem = selectedTab
        // Listeners are registered only after the tabs are added and currentItem is set, so this
        // initial setup does not call back into onTabSelected or onPageSelected.
        requireView().findViewById<TabLayout>(R.id.ssx_course_tl_tab_host).addOnTabSelectedListener(this)
        requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).addOnPageChangeListener(this)
    }

    override fun initData() {
        fragments.forEach {
            // Skips children that are detached or have no fragment manager, meaning not yet or no
            // longer attached.
            if (!it.isDetached && it.fragmentManager != null) {
                it.initData()
            }
        }
    }

    /** 刷新当前选中fragment */
    fun refreshCurrentFragment() {
        // The pager's current item indexes straight into fragments, so the page shown is the one
        // refreshed.
        if (!fragments[requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).currentItem].isDetached
            && fragments[requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).currentItem].fragmentManager != null
        ) {
            fragments[requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).currentItem].initData()
        }
    }

    private fun initChildFragments() {
        var fragmentTag = SSXCourseAIClassFragment::class.java.simpleName
        // A child is reused when the child fragment manager holds a fragment whose class simple
        // name is the tag (the pager adds its pages there); otherwise a new one is created.
        myClassFragment = (findChildFragment(fragmentTag)
            ?: SSXCourseAIClassFragment()) as SSXCourseAIClassFragment
        myClassFragment.refreshLayout = myClassListener

        if (hasPublicClass) {
            fragmentTag = PublicClassFragment::class.java.simpleName
            publicClassFragment = (findChildFragment(fragmentTag)
                ?: PublicClassFragment()) as PublicClassFragment
            publicClassFragment.refreshLayout = publicClassListener
        }

        if (hasSpecialClass) {
            fragmentTag = SpecialCoursesFragment::class.java.simpleName
            specialClassFragment = (findChildFragment(fragmentTag)
                ?: SpecialCoursesFragment()) as SpecialCoursesFragment
            specialClassFragment.refreshLayout = specialClassListener
        }

        if (hasSystemClass) {
            fragmentTag = SystemClassFragment::class.java.simpleName
            systemClassFragment = (findChildFragment(fragmentTag)
                ?: SystemClassFragment()) as SystemClassFragment
            systemClassFragment.refreshLayout = systemClassListener
        }
    }

    private fun findChildFragment(tag: String): BaseFragment? {
        // The first child whose class simple name equals the tag wins; a match that is not a
        // BaseFragment makes the cast throw.
        return childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == tag } as BaseFragment?
    }


    private fun createTabView(tabText: String, selected: Boolean, position: Int): TabLayout.Tab {
        // Inflated with no parent; the TabLayout takes the view as the tab's custom view below.
        val tabView =
            LayoutInflater.from(context).inflate(R.layout.ssx_course_layout_tab_custom, null)
        val tvTab = tabView.findViewById<TextView>(R.id.ssx_course_item_main_tab_text)
        val indicator = tabView.findViewById<View>(R.id.ssx_course_item_main_tab_indicator)
        // Selected look: indicator shown, 19sp bold, tab-selected colour, no icon. Unselected
        // look: 15sp regular, tighter spacing, position icon with 3dp padding. onTabSelected and
        // onTabUnselected reapply the same two looks later.
        if (selected) {
            indicator.visibility = View.VISIBLE
            tvTab.textSize = 19f
            tvTab.setTextColor(tabView.context.resources.getColor(R.color.ssx_course_tab_selected))
            tvTab.paint.isFakeBoldText = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvTab.letterSpacing = 0f
            }
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            tvTab.textSize = 15f
            tvTab.paint.isFakeBoldText = false
            tvTab.setTextColor(tabView.context.resources.getColor(R.color.ssx_course_tab_un_select))
            indicator.visibility = View.GONE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvTab.letterSpacing = -0.05f
            }
            tvTab.setCompoundDrawablesWithIntrinsicBounds(tabIndicatorIcons[position], 0, 0, 0)
            tvTab.compoundDrawablePadding = DensityUtil2.dip2px(requireContext(), 3f)
        }
        tvTab.text = tabText
        // The Tab must come from the same TabLayout it is added to in onViewCreated.
        val newTab: TabLayout.Tab = requireView().findViewById<TabLayout>(R.id.ssx_course_tl_tab_host).newTab()
        newTab.customView = tabView
        return newTab
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab == null) {
            return
        }
        // Restyling is posted to the tab view's message queue, so it runs after TabLayout finishes
        // the current selection change.
        tab.customView?.post {
            val tabView = tab.customView
            val tvTab = tabView?.findViewById<TextView>(R.id.ssx_course_item_main_tab_text)
            val tvIndicator = tabView?.findViewById<View>(R.id.ssx_course_item_main_tab_indicator)
            tvTab?.textSize = 15f
            tvTab?.setTextColor(tabView.context.resources.getColor(R.color.ssx_course_tab_un_select))
            tvTab?.paint!!.isFakeBoldText = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvTab?.letterSpacing = -0.05f
            }
            tvIndicator?.visibility = View.GONE

            // The icon comes from the tab's position, the same index createTabView uses.
            tvTab?.setCompoundDrawablesWithIntrinsicBounds(
                tabIndicatorIcons[tab.position],
                0,
                0,
                0
            )
            tvTab?.compoundDrawablePadding = DensityUtil2.dip2px(requireContext(), 3f)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab == null) {
            return
        }
        // Drives the pager from the tab. onPageSelected selects the tab back, but selecting the
        // tab that is already selected only reaches onTabReselected, so the two listeners do not
        // loop.
        requireView().findViewById<ViewPager>(R.id.ssx_course_vp_tab_host).currentItem = tab.position
        tab.customView?.post {
            val tabView = tab.customView
            val tvTab = tabView?.findViewById<TextView>(R.id.ssx_course_item_main_tab_text)
            val tvIndicator = tabView?.findViewById<View>(R.id.ssx_course_item_main_tab_indicator)
            tvTab?.textSize = 19f
            tvTab?.setTextColor(tabView.context.resources.getColor(R.color.ssx_course_tab_selected))
            tvTab?.paint!!.isFakeBoldText = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvTab?.letterSpacing = 0f
            }
            tvIndicator?.visibility = View.VISIBLE

            tvTab?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            // Only the first tab refreshes on selection. By the time the post runs, currentItem is
            // already 0, so refreshCurrentFragment reloads that first page.
            if (tab.position == 0) {
                refreshCurrentFragment()
            }

        }
    }

    override fun onPageSelected(position: Int) {
        // Mirrors swipes onto the tab strip; onTabSelected then sets the same currentItem, and an
        // unchanged item does not fire this again.
        requireView().findViewById<TabLayout>(R.id.ssx_course_tl_tab_host).getTabAt(position)?.select()
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not when only its view is torn down.
        CourseHelper.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun selectTab(index: Int) {
        // Stored before selecting, so it still takes effect if the view is rebuilt; requireView
        // throws when no view exists.
        selectedTab = index
        requireView().findViewById<TabLayout>(R.id.ssx_course_tl_tab_host).getTabAt(index)?.select()
    }

    fun setClassIds(ids: List<Int>?) {
        // Also kept in the companion so getClassIds can read it without an instance. Throws if
        // called before onViewCreated has assigned myClassFragment.
        myClassFragment.skuIds = ids
        classIds = ids
    }

    /** Fills the notify list with unpurchased goods, grouped by activity and sorted by price, then class start. */
    fun collectNotifyGoods() {
        // suggestData lives on HalfScreenNotifyFragment's class, so it is cleared here first to
        // keep only this pass's results.
        HalfScreenNotifyFragment.suggestData.clear()
        // Index 2 is the special-courses page when the public page is present: my class, public,
        // special, system.
        val specialFragment = fragments[2] as SpecialCoursesFragment
        val mutableList = specialFragment.adapterData
        val tempData = mutableList.filter {
            !it.purchased
        }
        // Unpurchased items are split into six groups, each sorted by costPrice and then
        // classStart. For example, items of type 0 priced 50 and 30 are ordered 30, 50. An item of
        // type 7 with status 2 joins this first group beside type 0, and an item matching no
        // filter, such as type 4 with status 3, is left out.
        val recommend = tempData.filter {
            (it.activityType == 0) ||
            (it.activityType == 7 && it.activityStatus == 2)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        val recommend2 = tempData.filter {
            (it.activityType == 4 && it.activityStatus == 2)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        val recommend3 = tempData.filter {
            (it.activityType == 8 && it.activityStatus == 2)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        val start1 = tempData.filter {
            (it.activityType == 7 && it.activityStatus == 1)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        val start2 = tempData.filter {
            (it.activityType == 4 && it.activityStatus == 1)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        val start3 = tempData.filter {
            (it.activityType == 8 && it.activityStatus == 1)
        }.sortedWith(compareBy({ it.costPrice }, { it.classStart }))

        // Groups are appended in a fixed order: the three status-2 groups (with type 0), then the
        // three status-1 groups. Inside each group the price order is kept.
        HalfScreenNotifyFragment.suggestData.addAll(recommend)
        HalfScreenNotifyFragment.suggestData.addAll(recommend2)
        HalfScreenNotifyFragment.suggestData.addAll(recommend3)
        HalfScreenNotifyFragment.suggestData.addAll(start1)
        HalfScreenNotifyFragment.suggestData.addAll(start2)
        HalfScreenNotifyFragment.suggestData.addAll(start3)
    }

    val pageName: String
        get() = ""

    /**
     * Same layout that onCreateView inflates.
     */
    override fun getLayoutId() = R.layout.ssx_course_fragment_tab_host

    companion object {
        private var myClassTabIndex = 5
        private var publicClassTabIndex = 4
        private var specialClassTabIndex = 6
        fun getMyClassTabIndex() = myClassTabIndex
        fun getPublicClassTabIndex() = publicClassTabIndex
        fun getSpecialClassTabIndex() = specialClassTabIndex

        /**
         * Private to this class, and nothing shown here reassigns them, so every page is built.
         */
        private var hasPublicClass = true
        private var hasSystemClass = true
        private var hasSpecialClass = true

        private var classIds: List<Int>? = null
        fun getClassIds() = classIds

    }
}
