/*
 * Shows top-level knowledge points as an accordion in which at most one row is open. Each row
 * shows the point name and a summary of questions and correct answers. Tapping a row that has
 * children toggles expandedPosition and rebinds the whole list. The open row fills its nested list
 * with a second-level adapter, or with a third-level adapter in mode 3 or 5. setDataList and
 * setMode feed the state that onBindViewHolder reads, and buildSummary is shared with the
 * third-level adapter.
 */
package com.evdanix.qbank.adpater.report

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.report.ReportEntity.PointInfos

class QbankReportKnowOneAdapter : RecyclerView.Adapter<QbankReportKnowOneAdapter.KnowOneViewHolder>() {

    private var mode:Int = 0 //报告模式，3和5时子列表使用三级适配器
    /**
     * -1 means no row is open. Any other value is the data index of the single open row.
     */
    private var expandedPosition:Int = -1
    /**
     * Assigned in onCreateViewHolder, so it can only be used once a holder exists.
     */
    lateinit var mContext:Context
    /**
     * Replaced by a new instance each time the open row is bound.
     */
    lateinit var  twoAdapter:QbankReportKnowTwoAdapter
    lateinit var threeAdapter:QbankReportKnowThreeAdapter
    private var mDataList: List<PointInfos> = ArrayList()
    fun getDataList(): List<PointInfos> {
        return mDataList
    }

    fun setExpandedPosition(position:Int){
        expandedPosition = position
    }
    fun getExpandedPosition():Int{
        return expandedPosition
    }


    fun setDataList(mDataList: List<PointInfos>) {
        this.mDataList = mDataList
        notifyDataSetChanged()
    }

    class KnowOneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val iconView:ImageView
         val lineView:View
         val titleView:TextView
         val contentView:TextView
         val listView:RecyclerView
         val rootLayout:ConstraintLayout

        init {
            iconView = itemView.findViewById(R.id.qbank_iv_ione_icon)
            lineView = itemView.findViewById(R.id.qbank_iv_ione_line)
            titleView = itemView.findViewById(R.id.qbank_tv_ione_title)
            contentView = itemView.findViewById(R.id.qbank_tv_ione_content)
            listView = itemView.findViewById(R.id.qbank_rv_ione_list)
            // The nested list gets its vertical layout manager once per holder, so adapters
            // swapped in later reuse it.
            listView.layoutManager = LinearLayoutManager(itemView.context,RecyclerView.VERTICAL,false)
            rootLayout = itemView.findViewById(R.id.qbank_cl_ione)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QbankReportKnowOneAdapter.KnowOneViewHolder {
        mContext = parent.context
        return KnowOneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_one, parent, false))
    }

    override fun onBindViewHolder(holder: QbankReportKnowOneAdapter.KnowOneViewHolder, position: Int) {

        holder.titleView.text = mDataList.get(position).pointName
        // If hasNumberMap is null, both counts become the string "null", and that text is shown in
        // the summary.
        holder.contentView.text = buildSummary(mContext,mDataList.get(position).hasNumberMap?.totleCount.toString(),mDataList.get(position).hasNumberMap?.rightCount.toString())
        // This only hides the line. Every branch below sets it again, so in the end the line is
        // visible only on the open row.
        if(position == mDataList.size-1){
            holder.lineView.visibility = View.INVISIBLE
        }
        //没有子集合
        if(mDataList.get(position).children == null || mDataList.get(position).children.size < 1 ){
            holder.listView.visibility = View.GONE
            holder.iconView.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.lineView.visibility = View.INVISIBLE
        }else{
            if(position == expandedPosition){
                holder.lineView.visibility = View.VISIBLE
                //展开子集合
                holder.listView.visibility = View.VISIBLE
                holder.iconView.setImageResource(R.drawable.nqbank_report_sub_daynight)
                if (mode != 3 && mode != 5) {
                    // The second argument tells the child adapter whether this is the last
                    // top-level row.
                    twoAdapter = QbankReportKnowTwoAdapter(mDataList.get(position).children,if(position == mDataList.size -1) true else false )
                    holder.listView.adapter = twoAdapter
                } else {
                    threeAdapter = QbankReportKnowThreeAdapter()
                    holder.listView.adapter = threeAdapter
                    // In this path the last child row always hides its divider.
                    threeAdapter.setHideLastLine(true)
                    threeAdapter.setNewData(mDataList.get(position).children)
                }
            }else{
                holder.iconView.setImageResource(R.drawable.nqbank_report_add_daynight)
                holder.listView.visibility = View.GONE
                holder.lineView.visibility = View.INVISIBLE
            }
        }

        //设置点击事件
        holder.rootLayout.setOnClickListener {
            // Rows without children ignore taps. Tapping the open row sets -1 and closes it.
            // Tapping another row opens it, and the full rebind closes the one that was open.
            if( mDataList.get(position).children != null && mDataList.get(position).children.size >0 ){ //更新数据
                setExpandedPosition(if (expandedPosition == position) -1 else position)
                notifyDataSetChanged()
            }

        }

    }
    override fun getItemCount(): Int {

        return mDataList!!.size
    }

    fun setMode(mode:Int){
        this.mode = mode
    }

    companion object {
        fun buildSummary(context:Context,totalCount:String,rightCount:String):SpannableStringBuilder{
            // The number starts at index 1, right after the leading character, which is why the
            // first span runs from 1 to totalCount.length + 1.
            val tempStr = "共$totalCount"
            val builder = SpannableStringBuilder(tempStr)
            // Two span objects are needed because setting the same instance a second time moves it
            // instead of adding a copy.
            val span = ForegroundColorSpan(context.resources.getColor(R.color.qbank_color_main))
            val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.qbank_color_main))
            builder.setSpan(colorSpan,1,totalCount.length + 1,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("道试题，答对${rightCount}道")
            // For counts 12 and 9 the text is 共12道试题，答对9道. Here 对 is at index 8, so the span
            // covers index 9 to 10, which is the 9.
            val indexOfDui= builder.indexOf("对") + 1
            builder.setSpan(span,indexOfDui,indexOfDui+rightCount.length,SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE)
            Log.e("knowone","str2:"+builder.length+ "dui: "+indexOfDui)
            return builder
        }
    }
}
