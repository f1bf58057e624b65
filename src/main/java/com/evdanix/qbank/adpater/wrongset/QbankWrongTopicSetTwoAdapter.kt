/*
 * Shows a list of second-level point groups as rows with a name, a count suffixed with 道 and an
 * optional nested list of children built by QbankWrongTopicSetThreeAdapter. Each row's expanded
 * and export flags live on the shared TestingPointsEntity objects, so every rebind rebuilds the
 * row from that list. In mode 2 the rows act as export checkboxes: toggling a parent copies its
 * state to all its children, while a child change sets the parent only when every child is
 * selected, and both paths report through pdfListener. In other modes, taps are forwarded to
 * ItemActionListener. onCreateViewHolder must run before binding because it supplies the context
 * that nested lists use.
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
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.ItemActionListener
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * viewType only decides whether the last row hides its bottom lines, and mode 2 switches every row
 * into export-selection behaviour.
 */
class QbankWrongTopicSetTwoAdapter(
    val testingData: ArrayList<TestingPointsEntity>,
    private val viewType: Boolean,
    val listener: ItemActionListener,
    val mode: Int,
    val pdfListener: (checkPosition: Int, isChecked: Boolean?) -> Unit
) : RecyclerView.Adapter<QbankWrongTopicSetTwoAdapter.PointsOneViewHolder>() {

    /**
     * Assigned in onCreateViewHolder and later used for child layout managers, so binding an
     * expanded row before any holder is created would throw UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var oldPosition = -1


    override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * Sets text, then the expand icon and lines, then the click handlers, then the mode-specific
     * icons, working only from the entity at this position.
     */
    override fun onBindViewHolder(holder: PointsOneViewHolder, position: Int) {
        holder.titleText.text = testingData[position]?.name
        holder.intoText.text = "${testingData[position].doTitleCount}道"
        val childPoints = testingData[position]?.childPoints


        // There are three cases: children and expanded, children and collapsed, and no children,
        // each with its own icon.
        if (childPoints != null && childPoints.size >= 1) {
            if (testingData[position].isExpandState) {
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                // Callback from the child list: it sets the parent flag to true, then clears it if
                // any child is unselected. For example, three children with two selected give
                // false. It reports -1 as the position, which marks the change as coming from a
                // child.
                val childPdfCallback: (checkPosition: Int, isChecked: Boolean) -> Unit =
                    { _, _ ->
                        testingData[position]?.isExportPdfState = true
                        for (item in this.testingData[position].childPoints!!) {
                            if (!item.isExportPdfState) {
                                testingData[position]?.isExportPdfState = false
                            }
                        }
                        if (testingData[position].isExportPdfState) {
                            holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_select)
                        } else {
                            holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_unselect)
                        }
                        pdfListener.invoke(-1, testingData[position]?.isExportPdfState)
                    }
                // A new child adapter is built on every bind and is told whether this group is the
                // last row.
                holder.childRecycler.adapter = QbankWrongTopicSetThreeAdapter(
                    childPoints,
                    position == testingData.size - 1,
                    listener,
                    mode,
                    childPdfCallback
                )

                holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE

                holder.childRecycler.visibility = View.VISIBLE
            } else {
                holder.childRecycler.visibility = View.GONE
                holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.childRecycler.visibility = View.GONE
            holder.addImage.setImageResource(QbankResources.DrawableRes2.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }

        // Rows other than the last always show both lines. The last row hides them only when
        // viewType is true and otherwise keeps what the branch above set.
        if (position == testingData.size - 1) {
            if (viewType) {
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }

        // Runs after the last-row rule, so an expanded last row still shows its lines.
        if (testingData[position].isExpandState) {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }

        // Taps within 500 ms of the last handled tap are dropped to avoid double toggles.
        RxView.clicks(holder.centerLayout)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                //点击父类
                if (mode == 2) {
                    // 取反
                    testingData[position]?.isExportPdfState =
                        !testingData[position].isExportPdfState
                    // 取最新状态
                    val exportState = testingData[position].isExportPdfState
                    if (exportState) {
                        holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_select)
                    } else {
                        holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_unselect)
                    }

                    // 设置子类
                    if (testingData[position].childPoints != null && testingData[position].childPoints!!.isNotEmpty()) {
                        testingData[position].childPoints!!.forEach {
                            it.isExportPdfState = exportState
                        }
                        holder.childRecycler.adapter?.notifyDataSetChanged()
                    }
                    // Reports the parent's real position, unlike the child callback, which reports
                    // -1.
                    pdfListener.invoke(position, testingData[position]?.isExportPdfState)
                } else {
                    // Outside mode 2, a tap selects the point by its id.
                    listener.onTwoLevelPointSelected(testingData[position].id)
                }
            }
        // Toggles expansion only for rows that have children, then rebinds the whole list so the
        // icons and lines refresh. Taps on rows without children do nothing.
        RxView.clicks(holder.leftLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                //展开和隐藏
                if (testingData[position]?.childPoints != null && testingData[position].childPoints!!.size > 0) {
                    testingData[position].isExpandState = !testingData[position].isExpandState
                    notifyDataSetChanged()
                }
            }

        RxView.clicks(holder.closeLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Passes the adapter itself along with the list and position, so the listener can
                // refresh it after changing the data.
                listener.onTwoLevelItemClick(position, testingData, this)

            }

        // Mode 2 swaps the arrow icon for the selection icon and turns off swiping, so the swipe
        // menu cannot open while rows are being selected.
        if (mode == 2) {
            holder.intoImage.visibility = View.GONE
            holder.exportedImage.visibility = View.VISIBLE
            holder.swipeMenu.setSwipeEnable(false)
            if (testingData[position].isExportPdfState) {
                holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_select)
            } else {
                holder.exportedImage.setImageResource(QbankResources.DrawableRes2.qbank_exported_error_unselect)
            }
        } else {
            holder.intoImage.visibility = View.VISIBLE
            holder.exportedImage.visibility = View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }

    /**
     * Keeps the parent's context for later binds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsOneViewHolder {
        this.context = parent.context
        return PointsOneViewHolder(
            LayoutInflater.from(parent.context).inflate(
                QbankResources.LayoutRes.nqbank_item_wrong_topic_set_two,
                parent, false
            )
        )
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references.
     */
    class PointsOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleText: TextView =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_tv)
        val childRecycler: RecyclerView =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_rv)
        val addImage: ImageView =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_add_iv)
        private val topLine: View = itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_top_line)
        val bottomLine: View =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_bottom_line)
        val bottomLine2: View =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_bottom_line2)
        val intoImage: ImageView =
            itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_into_iv)
        val leftLayout: LinearLayout =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_left_ll)
        val centerLayout: LinearLayout =
            itemView.findViewById(QbankResources.IdRes2.qbank_item_wrong_item_two_center_ll)
        val closeLayout: RelativeLayout =
            itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_two_close_rl)
        val intoText: TextView =
            itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_two_into_tv)
        val exportedImage: ImageView =
            itemView.findViewById(QbankResources.IdRes2.qbank_wrong_item_exported_select_iv)
        val swipeMenu: SwipeMenuLayout =
            itemView.findViewById(QbankResources.IdRes2.qbank_wrong_slide_sml_one)
    }
}
