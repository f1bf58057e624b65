/*
 * Renders a chat item that holds several options. The first option appears as a titled image card,
 * and the rest go to a three-column grid backed by TextIconHolderAdapter. The grid's layout
 * manager and adapter are set once per holder in init. Each render rebinds the card and passes the
 * remaining options to the adapter. Tapping the card posts a TextEvent built from the first option
 * to the EventBus instead of opening a link.
 */
package com.example.duia_customerService.holders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextIconHolderAdapter
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class ManyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    private val textIconHolderAdapter = TextIconHolderAdapter(itemView.context)
    private val cl: ConstraintLayout = itemView.findViewById(R.id.cl)
    private val img: ImageView = itemView.findViewById(R.id.image)
    private val tv: TextView = itemView.findViewById(R.id.tv)


    init {
        recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
        recyclerView.adapter = textIconHolderAdapter
    }

    @SuppressLint("CheckResult")
    fun render(chatInfo: ChatInfo<Any>) {
        val context = itemView.context
        val radius = DensityUtil.dip2px(itemView.context, 6f)
        val glideRoundTransform = RoundedCornersTransform(context, radius)
        glideRoundTransform.setNeedCorner(true, true, true, true)
        val options=RequestOptions()
        options.placeholder(R.drawable.customerservice_zhanweitu_h5)
        options.error(R.drawable.customerservice_zhanweitu_h5)
        options.transform(glideRoundTransform, CenterCrop())
        // Needs at least one option; with an empty list, list[0] on the next line throws
        // IndexOutOfBoundsException.
        val list=chatInfo.getDada<Any>() as List<Options>
        tv.text = list[0].option.title
        Glide.with(itemView.context)
                .load(list[0].option.img)
                .apply(options)
                .into(img)
        // Further taps within 4100 ms of a forwarded tap are dropped. The event carries the first
        // option's dialogue, its userMsg as userInfo and its id as optionId, with manualswitch 0
        // and showType 2.
        RxView.clicks(cl)
                .throttleFirst(4100, TimeUnit.MILLISECONDS)
                .subscribe {
                    EventBus.getDefault().post(
                            TextEvent(list[0].dialogue, list[0].option.userMsg, list[0].id, 0 ,2)
                    )
                }

        // Options from index 1 onward go to the grid; a single option leaves it empty, so a reused
        // holder keeps no options of an earlier item.
        textIconHolderAdapter.addData(list.subList(1,list.size))
    }
}
