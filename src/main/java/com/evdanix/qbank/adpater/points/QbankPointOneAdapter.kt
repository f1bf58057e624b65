/*
 * Binds first-level point entries into rows that show a name, done and total counts, a star rating
 * and a practice entry, and lets one row at a time expand to show a nested second-level list.
 * Which row is expanded is kept in selectedPosition, and bindItem reads it on every bind to pick
 * the expanded, collapsed or no-child look. Tapping a row header toggles selectedPosition and
 * reports the change through listener.onPointsSelected. Second-level data reaches the rows only
 * through attachTwoAdapter or updateTwoData, and the expanded row shows twoAdapter when it is next
 * bound.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.PointActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class QbankPointOneAdapter(var testingData: ArrayList<TestingPointsEntity>, val listener: PointActionListener) : RecyclerView.Adapter<QbankPointOneAdapter.PointsOneViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder and used by bindItem and the click handlers;
     * this works because RecyclerView creates a holder before it binds one.
     */
    private lateinit var context: Context
    /**
     * One second-level adapter, shared by whichever row is expanded; while it is null the expanded
     * row gets no adapter set by this class.
     */
    private var twoAdapter: QbankPointTwoAdapter? = null
    /**
     * -1 means no row is expanded, so at most one row index is held at a time.
     */
    var selectedPosition = -1 //记录选中的位置

    /**
     * Added to the nested list of the expanded row; on each intercepted touch it asks that list's
     * parent not to intercept, so gestures inside the nested list stay with it; returning false
     * leaves the event to the nested list's own handling.
     */
    private val childTouchListener = object : RecyclerView.OnItemTouchListener{
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
            recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }
        override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }


    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context = parent.context
        return PointsOneViewHolder(LayoutInflater.from(parent.context).inflate(QbankResources.LayoutRes.nqbank_item_points_one, parent, false))
    }

    override fun getItemCount(): Int {
        return testingData.size
    }


    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        //整个条目
        val centerLayout: ConstraintLayout = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_center_cl)
        //标题部分
        val itemLayout: ConstraintLayout = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_one_cl)//点击获取二级数据
        val addImage: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_add_iv)//加号图片
        val titleText: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_tv)//标题
        val childRecycler: RecyclerView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_two_rv)//二级章节
        val currentCountView: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_current) //当前数量
        val totalCountView: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_total) //总数量
        val star1: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_start1)
        val star2: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_start2)
        val star3: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_start3)
        val star4: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_start4)
        val star5: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_start5)
        val introText: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_point_item_into_tv)//继续练习
        val topLine:View = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_top_line)//最上面的横线
        val centerLine:View = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_center_line)//中间部分的横线，有二级条目展开时需要显示
        val bottomLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_item_one_bottom_line)//二级条目底部的横线
        val line: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_points_one_line)//一级条目底部的横线
        val introImage: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_points_item_into_iv)//继续练习中图标
    }


    /**
     * Builds a new second-level adapter over twoData; the notify call reaches only this new
     * adapter, so an expanded row shows it only after this outer adapter rebinds that row.
     */
    fun attachTwoAdapter(twoData: ArrayList<TestingPointsEntity>, twoListener: PointActionListener?) {
        twoAdapter = QbankPointTwoAdapter(twoData, twoListener)
        twoAdapter?.notifyDataSetChanged()
    }

    /**
     * Swaps the data in the existing second-level adapter and refreshes it; does nothing before
     * attachTwoAdapter has run.
     */
    fun updateTwoData(twoData: ArrayList<TestingPointsEntity>) {
        twoAdapter?.pointsData = twoData
        twoAdapter?.notifyDataSetChanged()
    }


    private fun bindItem(holder: PointsOneViewHolder, position: Int) {
        holder.titleText.text = testingData[position].name
        holder.totalCountView.text = "/" + testingData[position].titleCount
        holder.currentCountView.text = testingData[position].doTitleCount.toString()
        //星星等级
        if (testingData[position].doTitleCount > 0) {
            // Stars are set from starNum once at least one question has been done; otherwise none.
            PointsStarHelper.setStarRating(testingData[position].starNum, holder)
        } else {
            PointsStarHelper.setStarRating(0, holder)
        }

        // The practice entry depends on lastDoStatus only when the point has questions; for
        // example, lastDoStatus 1 gives blank text, while 0 or 2 gives the label in the main
        // color.
        if (testingData[position].titleCount > 0) {
            holder.introImage.visibility = View.VISIBLE
            when {
                testingData[position].lastDoStatus != 0 && testingData[position].lastDoStatus != 2 -> {
                    holder.introText.text = "       "
                }
                else -> {
                    holder.introText.text = "\u7ee7\u7eed\u7ec3\u4e60"
                    holder.introText.setTextColor(context.resources.getColor(QbankResources.ColorRes2.qbank_color_main))
                }
            }
        } else {
            holder.introText.text = "\u6682\u65e0\u9898\u76ee"
            holder.introText.setTextColor(context.resources.getColor(QbankResources.ColorRes2.qbank_c_909399))
            holder.introImage.visibility = View.INVISIBLE
        }


        //没有子条目
        if (testingData[position].childCount < 1) {
            // No children: the list stays hidden and both divider lines are hidden, with its own
            // icon, whatever selectedPosition holds.
            holder.childRecycler.visibility = View.GONE
            holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else if (selectedPosition == position) { //选中
            // A fresh LinearLayoutManager is set each time the selected row is bound.
            holder.childRecycler.layoutManager = LinearLayoutManager(context)
            //设置嵌套子recyclerView
            holder.childRecycler.removeOnItemTouchListener(childTouchListener)
            holder.childRecycler.addOnItemTouchListener(childTouchListener)
            holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
            // If attachTwoAdapter has not run yet, the nested list keeps whatever adapter it
            // already had.
            if (twoAdapter != null) {
                holder.childRecycler.adapter = twoAdapter
            }
            holder.childRecycler.visibility = View.VISIBLE
        } else {
            holder.childRecycler.visibility = View.GONE
            holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE

        }

        // Only the first tap in each second is handled; the choice between onPointsCheck and
        // onPointsClick follows the same lastDoStatus test as the label above, and a point with no
        // questions only shows a toast.
        RxView.clicks(holder.introText).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (testingData[position].titleCount > 0) {
                if (testingData[position].lastDoStatus == 0 || testingData[position].lastDoStatus == 2) {
                    listener.onPointsCheck(testingData[position])
                } else {
                    listener.onPointsClick(testingData[position])
                }
            }else{
                Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
            }
        }

        //若当前条目是最后一项，则底线消失
        if (position == testingData.size-1){
            holder.line.visibility = View.INVISIBLE
        } else {
            holder.line.visibility = View.VISIBLE
        }
        //若选中最后一个条目，则取消对最后一个条目的隐藏
        if (selectedPosition==testingData.size-1){
            holder.line.visibility = View.VISIBLE
        }


        // Taps anywhere on the whole item open the point through onPointsClick, with the first tap
        // in each two seconds handled; a point with no questions only shows a toast.
        RxView.clicks(holder.centerLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            if (testingData[position].titleCount > 0) {
                listener.onPointsClick(testingData[position])
            } else {
                Toast.makeText(context, "\u6682\u65e0\u9898\u76ee", Toast.LENGTH_SHORT).show()
            }
        }
        //点击展开或收起
        RxView.clicks(holder.itemLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Without a network connection the tap only shows a toast and the expanded row does
            // not change.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_SHORT).show()
            } else {
                if (testingData[position].childCount > 0) {
                    // Example: with row 3 expanded, tapping row 3 calls notifyDataSetChanged and
                    // sets -1; tapping row 5 instead sets 5 without a notify here, and row 3
                    // changes to its collapsed look only on its next bind.
                    selectedPosition = if (selectedPosition == position) {
                        notifyDataSetChanged()
                        -1
                    } else {
                        position
                    }
                    // The last argument is true when this tap expanded the row and false when it
                    // collapsed it; the row's nested list is passed along with the point id.
                    listener.onPointsSelected(testingData[position].id, holder.childRecycler, selectedPosition == position)
                }
            }
        }

    }
}
