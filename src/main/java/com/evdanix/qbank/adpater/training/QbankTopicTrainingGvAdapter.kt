/*
 * Shows each title type of a QbankTopicTrainingEntity as a RecyclerView grid cell and lets the
 * user toggle up to three of them. The selection is kept in two parallel lists, positions and type
 * names, in the order the items were picked. Every toggle calls notifyDataSetChanged, so bindItem
 * repaints each cell's checked state from selectedPositions. Callers read the result through
 * getSelectedSummary and getBigTitleTypesText and reset it with clearSelection. data.titleTypes
 * must be non-null, because every access uses !!.
 */
package com.evdanix.qbank.adpater.training

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

class QbankTopicTrainingGvAdapter(val data: QbankTopicTrainingEntity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter positions of the checked items in the order they were picked; getBigTitleTypesText
     * reads them in this order.
     */
    val selectedPositions=ArrayList<Int>()
    val selectedNames= ArrayList<String>()
    /**
     * Set in createHolder and read by bindItem for colors and drawables; this works because
     * RecyclerView always creates a holder before it binds one.
     */
    lateinit  var context: Context
    class MyHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val rootView=itemView

        val icon:ImageView = itemView.findViewById<ImageView>(R.id.qbank_training_gv_item_iv)
        val textView:TextView = itemView.findViewById<TextView>(R.id.qbank_training_gv_item_tv)
    }

    fun clearSelection(){
        selectedPositions.clear()
        selectedNames.clear()
        notifyDataSetChanged()
    }
    /**
     * Builds the count, a dash, then each name followed by two spaces. For example, names A and B
     * give "2-A  B  ", and an empty selection gives "0-".
     */
    fun getSelectedSummary():String{
        val buffer=StringBuffer()

        buffer.append("${selectedNames.size}-")
        selectedNames.forEach {
            buffer.append("$it  ")
        }
        return buffer.toString()
    }
    /**
     * Appends the bigTitleType of each selected position followed by a comma, so the result ends
     * with a trailing comma. For example, positions 2 then 0 give type2's value, a comma, type0's
     * value and a comma; an empty selection gives an empty string.
     */
    fun getBigTitleTypesText():String{
        val buffer=StringBuffer()
        selectedPositions.forEach {
            buffer.append("${data.titleTypes!![it].bigTitleType},")
        }
        return buffer.toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MyHolder,position)
    }
    override fun getItemCount(): Int {
        return data.titleTypes!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }
    fun createHolder(parent:ViewGroup, viewType:Int): MyHolder {
        context=parent.context
        val view=LayoutInflater.from(context).inflate(R.layout.nqbank_item_training_gv,parent,false)
        return MyHolder(view)
    }
    /**
     * Paints the checked or unchecked look from selectedPositions and installs a click listener
     * that captures this position.
     */
    fun bindItem(holder: MyHolder, position: Int){
        holder.textView.text = data.titleTypes!![position].typeName
        var isSelect=false
        selectedPositions.forEach {
            if(it==position){
                isSelect=true
            }
        }
        if(isSelect){
            holder.icon.visibility=View.VISIBLE
            holder.textView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            holder.textView.background=context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_sel)
        } else {
            holder.icon.visibility=View.GONE
            holder.textView.setTextColor(context.resources.getColor(R.color.qbank_c_303133))
            holder.textView.background=context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_nor)
        }

        // The listener checks membership again at click time because the selection may have
        // changed since this bind.
        holder.rootView.setOnClickListener {
            var isSelect=false
            selectedPositions.forEach {
                if(it==position){
                    isSelect=true
                }
            }
            if(isSelect){
                // On a list of Int, remove(Int) removes the matching value, not the element at
                // that index.
                selectedPositions.remove(position)
                selectedNames.remove(data.titleTypes!![position].typeName)
                // notifyDataSetChanged rebinds every cell, so each listener is replaced with one
                // that captures the current position.
                notifyDataSetChanged()
            }else{
                // at most three title types can be selected
                if (selectedPositions.size< 3) {
                    selectedPositions.add(position)
                    selectedNames.add(data.titleTypes!![position].typeName)
                    notifyDataSetChanged()
                }else{
                    // When three items are already selected, the click only shows a toast and
                    // leaves both lists unchanged.
                    ToastUtils.showShort("最多选择三个")
                }
            }

        }
    }

}
