/*
 * Supplies the pages for a BannerAdapter, each a SimpleDraweeView filling its parent and showing
 * the bean's image through ImageUrlHelper.buildImageUrl. A tap on a page hands that page's bean to
 * the optional listener, and with no listener set taps do nothing.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.calendar.ImageUrlHelper
import com.android.duia.courses.customize.banner.adapter.BannerAdapter
import com.android.duia.courses.model.BannerBean
import com.facebook.drawee.view.SimpleDraweeView

class BAdapter(private val context: Context, var data: ArrayList<BannerBean>) :
    BannerAdapter<BannerBean, BAdapter.HomeBannerViewHolder>(data) {

    var listener: BannerItemClickedListener? = null

    interface BannerItemClickedListener {
        fun onItemClicked(bean: BannerBean?)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerViewHolder = HomeBannerViewHolder(
        SimpleDraweeView(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    )

    override fun onBindView(holder: HomeBannerViewHolder?, bean: BannerBean?, position: Int, size: Int) {
        (holder?.itemView as SimpleDraweeView).setImageURI(ImageUrlHelper.buildImageUrl(bean?.image))
        // The click listener is set again on every bind, so a recycled view always reports the
        // bean it is showing now.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (listener != null) {
                    listener?.onItemClicked(bean)
                }
            }
        })

    }

    class HomeBannerViewHolder(itemView: SimpleDraweeView) : RecyclerView.ViewHolder(itemView)


}
