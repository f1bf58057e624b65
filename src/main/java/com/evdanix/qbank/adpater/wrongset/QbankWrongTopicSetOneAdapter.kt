/*
 * Shows the first-level testing points of a wrong-question set in a RecyclerView. Each row shows a
 * name and a count, and can expand into a nested second-level list. At most one row is expanded at
 * a time, tracked by selectedPosition. In display mode 2 every row is a PDF export toggle: its
 * state is stored on the entity and reported through pdfListener. In other modes, clicks are
 * forwarded to ItemActionListener.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.ItemActionListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.evdanix.qbank.utils.TestingPointsUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * The adapter reads and writes entries of data in place. pdfListener receives the row index and
 * whether that row is now chosen for export.
 */
class QbankWrongTopicSetOneAdapter(
        val data: ArrayList<TestingPointsEntity>,
        val listener: ItemActionListener,
        // 2 = PDF export selection mode
        val displayMode: Int = 1,
        val pdfListener: (position: Int, isChoose: Boolean) -> Unit
) : RecyclerView.Adapter<QbankWrongTopicSetOneAdapter.PointsOneViewHolder>() {
    /**
     * Index of the single expanded row, or -1 when no row is expanded. Only the left-area click
     * changes it.
     */
    var selectedPosition = -1
    /**
     * Captured when a holder is created, before any bind, so that onBindViewHolder can build
     * layout managers for the child lists.
     */
    private lateinit var context:Context
    /**
     * 一级
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        context=parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_one, parent, false)
        return PointsOneViewHolder(view)
    }

    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.nameText.text = data[position]?.name
        holder.countText.text = "${data[position].doTitleCount.toString()}道"


        // A row expands only when it has at least one child. Rows without children get a distinct
        // icon and never show a child list.
        if (data[position]?.childPoints != null && data[position].childPoints.size >= 1) {
            if (selectedPosition == position) {
                holder.oneLine.visibility = View.GONE
                holder.childList.layoutManager = LinearLayoutManager(context)
                // A new child adapter is built on every bind of the expanded row. Its callback
                // recomputes the parent state: the parent is chosen only if every child is chosen.
                // For example, with three children and one unchosen, the parent becomes false,
                // shows the unselect icon and calls pdfListener(position, false).
                holder.childList.adapter = QbankWrongTopicSetTwoAdapter(
                        data[position].childPoints,
                        position == data.size - 1,
                        listener,
                        displayMode
                ) { _, _ ->
                    data[position]?.isExportPdfState = true
                    for (pointsEntity in data[position].childPoints) {
                        if (!pointsEntity.isExportPdfState) {
                            data[position]?.isExportPdfState = false
                        }
                    }
                    if (data[position]?.isExportPdfState == true) {
                        holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_select)
                        pdfListener(position, true)
                    } else {
                        holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                        pdfListener(position, false)
                    }
                }
                holder.childList.layoutManager = LinearLayoutManager(context)
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
                holder.childList.visibility = View.VISIBLE
            } else {
                holder.oneLine.visibility = View.VISIBLE
                holder.childList.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.childList.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }

        // This runs after the branch above, so it overrides the divider visibility set there. The
        // last row hides its divider.
        if (position == data.size - 1) {
            holder.oneLine.visibility = View.INVISIBLE
        } else {
            holder.oneLine.visibility = View.VISIBLE
        }

        // While the last row is expanded, every row shows its divider again. For example, with 5
        // rows and selectedPosition 4, the last row's divider also becomes visible.
        if (selectedPosition == data.size - 1) {
            holder.oneLine.visibility = View.VISIBLE
        }
        // A click subscription is made on each bind and uses the position captured at that bind.
        // throttleFirst drops repeat clicks within one second. In mode 2 the click flips the
        // parent's export state and hands its children to TestingPointsUtils. It then refreshes
        // the child list so its rows redraw with the new state.
        RxView.clicks(holder.centerLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (displayMode==2){
                data[position]?.isExportPdfState = !(data[position]?.isExportPdfState ?: false)
                if (data[position]?.isExportPdfState == true){
                    holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_select)
                    pdfListener(position,true)
                    if( data[position].childPoints?.isNotEmpty() == true){
                        TestingPointsUtils.selectAllForExport( data[position].childPoints)
                        holder.childList.adapter?.notifyDataSetChanged()
                    }
                }else{
                    holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                    pdfListener(position,false)
                    if( data[position].childPoints?.isNotEmpty() == true){
                        TestingPointsUtils.deselectAllForExport( data[position].childPoints)
                        holder.childList.adapter?.notifyDataSetChanged()
                    }
                }
            }else{
                listener.onOneLevelPointSelected(data[position].id)
            }

        }
        // Tapping the expanded row collapses it. Tapping another row moves the expansion there.
        // The listener gets the point id and the child RecyclerView before notifyDataSetChanged
        // rebinds every row. Rows without children ignore the tap.
        RxView.clicks(holder.leftLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (data[position]?.childPoints != null && data[position].childPoints.size > 0) {
                selectedPosition = if (selectedPosition == position) -1 else position
                listener.onSubListCreated(data[position].id,holder.childList)
                notifyDataSetChanged()
            }
        }

        // The adapter passes itself along with the shared list, so the listener can change data
        // and refresh this adapter.
        RxView.clicks(holder.closeLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe{
            listener.onOneLevelItemClick(position,data,this)
        }
        // Because holders are recycled, the export icon is reset from the stored entity state on
        // every bind. In export mode, swiping is turned off so rows cannot open their swipe menu.
        if (displayMode==2){
            holder.intoIcon.visibility=View.GONE
            holder.exportedIcon.visibility=View.VISIBLE
            holder.swipeMenu.setSwipeEnable(false)
            if (data[position]?.isExportPdfState == true){
                holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_select)
            }else{
                holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        }else{
            holder.intoIcon.visibility=View.VISIBLE
            holder.exportedIcon.visibility=View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every view is looked up once when the holder is created and then reused across binds.
     */
    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countText: TextView = itemView.findViewById(R.id.qbank_wrong_item_one_into_tv)
        val closeLayout: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_one_close_rl)
        val centerLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_center_ll)
        val leftLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_left_ll)
        val addIcon: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_one_add_iv)
        val nameText: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_one_tv)
        val childList: RecyclerView = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_top_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line)
        val bottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line2)
        val oneLine: View = itemView.findViewById(R.id.qbank_item_wrong_one_line)
        val intoIcon:ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)
        val exportedIcon:ImageView=itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
        val swipeMenu:SwipeMenuLayout=itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
    }

}
