/*
 * Shows a list of point entities as text labels in a RecyclerView, one label per entity. Assigning
 * `points` replaces the list and rebinds every row. Tapping a label passes that row's entity to
 * the click listener, which must be set before the first tap because it is `lateinit`. Each label
 * shows the name of the first leaf found along the first-child chain, and under a
 * `FlexboxLayoutManager` it grows to share spare row width.
 */
package com.evdanix.qbank.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.google.android.flexbox.FlexboxLayoutManager

class QbankAnalyzePointAdapter(
    context:Context
): RecyclerView.Adapter<QbankAnalyzePointAdapter.ViewHolder>(){

    private val mContext: Context = context

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * The setter calls `notifyDataSetChanged`, so each assignment redraws all rows with no
     * diffing.
     */
    var points:List<TitleEntity.PointsEntity> = arrayListOf()
        set(data) {
            field = data
            notifyDataSetChanged()
        }

    /**
     * Reading this before `setOnItemClickListener` has run throws
     * `UninitializedPropertyAccessException`, so a tap on an unset adapter fails.
     */
    lateinit var onItemClickListenter:((TitleEntity.PointsEntity)->Unit)

    fun setOnItemClickListener(lis:((TitleEntity.PointsEntity)->Unit)){
        this.onItemClickListenter = lis
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.nqbank_item_analyze_exam_ponit,null)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Both branches give the list size; an empty list yields 0.
        return if(points.size>0) points.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new listener replaces the old one on every bind and captures the position from that
        // bind.
        holder.getTextView().setOnClickListener{
            onItemClickListenter.invoke(points[position])
        }

        holder.bind(points[position])
    }


    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        private val pointText: TextView = itemView.findViewById(R.id.tv_point)
        private val pointLayout: RelativeLayout = itemView.findViewById(R.id.rl_point)
        fun getTextView() : TextView{
            return pointText
        }


        fun bind(point:TitleEntity.PointsEntity){
            pointText.text = getDisplayName(point)
            val lp = pointLayout.layoutParams
            // `flexGrow` is set only when the params are Flexbox ones, so other layout managers
            // leave the size unchanged.
            if(lp is FlexboxLayoutManager.LayoutParams){
                lp.flexGrow = 1.0f
            }
        }
    }

    // Name of the first point that has no children, following the first child down at most two levels
    fun getDisplayName(point: TitleEntity.PointsEntity):String?{

        // Example: a point with child A, where A has child B and B has no children, skips these
        // first two checks and returns B's name.
        if(point.childrenPoints.isNullOrEmpty()){
            return  point.epName
        }

        if(point.childrenPoints[0].childrenPoints.isNullOrEmpty()){
            return  point.childrenPoints[0].epName
        }

        if(point.childrenPoints[0].childrenPoints[0].childrenPoints.isNullOrEmpty()){
            return  point.childrenPoints[0].childrenPoints[0].epName
        }

        // If the chain is still branching at the third level, the label is empty.
        return ""
    }


}
