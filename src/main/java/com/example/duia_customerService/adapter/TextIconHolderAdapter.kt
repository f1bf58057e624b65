/*
 * Shows Options as picture tiles with a short caption. Each image is loaded by Glide into the
 * tile, using a shared placeholder and error drawable and a rounded-corner transform on all four
 * corners followed by CenterCrop. Tapping a tile posts a TextEvent with the option's dialogue,
 * userMsg and id, the value 0 and a last value of 2, whereas TextHolderAdapter's rows pass 1. No
 * clicked state is kept, so tiles never change color after a tap.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.duia_customerService.R
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import com.jakewharton.rxbinding2.view.RxView

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class TextIconHolderAdapter(var context: Context) :
    RecyclerView.Adapter<TextIconHolderAdapter.ViewHolder>() {

    /**
     * addData stores the caller's list reference instead of copying it. Later changes the caller
     * makes to that list only show after a notify.
     */
    private var list: List<Options> = mutableListOf()

    fun addData(optionList: List<Options>) {
        // Unlike TextHolderAdapter, this swaps the reference rather than clearing and refilling.
        list = optionList
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv: TextView = view.findViewById(R.id.tv)
        val img: ImageView = view.findViewById(R.id.image)
        val cl: ConstraintLayout = view.findViewById(R.id.cl)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.customerservice_item_picture_icon, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new corner transform and a new RequestOptions are built on every bind. The corner size
        // is DensityUtil.dip2px(context, 6F).
        val transformation: RoundedCornersTransform =
            RoundedCornersTransform(
                context,
                DensityUtil.dip2px(context, 6F)
            )
        transformation.setNeedCorner(true, true, true, true)
        //设置占位或错误提示图片
        val options = RequestOptions()
        options.placeholder(R.drawable.customerservice_zhanweitu).error(R.drawable.customerservice_zhanweitu)
            .transform(transformation, CenterCrop())

        val options2 = list[position]
        // Titles longer than five characters are cut to their first five with no ellipsis. For
        // example, a seven-character title shows only characters 0 to 4.
        if (options2.option.title.length > 5) {
            val title = options2.option.title
            val substring = title.substring(0, 5)
            holder.tv.text = substring
        } else {
            holder.tv.text = options2.option.title
        }

        // Loading into holder.img means Glide replaces any earlier request still pending for that
        // recycled ImageView, so a tile does not show another option's picture.
        Glide.with(context)
            .load(options2.option.img) //设置图片路径
            .apply(options)
            .into(holder.img)
        val dialogue = options2.dialogue
        val showMsg = options2.option.userMsg
        val id = options2.id

        // Repeated taps within 4100 ms are dropped, so one TextEvent is posted per burst.
        RxView.clicks(holder.cl).throttleFirst(4100,TimeUnit.MILLISECONDS).subscribe {
            EventBus.getDefault().post(TextEvent(dialogue,showMsg,id,0,2))
        }
    }
}
