/*
 * Shows ChatBean entries as tappable text chips and posts a ToOtherChatEvent carrying the tapped
 * entry's entNumber to the default EventBus, with chip backgrounds taken from a cycle of four
 * drawables.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.events.ToOtherChatEvent
import com.example.duia_customerService.model.ChatBean
import com.jakewharton.rxbinding2.view.RxView

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class CustomerServiceBottomAdapter(var context: Context) :
    RecyclerView.Adapter<CustomerServiceBottomAdapter.ViewHolder>() {

    private var list: MutableList<ChatBean> = mutableListOf()
    private var position = ""

    /**
     * Replaces the contents rather than appending: the list is cleared before chatList is copied
     * in, then every row is redrawn. The given position string is stored in the field of the same
     * name.
     */
    fun addData(chatList: List<ChatBean>, position: String) {
        this.position = position
        list.clear()
        list.addAll(chatList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv: TextView = view.findViewById(R.id.tv)
        val cl: ConstraintLayout = view.findViewById(R.id.root)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.customerservice_item_text_bottom, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = list[position].entName
        val entNumber = list[position].entNumber
        // The background repeats every four rows, so rows 0 to 3 get rec1 to rec4 and row 5 gets
        // rec2 again (5 % 4 = 1).
        when (position % 4) {
            0 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec1)
            1 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec2)
            2 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec3)
            3 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec4)
        }
        holder.tv.text = name
        // After a tap is accepted, further taps within 4100 ms are dropped, so a burst of taps
        // posts one event for this row's entNumber.
        RxView.clicks(holder.tv).throttleFirst(4100, TimeUnit.MILLISECONDS).subscribe {
            EventBus.getDefault().post(ToOtherChatEvent(entNumber))
        }
    }
}
