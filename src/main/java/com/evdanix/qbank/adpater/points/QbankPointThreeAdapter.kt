/*
 * Binds a list of TestingPointsEntity items into rows. Each row shows a name, a done/total count,
 * a star rating and a right-hand action label. Each bind reads the entity at that position, fills
 * the holder's views, and sets up two throttled click streams. These pass the entity to the
 * optional PointActionListener, or show a toast when the item has no questions. The context used
 * for colors and toasts is taken from the parent when a holder is created, so binding relies on
 * onCreateViewHolder having run first.
 */
package com.evdanix.qbank.adpater.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.PointActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * describe：小节
 */

class QbankPointThreeAdapter(
    val testingData: ArrayList<TestingPointsEntity>,
    private val hideLastItemLines : Boolean,
    val listener: PointActionListener?
):RecyclerView.Adapter<QbankPointThreeAdapter.PointsThreeViewHolder> (){

    /**
     * Set in onCreateViewHolder; because it is lateinit, reading it before any holder has been
     * created throws.
     */
    private lateinit var context: Context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsThreeViewHolder {
        return PointsThreeViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.nqbank_item_points_three, parent, false
            )!!
        ).apply {
            // Every new holder overwrites this with the parent's context, which onBindViewHolder
            // then uses for colors and toasts.
            this@QbankPointThreeAdapter.context = parent.context
        }
    }



    override fun getItemCount() = testingData.size

    override fun onBindViewHolder(viewHolder: PointsThreeViewHolder, position: Int) {
        viewHolder.let {holder->
            holder.titleView.text = testingData[position]?.name
            // titleCount and doTitleCount are force-unwrapped, so a null count throws here. For
            // example, doTitleCount 3 and titleCount 10 show "3" and "/10".
            holder.totalView.text = "/${testingData[position]?.titleCount!!}"
            holder.currentView.text = "${testingData[position]?.doTitleCount!!}"
            // Stars are set from starNum only when something has been done; with doTitleCount 0
            // the rating is reset to zero stars.
            if (testingData[position]?.doTitleCount!! > 0){
                PointsStarHelper.setStarRating(testingData[position]?.starNum!!,holder)
            }else{
                PointsStarHelper.setStarRating(0,holder)
            }
            // Only items with at least one question get the arrow icon and an action label; a
            // count of zero gives the grey empty label and an invisible icon.
            if (testingData[position]?.titleCount!! > 0){
                holder.intoIcon.visibility = View.VISIBLE
                // Status 0 or 2 shows the continue label in the main color. Any other status,
                // including null, fills the label with spaces while the icon stays visible.
                when(testingData[position]?.lastDoStatus){
                    0,2 -> {
                        holder.intoText.text = "继续练习"
                        holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                    }
                    else -> {
                        holder.intoText.text = "       "
                    }
                }
            }else{
                holder.intoText.text = "暂无题目"
                holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                holder.intoIcon.visibility = View.INVISIBLE
            }
            // Only the first label click in each second is handled. Status 0 or 2 goes to
            // onPointsCheck and any other status to onPointsClick, matching the label chosen
            // above.
            RxView.clicks(holder.intoText).throttleFirst(1,TimeUnit.SECONDS).subscribe {
                if (testingData[position]?.titleCount!! > 0){
                    when(testingData[position]?.lastDoStatus){
                        0,2 -> listener?.onPointsCheck(testingData[position])
                        else -> listener?.onPointsClick(testingData[position])
                    }
                }else{
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            }

            // The last row hides both lines only when hideLastItemLines is true. Every other row
            // sets them visible again, since a recycled holder can still carry the hidden state.
            if (position == testingData.size - 1){
                if (hideLastItemLines){
                    holder.centerLine.visibility = View.INVISIBLE
                    holder.bottomLine.visibility = View.INVISIBLE
                }
            }else{
                holder.centerLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.VISIBLE
            }
            // For items with questions, tapping the center area always calls onPointsClick,
            // whatever lastDoStatus is, unlike the label.
            RxView.clicks(holder.centerLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe {
                if (testingData[position]?.titleCount!! > 0){
                    listener?.onPointsClick(testingData[position])
                }else{
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }


    /**
     * Looks up each row view by id once, when the holder is built, so binding can set the views
     * directly.
     */
    class PointsThreeViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(
        v) {
        internal var centerLayout: ConstraintLayout = v.findViewById(R.id.qbank_item_points_item_three_center_cl)
        internal var titleView: TextView = v.findViewById(R.id.qbank_item_points_item_three_tv)
        internal var currentView: TextView = v.findViewById(R.id.qbank_item_points_item_three_current)
        internal var totalView: TextView = v.findViewById(R.id.qbank_item_points_item_three_total)
        internal var star1: ImageView = v.findViewById(R.id.qbank_item_points_item_three_start1)
        internal var star2: ImageView = v.findViewById(R.id.qbank_item_points_item_three_start2)
        internal var star3: ImageView = v.findViewById(R.id.qbank_item_points_item_three_start3)
        internal var star4: ImageView = v.findViewById(R.id.qbank_item_points_item_three_start4)
        internal var star5: ImageView = v.findViewById(R.id.qbank_item_points_item_three_start5)
        internal var intoText: TextView = v.findViewById(R.id.qbank_point_item_into_tv)
        internal var topLine: View = v.findViewById(R.id.qbank_item_points_item_three_top_line)
        internal var centerLine: View = v.findViewById(R.id.qbank_item_points_item_three_center_line)
        internal var bottomLine: View = v.findViewById(R.id.qbank_item_points_item_three_bottom_line)
        internal var intoIcon: ImageView = v.findViewById(R.id.qbank_points_item_into_iv)
        internal var rootView = v

    }

}
