/*
 * Lists TitleEntity items in a RecyclerView, one row per item, showing its type name, time,
 * rich-text description, error count and do count. onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindItem, which inflate the row and fill it from items. Row clicks are
 * throttled through RxBinding and passed by position to the QbankItemClickListener given to the
 * constructor.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.listener.QbankItemClickListener
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class QbankWrongNewsetAdapter(
    private val items: List<TitleEntity>,
    private val mode: Int,
    private val listener: QbankItemClickListener
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    lateinit var context: Context

    /**
     * Property initializers run after super(itemView), so itemView is already set when the
     * findViewById lookups run. rootView is assigned afterwards in the constructor body.
     */
    class MyHolder : androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val rootView: View
        val bottomLine: View =
            itemView.findViewById<View>(R.id.qbank_wrong_netset_item_bottom_line2)
        val typeView: TextView =
            itemView.findViewById<TextView>(R.id.qbank_wrong_newset_item_type)
        val timeView: TextView =
            itemView.findViewById<TextView>(R.id.qbank_wrong_newset_item_time)
        val errorCountView: TextView =
            itemView.findViewById<TextView>(R.id.qbank_wrong_newset_item_tv2)
        val doCountView: TextView =
            itemView.findViewById<TextView>(R.id.qbank_wrong_newset_item_tv4)
        val descView: QbankRichTextView =
            itemView.findViewById<QbankRichTextView>(R.id.qbank_wrong_newset_item_topic_view)

        constructor(itemView: View) : super(itemView) {
            this.rootView = itemView

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as MyHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun getListener(): QbankItemClickListener {
        return listener
    }

    /**
     * Stores the parent's context in the adapter-wide context field before inflating the row.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): MyHolder {
        context = parent.context
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.nqbank_item_wrong_newset,
                parent, false
            )
        return MyHolder(view)
    }

    fun bindItem(holder: MyHolder, position: Int) {
        holder.typeView.text = items[position].typeName
        holder.timeView.text = items[position].didTime
        holder.descView.init()
        holder.descView.setContent(items[position].des)
        holder.errorCountView.text = items[position].errorCount.toString()
        holder.doCountView.text = items[position].doCount.toString()
        // Only the last row hides its bottom divider; for example, with 5 items the row at
        // position 4 has none.
        if (items.size - 1 == position) {
            holder.bottomLine.visibility = View.GONE
        } else {
            holder.bottomLine.visibility = View.VISIBLE
        }
        // throttleFirst lets the first click through and drops any further clicks for one second
        // after it. Each bind subscribes again on the same view. A view holds only one click
        // listener, so clicks reach the newest subscription, which carries the position captured
        // here.
        RxView.clicks(holder.rootView).throttleFirst(1,TimeUnit.SECONDS).subscribe {
            getListener().onItemClick(position)
        }
    }


}
