/*
 * Detects when a RecyclerView has been scrolled to its last item and then calls the overridable
 * onLoadMore. onScrolled records the last visible adapter position for the attached layout
 * manager, and onScrollStateChanged compares it with the item count once scrolling stops.
 * Subclasses supply the actual loading by overriding onLoadMore.
 */
package com.evdanix.qbank.listener

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * @desc RecyclerView上拉加载更多监听
 */
open class EndlessRecyclerOnScrollListener : RecyclerView.OnScrollListener() {

     enum class LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }

    //当前 LayoutManager 类型
    private var layoutManagerType: LayoutManagerType? = null
    //最后一个可见 Item 的下标位置
    private var lastVisiblePosition: Int = 0
    //当前滑动状态
    private var scrollState: Int = 0
    //瀑布流各列位置构成的数组
    private var lastPositions: IntArray? = null



    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        if (layoutManagerType == null) {
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be matched first;
            // the type is detected once and kept even if the layout manager is later replaced.
            when (layoutManager) {
                is GridLayoutManager -> layoutManagerType = LayoutManagerType.GridLayout
                is LinearLayoutManager -> layoutManagerType = LayoutManagerType.LinearLayout
                is StaggeredGridLayoutManager -> layoutManagerType = LayoutManagerType.StaggeredGridLayout
                else ->
                    throw RuntimeException(
                        "不支持LayoutManager使用. 有效的是LinearLayoutManager、GridLayoutManager和StaggeredGridLayoutManager"
                    )
            }
        }

        when (layoutManagerType) {
            EndlessRecyclerOnScrollListener.LayoutManagerType.LinearLayout -> lastVisiblePosition =
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            EndlessRecyclerOnScrollListener.LayoutManagerType.GridLayout -> lastVisiblePosition =
                (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            // Each span reports its own last visible position and the largest is used, e.g. spans
            // at 17 and 19 give 19.
            EndlessRecyclerOnScrollListener.LayoutManagerType.StaggeredGridLayout -> {
                val sglm = layoutManager as StaggeredGridLayoutManager?
                if (lastPositions == null) {
                    lastPositions = IntArray(sglm!!.getSpanCount())
                }
                sglm!!.findLastVisibleItemPositions(lastPositions)
                lastVisiblePosition = findMaxValue(lastPositions!!)
            }
        // Needed for an exhaustive when over the nullable type; the block above always sets it or
        // throws.
        null -> {}
        }


    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        //满足以下条件才加载下一页
        //1. 当前滑动的状态是不滚动或滚动结束状态
        //2. 最后一个Item已经显示出来
        //3. 当前可视Item总数大于0
        val layoutManager = recyclerView.layoutManager
        scrollState = newState
        val visibleItemCount = layoutManager!!.childCount      //当前屏上显示的总的Item Count
        val totalItemCount = layoutManager!!.itemCount
        // With 20 items, loading fires once position 19 or later is visible and scrolling is idle;
        // lastVisiblePosition stays 0 until onScrolled runs, so a one-item list triggers on idle.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {  //最后看到的Item达到了总的Item Count，则认为滚动到底
            onLoadMore(recyclerView)
        }

    }

    /**
     * 滚动到底部时回调
     */
    open fun onLoadMore(view: View) {

    }




    /**
     * 返回最大的值
     */
    private fun findMaxValue(lastPositions: IntArray): Int {
        var max = lastPositions[0]
        for (value in lastPositions) {
            if (value > max){
                max = value
            }
        }
        return max
    }
}
