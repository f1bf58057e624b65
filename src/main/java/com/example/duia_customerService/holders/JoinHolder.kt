/*
 * Renders a chat item as an image card that opens a mini program when tapped. render takes the
 * first entry of the item's Options list for the image, title and href. Glide loads the image with
 * rounded corners and a placeholder. A click on the root layout hands the href and the caller's
 * entNumber to CustomerService.jumCallBack.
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
 * 入群提示和小程序
 */
class JoinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val img: ImageView = itemView.findViewById(R.id.image_join)
    private val cl: ConstraintLayout = itemView.findViewById(R.id.root)
    private val tv: TextView = itemView.findViewById(R.id.tv)

    @SuppressLint("CheckResult")
    fun render(chatInfo: ChatInfo<Any>, entNumber: Int) {
        val context = itemView.context
        val radius = DensityUtil.dip2px(itemView.context, 6f)
        val glideRoundTransform = RoundedCornersTransform(context, radius)
        glideRoundTransform.setNeedCorner(true, true, true, true)
        val options=RequestOptions()
        options.placeholder(R.drawable.customerservice_zhanweitu_join)
        options.error(R.drawable.customerservice_zhanweitu_join)
        // Glide applies the transforms in the listed order, so the rounded transform runs before
        // CenterCrop.
        options.transform(glideRoundTransform, CenterCrop())


        // Expects a non-empty list; only index 0 is read.
        val list=chatInfo.getDada<Any>() as List<Options>
        Glide.with(itemView.context)
                .load(list[0].option.img)
                .apply(options)
                .into(img)

        // Taps within 4100 ms of a forwarded tap are dropped. The entNumber is the one captured
        // from this render call.
        RxView.clicks(cl)
                .throttleFirst(4100, TimeUnit.MILLISECONDS)
                .subscribe {
                    //进入小程序
                    CustomerService.jumCallBack?.jumMiniProgram(itemView.context, list[0].option.href, entNumber)
                }
        tv.text=list[0].option.title

    }
}
