/*
 * Shows a flash-sale block inside a FrameLayout, driven by an online config switch and two network
 * requests. On construction and on each reload, updateContent checks the switch and either hides
 * the block or fetches flash goods and recent buy records. Both requests run on the io scheduler
 * and deliver on the main thread. The goods response fills the list and starts a countdown whose
 * onFinish calls updateContent again, and the records response fills a ViewFlipper. Taps send
 * local broadcasts for a host to handle, while detaching cancels the requests and the timer and
 * reattaching reloads.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.BaseModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.model.OrderBaseModel
import com.android.duia.flash.net.FlashHelper
import com.android.duia.flash.util.ImageUrlHelper
import com.android.duia.flash.util.TimeAgoFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.resources.R
import com.evdanix.common.CommonUtils2
import com.evdanix.onlineconfig.core.OnlineConfigManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FlashSaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(
        context,
        attrs,
        defStyleAttr
    ), View.OnClickListener {
    /**
     * Cached result of the last isMallOpen call; refresh reads it without re-reading the config.
     */
    private var mallOpen = false
    /**
     * Stays 0 until a goods response arrives, so a tap before that broadcasts 0.
     */
    private var flashId = 0
    /**
     * At most one timer is kept: showFlashInfo cancels the old one before replacing it, and
     * detaching cancels it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by a detach, so the first attach does not load a second time after init has already
     * loaded.
     */
    private var detached = false
    /**
     * Holds both request subscriptions; clear() disposes them but keeps the container usable for
     * later adds.
     */
    private val disposables: CompositeDisposable =
        CompositeDisposable()

    init {
        // Inflated with attachToRoot false and then added, so the layout root becomes this view's
        // child.
        addView(LayoutInflater.from(context).inflate(R.layout.fragment_flash, this, false))
        val recyclerView =
            findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
        // The layout manager is set now, while the adapter only arrives with the goods response.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Loading starts in the constructor, before the view is attached to a window.
        updateContent()
        val tvFlashLabel = findViewById<ImageView>(R.id.ssx_flash_label)
        // All five views share this listener; onClick sends each of them to openFlashHome.
        tvFlashLabel.setOnClickListener(this)
        val tvHour = findViewById<TextView>(R.id.ssx_flash_count_down_hour)
        tvHour.setOnClickListener(this)
        val tvMin = findViewById<TextView>(R.id.ssx_flash_count_down_min)
        tvMin.setOnClickListener(this)
        val tvSecond = findViewById<TextView>(R.id.ssx_flash_count_down_second)
        tvSecond.setOnClickListener(this)
        val orderCount = findViewById<TextView>(R.id.ssx_flash_order_count)
        orderCount.setOnClickListener(this)
    }


    private fun updateContent() {
        if (isMallOpen()) {
            // isMallOpen re-reads the config on each call, so every reload also refreshes
            // mallOpen.
            requestFlashData()
        } else {
            val clFlash = findViewById<ConstraintLayout>(R.id.cl_flash_sale)
            clFlash.visibility = View.GONE
        }
    }

    /**
     * 请求闪购数据
     */
    private fun requestFlashData() {
        // Both requests are independent, and each failure hides only its own part: the goods error
        // hides the whole block, the records error only the flipper.
        var disposable = FlashHelper.makeRequest()
            .getFlashSaleGoods(CommonUtils2.getUserId(context).toInt(), 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseModel: BaseModel<FlashBean> ->
                val bean = baseModel.resInfo
                // A response without resInfo hides the block, just as an error does.
                if (bean != null) {
                    val clFlash = findViewById<ConstraintLayout>(R.id.cl_flash_sale)
                    clFlash.visibility = View.VISIBLE
                    // Stored before the list and timer are built, so taps from now on carry this
                    // sale's id.
                    flashId = bean.flashId
                    showFlashInfo(bean)
                    val recyclerView =
                        findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
                    // A new adapter is set on each response, replacing any earlier list.
                    recyclerView.adapter = SSXFlashGoodsAdapter(bean.bookShopFlashs)
                } else {
                    val clFlash = findViewById<ConstraintLayout>(R.id.cl_flash_sale)
                    clFlash.visibility = View.GONE
                }
            }) { throwable: Throwable ->
                val clFlash =
                    findViewById<ConstraintLayout>(R.id.cl_flash_sale)
                clFlash.visibility = View.GONE
            }
        // Added before the variable is reused, so the first subscription is still tracked.
        disposables.add(disposable)
        disposable = FlashHelper.makeOrderRequest()
            .getRecentBuyRecord(CommonUtils2.getUserId(context).toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecentBuyRecordConsumer()) {
                val viewFlipper = findViewById<ViewFlipper>(R.id.view_flipper)
                viewFlipper.visibility = View.GONE
            }
        disposables.add(disposable)
    }

    /**
     * 展示闪购消息
     */
    @SuppressLint("SetTextI18n")
    private fun showFlashInfo(bean: FlashBean) {
        var orderStr = "今日下单"
        // With orderNum 25 this gives 今日下单25人, which is 7 characters long.
        orderStr = orderStr + bean.orderNum + "人"
        val spannableStringBuilder = SpannableStringBuilder(
            orderStr
        )
        val foregroundColorSpan =
            ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down))
        // For that text the span runs from 7 - 2 - 1 = 4 to 6, which colours only the digits 25
        // and leaves the trailing 人 plain.
        spannableStringBuilder.setSpan(
            foregroundColorSpan,
            spannableStringBuilder.length - bean.orderNum.toString().length - 1,
            spannableStringBuilder.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val tvOrderCount = findViewById<TextView>(R.id.ssx_flash_order_count)
        tvOrderCount.text = spannableStringBuilder
        // The countdown length is endTime minus now, both in milliseconds.
        val systemTime = System.currentTimeMillis()
        val endTime = bean.endTime
        countDownTimer?.cancel()
        countDownTimer = null
        // The duration comes from the device clock against the server's end time. A wrong device
        // clock shifts the countdown. If the end time has already passed, the timer is not
        // started, so onFinish does not reload straight away.
        countDownTimer = object : CountDownTimer(endTime - systemTime, 1000) {
            // Called about once a second. Days are folded into the hour field, so the hour text
            // can pass 24.
            override fun onTick(millisUntilFinished: Long) {
                // 拆分为天、时、分、秒
                var timeTemp = millisUntilFinished
                // With 90,061,000 ms left: 1 day, then 3,661,000 remain, giving 1 hour, 1 minute
                // and 1 second. The hour text becomes 25 and the others become 01.
                val day = timeTemp / (24 * 60 * 60 * 1000)
                timeTemp -= day * (24 * 60 * 60 * 1000)
                val hour = timeTemp / (60 * 60 * 1000)
                timeTemp -= hour * (60 * 60 * 1000)
                val min = timeTemp / (60 * 1000)
                timeTemp -= min * (60 * 1000)
                val second = timeTemp / 1000
                var strHour = (day * 24 + hour).toString()
                var strMin = min.toString()
                var strSecond = second.toString()
                // Values under 10 get a leading zero, so each field shows at least two digits.
                strHour = if (day * 24 + hour < 10) "0$strHour" else strHour
                strMin = if (min < 10) "0$strMin" else strMin
                strSecond = if (second < 10) "0$strSecond" else strSecond
                val countDownStr = "$strHour  :  $strMin  :  $strSecond"
                val tvHour = findViewById<TextView>(R.id.ssx_flash_count_down_hour)
                tvHour?.text = strHour
                val tvMin = findViewById<TextView>(R.id.ssx_flash_count_down_min)
                tvMin?.text = strMin
                val tvSecond =
                    findViewById<TextView>(R.id.ssx_flash_count_down_second)
                tvSecond?.text = strSecond
            }

            override fun onFinish() {
                // Rechecks the switch and requests again, which builds a fresh timer from the new
                // response.
                updateContent()
            }
        }
        if (endTime > systemTime) {
            countDownTimer?.start()
        }
    }

    /**
     * An inner class, so it can reach this view's findViewById, context and resources.
     */
    private inner class RecentBuyRecordConsumer : Consumer<OrderBaseModel<MutableList<CommodityBuyRecordBean>>> {
        override fun accept(baseModel: OrderBaseModel<MutableList<CommodityBuyRecordBean>>) {
            showRecentBuyRecords(baseModel)
        }

        fun showRecentBuyRecords(baseModel: OrderBaseModel<MutableList<CommodityBuyRecordBean>>) {
            val records = baseModel.resInfo
            // If resInfo is null, the flipper keeps whatever visibility and items it had.
            if (records != null) {
                if (records.size > 0) {
                    val viewFlipper = findViewById<ViewFlipper>(R.id.view_flipper)
                    viewFlipper.visibility = View.VISIBLE
                    // Old items are removed first, so a refresh does not add duplicates to the
                    // flipper.
                    findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
                    for (bean in records) {
                        val view = LayoutInflater.from(context)
                            .inflate(R.layout.ssx_item_fun_paid_info, null)
                        val iconIV = view.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                        val messageTV = view.findViewById<TextView>(R.id.tv_item_paid_content)
                        val requestOptions =
                            RequestOptions().centerCrop().placeholder(R.drawable.ssx_avatar_pla)
                        Glide.with(iconIV)
                            .load(ImageUrlHelper.resolve(bean.picUrl))
                            .apply(requestOptions)
                            .into(iconIV)

                        messageTV.text = bean.commodityTitle
                        val timeStr = TimeAgoFormatter.formatTimeAgo(bean.buyTime)
                        val bookName = "《" + bean.commodityTitle + "》"
                        val spannableStringBuilder =
                            SpannableStringBuilder("$timeStr  购买了$bookName")
                        val foregroundColorSpan =
                            ForegroundColorSpan(resources.getColor(R.color.ssx_flash_book_name))
                        spannableStringBuilder.setSpan(
                            foregroundColorSpan,
                            spannableStringBuilder.length - bookName.length,
                            spannableStringBuilder.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        messageTV.text = spannableStringBuilder
                        // Each item gets its own listener holding its own record.
                        view.setOnClickListener(BuyRecordClickListener(bean))
                        findViewById<ViewFlipper>(R.id.view_flipper).addView(view)
                    }
                    findViewById<ViewFlipper>(R.id.view_flipper).isAutoStart = true
                    // Flipping starts once all items are added and cycles through them in list
                    // order.
                    findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
                } else {
                    val viewFlipper = findViewById<ViewFlipper>(R.id.view_flipper)
                    viewFlipper.visibility = View.GONE
                }
            }
        }

        private inner class BuyRecordClickListener(var bean: CommodityBuyRecordBean) :
            OnClickListener {
            override fun onClick(v: View) {
                // The receiver must read the bundle under FLASH_BUNDLE_NAME with the keys
                // PAID_COMMODITY_ID (a Long) and PAID_COMMODITY_TYPE.
                val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                val bundle = Bundle()
                bundle.putLong("PAID_COMMODITY_ID", bean.comId)
                bundle.putString("PAID_COMMODITY_TYPE", bean.type)
                intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }

    override fun onClick(v: View) {
        // The five listened ids lead to the same action; any other id does nothing.
        when(v.id){
            R.id.ssx_flash_label-> openFlashHome()
            R.id.ssx_flash_count_down_hour-> openFlashHome()
            R.id.ssx_flash_count_down_min-> openFlashHome()
            R.id.ssx_flash_count_down_second-> openFlashHome()
            R.id.ssx_flash_order_count-> openFlashHome()
        }
    }

    private fun openFlashHome() {
        // The receiver reads FLASH_ID as an Int from the bundle stored under FLASH_BUNDLE_NAME.
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun isMallOpen(): Boolean {
        val isOpen = OnlineConfigManager.getInstance().getString(context, "MALL_OPEN_STATUS")
        // A missing or empty value counts as open, and so does 1; any other value closes the
        // block.
        mallOpen = TextUtils.isEmpty(isOpen) || TextUtils.equals(isOpen, "1")
        return mallOpen
    }

    fun refresh(){
        // If the last check found the mall closed, no request is made until updateContent runs
        // again.
        if (mallOpen){
            requestFlashData()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach (the home list scrolling this row away) cancelled the requests and the
        // countdown; they start again when the row comes back.
        if (detached) {
            detached = false
            // Runs the full reload, including the config check, because the detach dropped both
            // requests and the timer.
            updateContent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here means no response callback or tick runs against the detached view.
        disposables.clear()
        countDownTimer?.cancel()
        countDownTimer = null
        detached = true
    }
}
