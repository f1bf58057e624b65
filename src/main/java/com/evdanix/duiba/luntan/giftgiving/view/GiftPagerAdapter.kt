/*
 * Splits the gift list into pages of NUMBER_OF_PAGE_ELEMENTS items. Each page is a grid
 * RecyclerView with its own GiftRecyclerViewAdapter over that slice. All page views are built up
 * front in init and kept in pageViews. The ViewPager attaches and detaches these views but never
 * rebuilds them, and ItemClickListener walks pageViews to refresh every page.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.tencent.mars.xlog.Log
import kotlin.math.min

class GiftPagerAdapter(
    private val mContext: Context,
    private val goodsDetails: List<GoodsDetail>?
) : PagerAdapter() {

    var pageViews: MutableList<View> = mutableListOf()
        private set

    /**
     * The loop steps i by 8 and clamps the end to size. Example: 17 gifts give the slices 0–8,
     * 8–16 and 16–17, so the last page holds one item. A null list builds no pages.
     */
    init {
        var endIndex: Int
        goodsDetails?.run {
            var i = 0
            while (i < size) {
                Log.e(TAG, "init goodsDetails.size = $size , step = ${NUMBER_OF_PAGE_ELEMENTS} current i = $i")
                endIndex = min(i + NUMBER_OF_PAGE_ELEMENTS, size)
                val goodsDetailsSubList: List<GoodsDetail> = goodsDetails.subList(i, endIndex)
                val itemView: View = LayoutInflater.from(mContext).inflate(
                    LuntanResources.LayoutRes.lt_vp_item_gift,
                    null,
                    false
                )
                val recyclerView: RecyclerView =
                    itemView.findViewById(LuntanResources.IdRes2.lt_vp_item_gift_rv)
                recyclerView.addItemDecoration(
                    SpacesGridLayoutManagerItemDecoration(
                        GiftRecyclerViewAdapter.spacing / 2,
                        GiftRecyclerViewAdapter.spacing
                    )
                )
                recyclerView.layoutManager = GridLayoutManager(mContext, GiftRecyclerViewAdapter.spanCount)
                // The slice is copied, so each page's adapter holds its own list.
                val recyclerViewAdapter = GiftRecyclerViewAdapter(goodsDetailsSubList.toMutableList())
                recyclerView.adapter = recyclerViewAdapter
                // Each page's listener gets this pager adapter, so a tap on any page can refresh
                // all pages.
                recyclerViewAdapter.setOnItemClickListener(
                    ItemClickListener(
                        recyclerViewAdapter,
                        this@GiftPagerAdapter
                    )
                )
                pageViews.add(itemView)

                i += NUMBER_OF_PAGE_ELEMENTS
            }
        }
    }

    /**
     * Ceiling division, giving the same page count the init loop builds. Example: 16 gifts give 2
     * pages, 17 give 3, and a null or empty list gives 0.
     */
    override fun getCount(): Int {
        goodsDetails ?: return 0

        return if (goodsDetails.size % NUMBER_OF_PAGE_ELEMENTS == 0) {
            goodsDetails.size / NUMBER_OF_PAGE_ELEMENTS
        } else {
            goodsDetails.size / NUMBER_OF_PAGE_ELEMENTS + 1
        }
    }

    /**
     * Reuses the view built in init. The view itself is returned as the key that isViewFromObject
     * compares.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pageViews[position])
        return pageViews[position]
    }

    /**
     * Removes the page only from the container. It stays in pageViews and is added back in
     * instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    companion object {
        private const val TAG = "GiftPagerAdapter"

        const val NUMBER_OF_PAGE_ELEMENTS = 8 //每一页有几个bean
    }
}
