/*
 * Shows a purchase banner that cycles through recent buy records every two seconds. Each record
 * shows its picture and a coloured 《title》 line, with both fading in. setUpData replaces the list
 * and restarts a ticker. Each tick picks a record by tick count modulo list size, stores that
 * index in currentData and renders it on the main thread. A click hands the record at currentData
 * to onItemClickedListener. The ticker stops on detach and on every new setUpData.
 */
package com.android.duia.flash.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.util.ImageUrlHelper
import com.android.duia.flash.util.TimeAgoFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.resources.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FlashShineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onItemClickedListener: OnItemClickedListener? = null

    private var currentData = 0
    private lateinit var avatar: FlashCircleImageView
    private lateinit var paidContent: TextView
    private val beanList = ArrayList<CommodityBuyRecordBean>()
    private var compositeDisposable = CompositeDisposable()

    init {

        // The layout is inflated without a parent, so addView gives its root the frame's default
        // layout params.
        val inflate = LayoutInflater.from(context).inflate(R.layout.ssx_item_fun_paid_info, null)
        avatar = inflate.findViewById(R.id.iv_item_paid_avatar)
        paidContent = inflate.findViewById(R.id.tv_item_paid_content)
        addView(inflate)

        setOnClickListener {
            // The bound check keeps a stale currentData from indexing past a shorter list, and
            // makes clicks on an empty list do nothing.
            if (onItemClickedListener != null && currentData < beanList.size) {
                onItemClickedListener!!.onItemClicked(this, beanList[currentData])
            }
        }
    }

    fun setUpData(list: List<CommodityBuyRecordBean>) {
        // The old ticker stops before the list changes, so its ticks never index the new list.
        compositeDisposable?.clear()
        beanList.clear()
        beanList.addAll(list)
        // With an empty list no ticker starts, and the last shown record stays on screen.
        if (beanList.isEmpty()) {
            return
        }
        // The ticker works on its own copy, whose size is at least 1 here, so the modulo below
        // cannot divide by zero.
        val items = ArrayList(beanList)
        compositeDisposable?.add(
            Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
                .map {
                    // The first tick comes at 0 ms. With 3 items, ticks 0,1,2,3 show items
                    // 0,1,2,0. currentData is written on the computation thread but read by the
                    // click listener on the main thread.
                    currentData = it.toInt() % items.size
                    items[it.toInt() % items.size]
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    shine(it)
                }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the container usable for a later setUpData.
        compositeDisposable?.clear()
    }

    private fun shine(bean: CommodityBuyRecordBean) {
        Glide.with(context)
            .load(ImageUrlHelper.resolve(bean.picUrl))
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.ssx_avatar_pla)).into(avatar)

        paidContent.text = bean.commodityTitle

        // An unknown type gives an empty label, and the line reads straight on into the title.
        val type = when (bean.type) {
            "system" -> "系统班"
            "thematic" -> "专题课"
            "book" -> "图书"
            else -> ""
        }

        val passedTime = TimeAgoFormatter.formatTimeAgo(bean.buyTime)
        val bookName = "《${bean.commodityTitle}》"

        val paidInfo = "$passedTime  购买了$type$bookName"

        val spannableString = SpannableStringBuilder(paidInfo)
        // The book name is appended last, so its span covers the final bookName.length characters.
        // For the title AB, bookName is 《AB》 and the last 4 characters are coloured.
        spannableString
            .setSpan(
                ForegroundColorSpan(resources.getColor(R.color.ssx_flash_book_name)),
                spannableString.length - bookName.length,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        paidContent.text = spannableString

        // Both views fade in from transparent over 1000 ms, which is half of each 2000 ms slot.
        val oa1 = ObjectAnimator.ofFloat(avatar, "alpha", 0f, 1f)
        val oa2 = ObjectAnimator.ofFloat(paidContent, "alpha", 0f, 1f)

        oa1.duration = 1000
        oa2.duration = 1000
        oa1.start()
        oa2.start()
    }

    interface OnItemClickedListener {
        fun onItemClicked(v: View, recordBean: CommodityBuyRecordBean)
    }
}
