/*
 * Splits a list of HomeModelInfoEntity into pages of mColumnCount items, each page a GridView
 * inside a ViewPager, with a row of dots marking the current page. The constructors inflate the
 * layout, then setData builds the pages and click handlers and calls setupDots, whose page
 * listener keeps mCurIndex equal to the visible page. The click handlers turn a cell position into
 * a list index using mCurIndex and mColumnCount. The setters return this for chaining, and
 * setColumnCount has to come before setData.
 */
package com.prilania

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

class GridViewPager : RelativeLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(
        context: Context, attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initViews()
    }


    /**
     * Property initializers run after super() and before each constructor body, so mContext is set
     * before initViews uses it.
     */
    private var mContext = context
    private var mPageCount: Int = 0
    private var mCurIndex = 0
    private var mColumnCount = 4
    private lateinit var mData: java.util.ArrayList<HomeModelInfoEntity>
    private lateinit var mPagerList: java.util.ArrayList<GridView>
    private lateinit var mPager: ViewPager
    private lateinit var mLlDot: LinearLayout
    private lateinit var inflater: LayoutInflater
    /**
     * Both listeners must be set before the first tap or long press, or reading the lateinit field
     * throws.
     */
    private lateinit var gridItemClickListener: OnGridItemClickListener
    private lateinit var gridItemLongClickListener: OnGridItemLongClickListener

    interface OnGridItemClickListener {
        fun onGridItemClick(position: Int, index: Int, item: HomeModelInfoEntity)
    }

    interface OnGridItemLongClickListener {
        fun onGridItemLongClick(postition: Int, index: Int, item: HomeModelInfoEntity)
    }

    private fun initViews() {
        inflater = LayoutInflater.from(mContext)
        val view = inflater.inflate(QbankResources.LayoutRes.nqbank_home_girdviewpager, this)
        mPager = view.findViewById(QbankResources.IdRes.ntk_home_viewpager)
        //点集合
        mLlDot = view.findViewById(QbankResources.IdRes.ntk_home_ll_dot)
    }


    fun setData(list: ArrayList<HomeModelInfoEntity>): GridViewPager {
        // Starts at page 0 again so the index math and dot selection match a freshly built pager.
        mCurIndex = 0
        mData = list
        mPagerList = java.util.ArrayList<GridView>()
        //根据列数和数据源的长度计算页数
        mPageCount = Math.ceil(mData.size * 1.0 / mColumnCount).toInt()
        for (i in 0 until mPageCount) {
            val view = inflater.inflate(
                QbankResources.LayoutRes.nqbank_home_gridview,
                mPager,
                false
            ) as GridView
            // Each page's adapter receives the whole list together with its page number and the
            // column count.
            view.adapter = GridViewAdapter(mContext, mData, i, mColumnCount)
            mPagerList.add(view)
            view.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val index = mCurIndex * mColumnCount + position
                    gridItemClickListener.onGridItemClick(
                        position,
                        index,
                        mData[index]
                    )
                }
            view.onItemLongClickListener =
                AdapterView.OnItemLongClickListener { _, _, position, _ ->
                    val index = mCurIndex * mColumnCount + position
                    gridItemLongClickListener.onGridItemLongClick(
                        position,
                        index,
                        mData[index]
                    )
                    // Returning true consumes the long press, so no ordinary click follows it.
                    true
                }
            // The adapter is replaced on every pass, and the last one wraps every page; with an
            // empty list no adapter is set here.
            mPager.adapter = GridViewPagerAdapter(mPagerList)
        }

        setupDots()
        return this
    }


    /**
     * Shrinks the dot at mCurIndex back to 4 by 4 dp with the normal drawable, so it has to run
     * while mCurIndex still holds the old page.
     */
    fun resetDotView() {
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f))
        params.setMargins(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)
        mLlDot.getChildAt(
            mCurIndex
        ).findViewById<View>(QbankResources.IdRes.ntk_home_v_dot)
            .setBackgroundResource(QbankResources.DrawableRes.nqbank_home_dot_normal)
        mLlDot.getChildAt(
            mCurIndex
        ).findViewById<View>(QbankResources.IdRes.ntk_home_v_dot).layoutParams = params
    }

    /**
     * Marks a dot as selected by widening it to 8 dp with the selected drawable, keeping the same
     * 2 dp side margins.
     */
    private fun setSelDotView(index: Int) {
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(8f), SizeUtils.dp2px(4f))
        params.setMargins(SizeUtils.dp2px(2f), 0, SizeUtils.dp2px(2f), 0)
        mLlDot.getChildAt(
            index
        ).findViewById<View>(QbankResources.IdRes.ntk_home_v_dot)
            .setBackgroundResource(QbankResources.DrawableRes.nqbank_home_dot_selected)
        mLlDot.getChildAt(
            index
        ).findViewById<View>(QbankResources.IdRes.ntk_home_v_dot).layoutParams = params
    }

    /**
     * 设置点
     */
    private fun setupDots() {
        // Clearing old dots and listeners first keeps repeated setData calls from stacking
        // indicators or page callbacks.
        mLlDot.removeAllViews()
        mPager.clearOnPageChangeListeners()
        // With one page or none there are no dots and no listener, so mCurIndex stays 0.
        if (mPageCount > 1) {
            for (i in 0 until mPageCount) {
                mLlDot.addView(inflater.inflate(QbankResources.LayoutRes.nqbank_home_dot, null))
            }
            setSelDotView(0)
            mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    resetDotView()
                    setSelDotView(position)
                    // Updated last, because resetDotView above reads the previous page from it.
                    mCurIndex = position;

                }

            })
        }
    }

    fun setOnGridItemClickListener(listener: OnGridItemClickListener): GridViewPager {
        this.gridItemClickListener = listener
        return this
    }

    fun setOnGridItemLongClickListener(listener: OnGridItemLongClickListener): GridViewPager {
        this.gridItemLongClickListener = listener
        return this
    }

    /**
     * The value is read when setData builds pages and again by the click handlers at tap time, so
     * call setData again after changing it.
     */
    fun setColumnCount(column: Int): GridViewPager {
        this.mColumnCount = column
        return this
    }

}
