/*
 * Lists Options as tappable text rows. A tap posts a TextEvent with the option's dialogue, userMsg
 * and id plus the fixed values 0 and 1 to the default EventBus. The tap also marks the option as
 * clicked. That flag lives on the Options object itself, so the highlighted background survives
 * rebinding and view recycling.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.Options
import com.jakewharton.rxbinding2.view.RxView

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class TextHolderAdapter(var context: Context) :
    RecyclerView.Adapter<TextHolderAdapter.ViewHolder>() {

    private var list:MutableList<Options> = mutableListOf()

    /**
     * Copies the given options into this adapter's own list, replacing the previous ones, then
     * redraws all rows.
     */
    fun addData(optionList:List<Options>){
        list.clear()
        list.addAll(optionList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view:View) : RecyclerView.ViewHolder(view){
        val tv: TextView = view.findViewById(R.id.tv)
        val cl: ConstraintLayout = view.findViewById(R.id.cl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text_child,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val options = list[position]
        holder.tv.text = options.option.title
        val dialogue = options.dialogue
        val showMsg = options.option.userMsg
        val id = options.id
        // Both branches set a color because a recycled row may still carry another option's
        // highlight.
        if (options.isClicked){
            holder.cl.setBackgroundColor(Color.parseColor("#FFF5F5"))
        }else{
            holder.cl.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }
        // Taps within 4100 ms of an accepted tap are ignored. The handler highlights the row at
        // once and sets isClicked, so later binds of this option show the same color.
        RxView.clicks(holder.cl).throttleFirst(4100,TimeUnit.MILLISECONDS).subscribe {
            EventBus.getDefault().post(TextEvent(dialogue,showMsg,id,0,1))
            holder.cl.setBackgroundColor(Color.parseColor("#FFF5F5"))
            options.isClicked = true
        }
    }
}
