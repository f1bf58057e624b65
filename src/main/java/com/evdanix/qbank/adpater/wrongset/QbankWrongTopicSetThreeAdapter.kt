/*
 * Binds one row per entry of testingData through PointsThreeViewHolder, which looks up the row's
 * views once. mode decides each row's look and what a tap does; in export mode the chosen state
 * lives in each entity's isExportPdfState, so the list the caller passed in keeps the selection,
 * and pdfListener hears each change. Deletion is left to listener, which receives the position,
 * the list and this adapter.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.ItemActionListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Third level of the wrong / favourite point tree (missing class, written from
 * QbankWrongTopicSetTwoAdapter): a tap opens the point's questions, or in export mode (2)
 * toggles the point for the PDF and reports it through pdfListener; the slid-out delete button
 * goes to the listener.
 */
class QbankWrongTopicSetThreeAdapter(
    val testingData: ArrayList<TestingPointsEntity>,
    private val isLastGroup: Boolean,
    val listener: ItemActionListener,
    val mode: Int,
    val pdfListener: (checkPosition: Int, isChecked: Boolean) -> Unit
) : RecyclerView.Adapter<QbankWrongTopicSetThreeAdapter.PointsThreeViewHolder>() {

    override fun getItemCount(): Int {
        return testingData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsThreeViewHolder {
        return PointsThreeViewHolder(
            LayoutInflater.from(parent.context).inflate(QbankResources.LayoutRes.nqbank_item_wrong_topic_set_three, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PointsThreeViewHolder, position: Int) {
        val point = testingData[position]
        holder.titleText.text = point.name
        // Shows the count followed by the unit 道, e.g. 12 gives "12道".
        holder.intoText.text = "${point.doTitleCount}道"
        // The divider is hidden only under the final row of the last group; INVISIBLE keeps the
        // row's height the same as the others.
        holder.bottomLine.visibility = if (position == testingData.size - 1 && isLastGroup) View.INVISIBLE else View.VISIBLE

        // The handler keeps the point and position of this bind; throttleFirst drops further taps
        // within 500 ms, so a quick double tap toggles or opens once.
        RxView.clicks(holder.centerLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (mode == 2) {
                point.isExportPdfState = !point.isExportPdfState
                // The icon is updated here directly, without a rebind, to match the flipped state.
                holder.exportedImage.setImageResource(
                    if (point.isExportPdfState) QbankResources.DrawableRes2.qbank_exported_error_select
                    else QbankResources.DrawableRes2.qbank_exported_error_unselect
                )
                pdfListener.invoke(position, point.isExportPdfState)
            } else {
                listener.onThreeLevelPointSelected(point.id)
            }
        }
        // Taps on the slid-out delete area within one second of the first are dropped.
        RxView.clicks(holder.closeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            listener.onThreeLevelItemClick(position, testingData, this)
        }

        if (mode == 2) {
            holder.intoImage.visibility = View.GONE
            holder.exportedImage.visibility = View.VISIBLE
            // Swiping is turned off in export mode, so the delete area cannot be reached while
            // points are being chosen; the other branch turns it back on, since holders are reused
            // between rows and modes.
            holder.swipeMenu.setSwipeEnable(false)
            holder.exportedImage.setImageResource(
                if (point.isExportPdfState) QbankResources.DrawableRes2.qbank_exported_error_select
                else QbankResources.DrawableRes2.qbank_exported_error_unselect
            )
        } else {
            holder.intoImage.visibility = View.VISIBLE
            holder.exportedImage.visibility = View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }

    /**
     * Holds the row's views, found once when the holder is made so binds do not search the view
     * tree again.
     */
    class PointsThreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_three_tv)
        val intoText: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_three_into_tv)
        val bottomLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_three_bottom_line)
        val centerLayout: LinearLayout = itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_three_center_ll)
        val closeLayout: RelativeLayout = itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_three_close_rl)
        val intoImage: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_into_iv)
        val exportedImage: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_exported_select_iv)
        val swipeMenu: SwipeMenuLayout = itemView.findViewById(QbankResources.IdRes2.qbank_wrong_slide_sml_one)
    }
}
