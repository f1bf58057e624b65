/*
 * Shows the flash-sale section: an order count, a countdown to the sale's end, a goods list and a
 * rotating strip of recent purchases. When the view is created and the online mall flag reads as
 * open, it observes two LiveData streams from FlashViewModel. Flash data shows or hides the
 * section, stores flashId, renders the count and restarts the one shared CountDownTimer. The
 * paid-user list refills a ViewFlipper. Taps on the label, the countdown digits or the order count
 * broadcast FLASH_HOME_ACTION with flashId through LocalBroadcastManager, and taps on a purchase
 * item broadcast FLASH_PAID_USER_JUMP_ACTION.
 */
package com.android.duia.flash.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.flash.adapters.SSXFlashGoodsAdapter
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.util.FlashViewModelFactoryProvider
import com.android.duia.flash.util.ImageUrlHelper
import com.android.duia.flash.util.TimeAgoFormatter
import com.android.duia.flash.viewmodel.FlashViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evdanix.flash.R
import com.evdanix.utils.CommonUtils
import com.evdanix.onlineconfig.core.OnlineConfigManager

/**
 * Description:闪购列表页
 */
class FlashFragment : Fragment(), View.OnClickListener {
    /**
     * The factory runs on first access of viewModel; the app id string must parse as Int or toInt
     * throws at that point.
     */
    private val viewModelLazy by viewModels<FlashViewModel> {
        FlashViewModelFactoryProvider.createFactory(CommonUtils.getAppId(context).toInt())
    }
    /**
     * At most one timer is held; renderFlash cancels the old one before starting another.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays 0 until the first non-null flash data arrives; openFlashHome sends whatever value is
     * current.
     */
    private var flashId = 0

    /**
     * Overwritten as a side effect each time isMallOpen is read.
     */
    private var mallOpen = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        updateFlashSection()
        requireView().findViewById<ImageView>(R.id.ssx_flash_label).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_hour).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_min).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_count_down_second).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ssx_flash_order_count).setOnClickListener(this)
    }

    /**
     * The mall flag is read once per view creation; when closed, no observers are registered and
     * the section stays hidden for this view.
     */
    private fun updateFlashSection() {
        if (isMallOpen) {
            observeViewModel()
        } else {
            val clFlashSale = requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale)
            clFlashSale.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and
        // registered again on the next onViewCreated.
        viewModel.getFlashData().observe(viewLifecycleOwner, Observer { flashBean ->
            if (flashBean != null) {
                val clFlashSale = requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale)
                clFlashSale.visibility = View.VISIBLE
                // Stored before rendering so clicks after this emission carry the newest id.
                flashId = flashBean.flashId
                renderFlash(flashBean)
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.ssx_rv_flash_goods)
                // A new adapter is set for each emission, replacing the previous list.
                recyclerView.adapter = SSXFlashGoodsAdapter(flashBean.bookShopFlashs)
                return@Observer
            }
            // A null emission hides the whole section.
            val clFlashSale = requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale)
            clFlashSale.visibility = View.GONE
        })
        //付费用户列表
        viewModel.getPaidUserList().observe(viewLifecycleOwner, Observer { list: List<CommodityBuyRecordBean> ->
            if (list.isNotEmpty()) {
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.VISIBLE
                // The flipper is cleared first, so each new list emission replaces the earlier
                // items.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).removeAllViews()
                for (i in list.indices) {
                    val recordBean = list[i]
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.ssx_item_fun_paid_info, null)
                    val imageView = view.findViewById<ImageView>(R.id.iv_item_paid_avatar)
                    val textView = view.findViewById<TextView>(R.id.tv_item_paid_content)
                    val options = RequestOptions().centerCrop().placeholder(R.drawable.ssx_avatar_pla)
                    Glide.with(requireContext()).load(ImageUrlHelper.resolve(recordBean.picUrl)).apply(options).into(imageView)
                    // An unrecognised type leaves goodsType empty, so the line reads without a
                    // category word.
                    val type = recordBean.type
                    var goodsType = ""
                    if ("book" == type) {
                        goodsType = "图书"
                    } else if ("system" == type) {
                        goodsType = "系统班"
                    } else if ("thematic" == type) {
                        goodsType = "专题课"
                    }
                    textView.text = recordBean.commodityTitle
                    val timeStr = TimeAgoFormatter.formatTimeAgo(recordBean.buyTime)
                    val goodsName = "《" + recordBean.commodityTitle + "》"
                    // For type "book" and title "ABC", the text is timeStr followed by "
                    // 购买了图书《ABC》".
                    val spannableStringBuilder = SpannableStringBuilder(timeStr + "  " + "购买了" + goodsType + goodsName)
                    val textForegroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.ssx_flash_book_name))
                    // The span covers the last goodsName.length characters, which is the title
                    // with its brackets; for "ABC" that is the final 5 characters.
                    spannableStringBuilder.setSpan(textForegroundColorSpan, spannableStringBuilder.length - goodsName.length,
                            spannableStringBuilder.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    textView.text = spannableStringBuilder
                    // Each item's listener captures its own recordBean, so a tap sends that
                    // record's comId and type.
                    view.setOnClickListener {
                        val intent = Intent("FLASH_PAID_USER_JUMP_ACTION")
                        val bundle = Bundle()
                        bundle.putLong("PAID_COMMODITY_ID", recordBean.comId)
                        bundle.putString("PAID_COMMODITY_TYPE", recordBean.type)
                        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    }
                    requireView().findViewById<ViewFlipper>(R.id.view_flipper).addView(view)
                }
                // Rotation starts only after all items are added.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).isAutoStart = true
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).startFlipping()
            } else {
                // An empty list only hides the flipper; views from an earlier list stay inside it.
                requireView().findViewById<ViewFlipper>(R.id.view_flipper).visibility = View.GONE
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun renderFlash(flashBean: FlashBean) {
        // The span runs from length - digits - 1 to length - 1, which is the number without the
        // trailing 人. For orderNum 25 the text "今日下单25人" has length 7, so the span is [4, 6) and
        // covers "25".
        val spannableStringBuilder = SpannableStringBuilder("今日下单" + flashBean.orderNum + "人")
        val textForegroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.ssx_flash_count_down))
        spannableStringBuilder.setSpan(textForegroundColorSpan, spannableStringBuilder.length - flashBean.orderNum.toString().length - 1,
                spannableStringBuilder.length - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        requireView().findViewById<TextView>(R.id.ssx_flash_order_count).text = spannableStringBuilder
        val endTime = flashBean.endTime
        val nowTime = System.currentTimeMillis()
        // Cancelled before replacement so two timers never write the same digits after a new
        // emission.
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        // Counts down from endTime - now; if the end time has already passed, Android's
        // CountDownTimer calls onFinish at start with no ticks.
        countDownTimer = object : CountDownTimer(endTime - nowTime, 1000) {
            override fun onTick(l: Long) {
                // Days are folded into hours below, so hours can exceed 24. For l = 90,061,000 ms:
                // day 1, hour 1, min 1, second 1, then hour becomes 25, shown as "25", "01", "01".
                val day = l / (1000 * 60 * 60 * 24)
                var hour = (l - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
                var min = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60)
                var second = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000
                hour += 24 * day
                // Values are padded to two digits; hours of 100 or more show three.
                val hourStr = if (hour < 10) "0$hour" else hour.toString()
                val minStr = if (min < 10) "0$min" else min.toString()
                val secondStr = if (second < 10) "0$second" else second.toString()
                val lastTime = "$hourStr  :  $minStr  :  $secondStr"
                // Safe calls because a tick can fire after the view is gone, in which case nothing
                // is updated.
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_hour)?.text = hourStr
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_min)?.text = minStr
                view?.findViewById<TextView>(R.id.ssx_flash_count_down_second)?.text = secondStr
            }

            // Runs when the countdown reaches zero, or at start if it had no time left.
            override fun onFinish() {
                // Re-reads the mall flag and hides the section if it is now closed; the observers
                // registered for this view stay in place.
                if (view != null && !isMallOpen) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_flash_sale).visibility = View.GONE
                }
            }
        }
        countDownTimer?.start()
    }


    /**
     * Plain accessor over the lazy viewModels delegate.
     */
    private val viewModel: FlashViewModel
        get() = viewModelLazy

    override fun onDestroy() {
        super.onDestroy()
        // In onDestroy the view is normally gone already, so this call usually finds nothing; the
        // timer is cancelled here.
        view?.findViewById<ViewFlipper>(R.id.view_flipper)?.stopFlipping()
        // Stops further onTick and onFinish callbacks once the fragment is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * All five clickable views lead to the same action.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.ssx_flash_label) {
            openFlashHome()
        } else if (viewId == R.id.ssx_flash_count_down_hour) {
            openFlashHome()
        } else if (viewId == R.id.ssx_flash_count_down_min) {
            openFlashHome()
        } else if (viewId == R.id.ssx_flash_count_down_second) {
            openFlashHome()
        } else if (viewId == R.id.ssx_flash_order_count) {
            openFlashHome()
        }
    }

    private fun openFlashHome() {
        val intent = Intent("FLASH_HOME_ACTION")
        val bundle = Bundle()
        // Sends 0 if no flash data has arrived yet.
        bundle.putInt("FLASH_ID", flashId)
        intent.putExtra("FLASH_BUNDLE_NAME", bundle)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Every read queries the online config again. A null or empty value, or "1", counts as open;
     * any other value, such as "0", counts as closed.
     */
    val isMallOpen: Boolean
        get() {
            val status = OnlineConfigManager.getInstance().getString(context, "MALL_OPEN_STATUS")
            mallOpen = TextUtils.isEmpty(status) || status == "1"
            return mallOpen
        }
}
