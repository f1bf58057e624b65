/*
 * Renders a chat item as an image card with a title and opens a link when tapped. render reads the
 * item's data as a list of Options and uses only the first entry. Glide loads that entry's image
 * with rounded corners and a placeholder, its title fills the text view, and a click on the root
 * layout passes its href to CustomerService.jumCallBack.
 */
package com.example.duia_customerService.holders

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.example.duia_customerService.CustomerService
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options
import com.example.duia_customerService.utils.DensityUtil
import com.example.duia_customerService.utils.RoundedCornersTransform
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 跳转h5
 */
class H5Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val img: ImageView = itemView.findViewById(R.id.image_h5)
    private val title: TextView = itemView.findViewById(R.id.tv_h5)
    private val cl: ConstraintLayout = itemView.findViewById(R.id.root)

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

        // Unchecked cast; the item must hold at least one Options, or list[0] throws
        // IndexOutOfBoundsException.
        val list=chatInfo.getDada<Any>() as List<Options>
        Glide.with(itemView.context)
            .load(list[0].option.img)
            .apply(options)
            .into(img)
        title.text = list[0].option.title
        // throttleFirst forwards the first tap and drops taps for the next 4100 ms. For example,
        // taps at 0 s, 2 s and 5 s open the link twice. With no jumCallBack set, a tap does
        // nothing.
        RxView.clicks(cl)
                .throttleFirst(4100, TimeUnit.MILLISECONDS)
                .subscribe {
                    CustomerService.jumCallBack?.jumH5(itemView.context, list[0].option.href)
                    //跳转h5

                }

    }
}
