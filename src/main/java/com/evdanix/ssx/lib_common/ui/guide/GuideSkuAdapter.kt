/*
 * Lists four fixed exam names in a RecyclerView. Tapping a row notifies the selection listener,
 * logs an event and saves the matching SKU, course and category ids to preferences. The holder's
 * arrays run parallel to skuNames and are indexed by adapter position, so all five must keep the
 * same order and length or a tap throws ArrayIndexOutOfBoundsException.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.common.CommonUtils2
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.utils.SsxPreferences
import com.umeng.analytics.MobclickAgent

class GuideSkuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val skuNames: Array<String> = arrayOf(
            "会计初级职称",
            "会计中级职称",
            "注册会计师",
            "CMA美国管理会计师"
    )
    private var listener: OnSkuSelectListener? = null

    interface OnSkuSelectListener {
        fun onSkuSelected(skuName: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val eventNames = arrayOf("CJKJ_button", "ZJKJ_button", "CPA_button", "CMA_button")
        private val skuIds = arrayOf(8, 133, 31, 755)
        private val courseIds = arrayOf(34, 36, 39, 100)
        private val categoryIds = arrayOf(51, 52, 53, 81)
        private val skuNameText: TextView = itemView.findViewById(R.id.tv_sku_name)

        init {
            // Rows are inflated with no parent, so layout params are set here to fill the width
            // and wrap the height.
            itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        fun bind(skuName: String, listener: OnSkuSelectListener?, position: Int) {
            skuNameText.text = skuName
            // The listener is called first, so in the sku popup the window is dismissed before the
            // ids are stored.
            skuNameText.setOnClickListener {
                listener?.onSkuSelected(skuName)
                MobclickAgent.onEvent(itemView.context, eventNames[position])
                CommonUtils2.setSkuId(itemView.context, skuIds[position].toLong())
                SsxPreferences.setCurrentSubject(itemView.context, "" + courseIds[position])
                SsxPreferences.setCurrentVirtualSku(itemView.context, categoryIds[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.ssx_item_option_sku, null)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this adapter's own ViewHolder is bound; any other holder type is left untouched.
        if (holder is ViewHolder) {
            // The listener is captured when the row is bound, so setting a new one later only
            // reaches rows bound after that.
            holder.bind(skuNames[position], listener, position)
        }
    }

    fun setOnSkuSelectListener(listener: OnSkuSelectListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return skuNames.size
    }
}
