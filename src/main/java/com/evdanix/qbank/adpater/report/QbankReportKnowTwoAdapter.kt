/*
 * Shows a list of knowledge points, each row with its name and a summary of total and correct
 * counts, and lets at most one row at a time expand into a nested list of its children. The
 * expanded row is held in selectedPosition. A click on a row with children toggles it and calls
 * notifyDataSetChanged, so every row is bound again against the new value. bindItem reads
 * mContext, which onCreateViewHolder sets, so a holder must exist before any row is bound.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.bean.report.ReportEntity

/**
 * 知识点报告
 */
class QbankReportKnowTwoAdapter(
    val mDataList: List<ReportEntity.PointInfos>,
    private val lastIndex: Boolean
) : RecyclerView.Adapter<QbankReportKnowTwoAdapter.KnowTwoViewHolder>() {

    // 当前展开的位置，-1 表示全部收起
    var selectedPosition = -1
    /**
     * Set from the parent on each onCreateViewHolder call; because it is lateinit, reading it in
     * bindItem before any holder was created throws.
     */
    lateinit var mContext: Context
    /**
     * Created only when a holder's child list has no adapter yet; otherwise it is set to that
     * holder's existing adapter, which then receives the expanded row's children.
     */
    lateinit var threeAdapter: QbankReportKnowThreeAdapter

    public override fun onCreateViewHolder(parent: ViewGroup, i: Int): KnowTwoViewHolder {
        mContext = parent.context
        val inflate = LayoutInflater.from(parent.context)
            .inflate(
                QbankResources.LayoutRes.nqbank_item_report_know_two,
                parent,
                false
            )
        return KnowTwoViewHolder(inflate)
    }


    override fun onBindViewHolder(holder: KnowTwoViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * The divider line is settled in three passes, and each later pass overrides the earlier ones:
     * first by expand state, then by whether this is the last row, and finally forced visible for
     * the expanded row.
     */
    fun bindItem(holder: KnowTwoViewHolder, position: Int) {
        holder.title.text = mDataList[position].pointName
        val hasNumberMap = mDataList[position].hasNumberMap
        val spannableStringBuilder = QbankReportKnowOneAdapter
            .buildSummary(
                mContext,
                hasNumberMap?.totleCount.toString(),
                hasNumberMap?.rightCount.toString()
            )
        holder.content.text = spannableStringBuilder
        // A row whose children list is null or empty cannot expand, so its child list is hidden
        // and it shows a fixed icon instead of the plus or minus one.
        if (mDataList[position].children == null || 1 > mDataList[position].children.size) {
            holder.childList.visibility = View.GONE
            holder.icon.setImageResource(QbankResources.DrawableRes2.nqbank_item_nol_substact)
            holder.line.visibility = View.INVISIBLE
        } else {
            if (position == selectedPosition) {
                holder.line.visibility = View.VISIBLE
                holder.childList.visibility = View.VISIBLE
                // Holders are recycled, so an adapter already attached to this child list is
                // reused and only given new data.
                if (holder.childList.adapter == null) {
                    threeAdapter = QbankReportKnowThreeAdapter()
                    holder.childList.adapter = threeAdapter
                } else {
                    threeAdapter = holder.childList.adapter as QbankReportKnowThreeAdapter
                }
                if (mDataList[position].children != null) {
                    threeAdapter.setNewData(mDataList[position].children)
                }
                // True only when this row is the last in mDataList.
                threeAdapter.setHideLastLine(position == mDataList.size - 1)
                holder.icon.setImageResource(QbankResources.DrawableRes2.nqbank_report_sub_daynight)

            } else {
                holder.icon.setImageResource(QbankResources.DrawableRes2.nqbank_report_add_daynight)
                holder.childList.visibility = View.GONE
                holder.line.visibility = View.INVISIBLE
            }
        }
        when {
            // The last row hides its line only when lastIndex is true; with lastIndex false it
            // keeps what the expand pass set. Every other row gets a visible line, even when
            // collapsed. Example with three rows and lastIndex true: rows 0 and 1 show the line,
            // and row 2 hides it unless it is expanded.
            position == mDataList.size - 1 -> if (lastIndex) {
                holder.line.visibility = View.INVISIBLE
            }
            else -> holder.line.visibility = View.VISIBLE
        }
        if (selectedPosition == position) {
            holder.line.visibility = View.VISIBLE
        }
        // Clicking the expanded row sets -1, which collapses all rows. Clicking another row that
        // has children moves the expansion there. Rows without children ignore clicks.
        holder.container.setOnClickListener(View.OnClickListener {
            if (mDataList[position].children != null && mDataList[position].children!!.size > 0) {
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        })
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    public class KnowTwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_tv_itwo_title)
        val childList: RecyclerView = itemView.findViewById(QbankResources.IdRes2.qbank_rv_itwo_list)
        val container: ConstraintLayout = itemView.findViewById(QbankResources.IdRes2.qbank_cl_itwo)
        val content: TextView = itemView.findViewById(QbankResources.IdRes2.qbank_tv_itwo_content)
        val icon: ImageView = itemView.findViewById(QbankResources.IdRes2.qbank_iv_itwo_icon)
        val line: View = itemView.findViewById(QbankResources.IdRes2.qbank_v_itwo_line)

        /**
         * The nested list is laid out vertically, and this is set once per holder, so rebinding
         * never replaces it.
         */
        init {
            childList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        }
    }

}
