/*
 * Binds a list of TestingPointsEntity rows to a RecyclerView. Each row shows a name, done/total
 * counts, a star rating and an action label, and can expand to show its childPoints in a nested
 * list run by QbankPointThreeAdapter. onCreateViewHolder inflates the row and saves the Context
 * that bind later needs for colors and toasts. bind fills the views from pointsData and wires
 * throttled click streams that report to the optional PointActionListener. The single
 * expandedPosition field is shared state: a root click toggles it, and notifyDataSetChanged then
 * rebinds every row so only that row shows its child list.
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
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.PointActionListener
import com.evdanix.qbank.utils.PointsStarHelper
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class QbankPointTwoAdapter(testingData: ArrayList<TestingPointsEntity>, val listener: PointActionListener?) : RecyclerView.Adapter<QbankPointTwoAdapter.PointsTwoViewHolder>() {
    private lateinit var context: Context
    lateinit var recyclerView: RecyclerView
    /**
     * Holds the same list object the caller passed in, so later changes the caller makes to it
     * show up on the next rebind.
     */
    var pointsData: ArrayList<TestingPointsEntity>
    /**
     * Index of the one expanded row, or -1 when none is expanded; only one row can be expanded at
     * a time.
     */
    var expandedPosition = -1

    init {
        pointsData = testingData
    }

    class PointsTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_item_two_center_cl)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_two_cl)
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_add_iv)
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_tv)
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_points_item_two_rv)
        val currentText: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_current)
        val totalText: TextView = itemView.findViewById(R.id.qbank_item_points_item_two_total)
        val star1: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start1)
        val star2: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start2)
        val star3: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start3)
        val star4: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start4)
        val star5: ImageView = itemView.findViewById(R.id.qbank_item_points_item_two_start5)
        val intoText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)
        val topLine: View = itemView.findViewById(R.id.qbank_item_points_item_two_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_points_item_two_center_line)
        val bottomLine: View  = itemView.findViewById(R.id.qbank_item_points_item_two_bottom_line)
        val intoIcon: ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv)
        val contentView: View = itemView
    }

    override fun onBindViewHolder(holder: PointsTwoViewHolder, position: Int) {
        bind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsTwoViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): PointsTwoViewHolder {
        // Saved here because bind reads context for colors and toasts, which relies on
        // RecyclerView creating a holder before binding it.
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.nqbank_item_points_two, parent, false)
        val holder = PointsTwoViewHolder(view)
        // Added once per holder, so the nested list keeps a single listener across rebinds.
        holder.childRecycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // On every gesture that reaches the nested list, its parent is asked not to
                // intercept, so the nested list keeps the touch; returning false still lets the
                // nested RecyclerView handle the event itself.
                rv.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        return holder
    }

    override fun getItemCount(): Int {
        return pointsData.size
    }

    private fun bind(holder: PointsTwoViewHolder, position: Int) {
        val entity = pointsData[position]
        holder.titleText.text = entity.name
        // With doTitleCount 3 and titleCount 10, the row shows "3" next to "/10".
        holder.totalText.text = "/${entity.titleCount}"
        holder.currentText.text = entity.doTitleCount.toString()
        // Stars show the rating only when questions have been done. A row with doTitleCount of 0
        // shows no stars.
        if (entity.doTitleCount > 0) {
            PointsStarHelper.setStarRating(entity.starNum, holder)
        } else {
            PointsStarHelper.setStarRating(0, holder)
        }
        if (entity.titleCount > 0) {
            holder.intoIcon.visibility = View.VISIBLE
            // A lastDoStatus of 0 or 2 gets the main-color label, and a tap on it later goes to
            // onPointsCheck. Any other status gets a blank label, and a tap goes to onPointsClick
            // instead.
            if (entity.lastDoStatus == 0 || entity.lastDoStatus == 2) {
                holder.intoText.text = "继续练习"
                holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            } else {
                holder.intoText.text = "       "
            }
        } else {
            holder.intoText.text = "暂无题目"
            holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.intoIcon.visibility = View.INVISIBLE
        }
        // A fresh layout manager is set on every bind, because the holder may be recycled from
        // another row.
        holder.childRecycler.layoutManager = LinearLayoutManager(context)
        val childDatas = entity.childPoints
        if (childDatas != null) {
            // Tells the child adapter whether this parent row is the last one in the list.
            val lastItem = position == pointsData.size - 1
            holder.childRecycler.adapter  = QbankPointThreeAdapter(childDatas, lastItem, listener)
        }
        // Rows without children always show a collapsed list, whatever expandedPosition is.
        if (entity.childCount < 1) {
            holder.childRecycler.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility  = View.INVISIBLE
        } else {
            if (expandedPosition == position) {
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.childRecycler.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
            }
        }
        // This runs after the childCount branch, so it overrides the line visibility set there. On
        // the last row the lines are hidden, and on every other row they are shown.
        if (position == pointsData.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility  = View.VISIBLE
        }
        // An expanded row always shows both lines, even when it is the last row.
        if (expandedPosition == position) {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        // throttleFirst lets the first tap through and drops any further taps within the next
        // second.
        RxView.clicks(holder.intoText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any>{
                    override fun accept(t: Any) {
                        // Reads the entity from pointsData at tap time rather than using the
                        // entity captured during bind.
                        if (pointsData[position].titleCount > 0) {
                            if (pointsData[position].lastDoStatus == 0 || pointsData[position].lastDoStatus == 2) {
                                listener?.onPointsCheck(pointsData[position])
                            } else {
                                listener?.onPointsClick(pointsData[position])
                            }
                        } else {
                            Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                        }
                    }

                })
        RxView.clicks(holder.centerLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any>{
                    override fun accept(t: Any?) {
                        // A tap on the center area opens the point whenever it has questions,
                        // whatever its lastDoStatus.
                        if (pointsData[position].titleCount > 0) {
                            listener?.onPointsClick(pointsData[position])
                        } else {
                            Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                        }
                    }

                })
        RxView.clicks(holder.rootLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any>{
                    override fun accept(t: Any?) {
                        // Rows with no children ignore root taps. Example: with nothing expanded,
                        // tapping row 1 sets expandedPosition to 1. Tapping row 1 again sets it
                        // back to -1. Tapping row 0 instead sets it to 0, which collapses row 1.
                        if (pointsData[position].childCount > 0) {
                            expandedPosition = if (expandedPosition == position) -1 else position
                            // Keeps the nested list of the row just tapped in the public
                            // recyclerView property.
                            recyclerView = holder.childRecycler
                            // A full rebind is needed because the old expanded row must collapse
                            // and the new one must expand, and both rows' line visibility depends
                            // on expandedPosition.
                            notifyDataSetChanged()
                        }
                    }

                })
    }

}
