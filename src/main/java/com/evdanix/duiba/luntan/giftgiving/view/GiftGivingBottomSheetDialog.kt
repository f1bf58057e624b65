/*
 * Shows a bottom sheet in which the current user picks a gift and pays for it with points to
 * reward toUserId. On construction it starts two independent requests: the gift list, which fills
 * a ViewPager through GiftPagerAdapter, and the user's point balance, which is kept in integral
 * and shown on screen. The chosen gift lives in the companion's selectedGoods, which
 * ItemClickListener writes and the buy handler reads; the dismiss listener clears it. Tapping buy
 * checks network, balance, selection and cost in turn, then calls getRewardsTopic; success posts
 * GiftGivingSuccessEvent and closes, failure re-arms the button. Every request's Disposable goes
 * into disposables, which is cleared on dismiss.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.ClickListener
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.giftgiving.remote.GiftGivingApi
import com.evdanix.duiba.luntan.giftgiving.remote.GiftGivingApiImpl
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * cancelableOnTouchOutside is applied once in init. onCloseCallback runs on the close button, on
 * dismiss, when the gift list fails to load and after a successful gift.
 */
class GiftGivingBottomSheetDialog(
        mCoxtext: Context,
        val toUserId: Long,
        private var cancelableOnTouchOutside: Boolean = true,
        var onCloseCallback: (() -> Unit)? = null
) : BottomSheetDialog(mCoxtext), DialogInterface.OnDismissListener {

    /**
     * Holds the Disposable of every request this dialog starts: both loads and each purchase
     * attempt.
     */
    var disposables: CompositeDisposable = CompositeDisposable()
        private set
    val giftApi: GiftGivingApi = GiftGivingApiImpl()
    /**
     * Point balance, where -1 means not loaded yet or the load failed. It is set only from
     * UserIntegral.money, and the buy handler stops at the first check while it is -1.
     */
    var integral = -1

    init {
        setCanceledOnTouchOutside(cancelableOnTouchOutside)
        setContentView(LuntanResources.LayoutRes.lt_dialog_gift_giving)
        // Resets the shared selection so the next dialog starts with no gift chosen. Clearing
        // disposables disposes any request still in flight, so its callback does not reach a
        // closed dialog.
        setOnDismissListener {
            selectedGoods = null
            disposables.clear()
            onCloseCallback?.invoke()
        }
        findViewById<IconFontTextView>(LuntanResources.IdRes2.lt_dialog_gift_giving_close_itv)!!.setOnClickListener {
            onCloseCallback?.invoke()
            dismiss()
        }

        setupBuyButton()

        // Neither load waits for the other, and they may finish in either order. The buy handler
        // checks the balance and the selection separately, so it works no matter which response
        // arrives first.
        giftApi.getGoodsList(UserHelper.USERID.toLong(), 1, 0, HttpServer.NO_PAGING_IS_REQUIRED_SIZE,
            object : OnHttpResponseListenner2<List<GoodsDetail>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccsess(result: List<GoodsDetail>?) {
                    onGoodsLoaded(result)
                }

                override fun onFailure(result: List<GoodsDetail>?, throwable: Throwable) {
                    onGoodsLoadFailed(result, throwable)
                }
            }
        )
        giftApi.getUserIntegral(UserHelper.USERID.toLong(),object :OnHttpResponseListenner2<UserIntegral>{
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccsess(result: UserIntegral?) {
                onIntegralLoaded(result)
            }

            override fun onFailure(result: UserIntegral?, throwable: Throwable) {
                onIntegralLoadFailed(result,throwable)
            }

        })

    }

    override fun onDismiss(dialog: DialogInterface?) {
        onCloseCallback?.invoke()
    }

    /**
     * Attaches the buy handler through ClickThrottler. Only the success path removes it, and
     * onGiftFailure calls this again so the user can retry.
     */
    private fun setupBuyButton() {//点击购买
        ClickThrottler.setThrottledClick(
            findViewById<TextView>(LuntanResources.IdRes2.lt_dialog_gift_giving_bt_tv),
            object : ClickListener {
                override fun click(view: View) {
                    if (!NetworkUtils2.isNetworkConnected(context)) {
                        ToastUtils.showToastRes(context, LuntanResources.String.net_error)
                        return
                    }
                    // The checks run in a fixed order and each returns early with its own toast.
                    // Example: with a balance of 50 and a gift costing 80, the first three checks
                    // pass and the cost check rejects the purchase.
                    if (integral <= -1) {
                        Log.e(TAG, " click lt_dialog_gift_giving_bt_tv" + " ,用户积分为：" + integral)
                        ToastUtils.showToastRes(
                            context,
                            LuntanResources.String.lt_gift_giving_get_integral_failure_please_wait_retry
                        )
                        return
                    }

                    // A balance of exactly 0 is reported as not enough points before the selection
                    // is checked, even when nothing is chosen.
                    if (integral == 0) {
                        Log.e(TAG, " click lt_dialog_gift_giving_bt_tv" + " ,用户积分为：" + 0)
                        ToastUtils.showToastRes(
                            context,
                            LuntanResources.String.lt_gift_giving_not_enough_integral
                        )
                        return
                    }

                    if (selectedGoods == null) {
                        Log.e(
                            TAG,
                            " click lt_dialog_gift_giving_bt_tv" + " ,用户积分为：" + integral + " , 当前未选中商品(礼物)"
                        )
                        ToastUtils.showToastRes(
                            context,
                            LuntanResources.String.lt_gift_giving_please_select
                        )
                        return
                    }

                    // The selection's money is compared against the balance loaded when the dialog
                    // opened. Nothing here refreshes the balance.
                    if (integral < selectedGoods!!.money) {
                        Log.e(
                            TAG,
                            " click lt_dialog_gift_giving_bt_tv" + " ,用户积分为：" + integral + " , 选中商品(礼物)所需" + selectedGoods!!.money + "积分，所以不能购买"
                        )
                        ToastUtils.showToastRes(
                            context,
                            LuntanResources.String.lt_gift_giving_not_enough_integral
                        )
                        return
                    }
                    // This value is sent as the gift id and falls back to 0 if selectedGoods is
                    // null at this point.
                    val id: Long = selectedGoods?.run { this.id } ?: 0

                    giftApi.getRewardsTopic(
                        UserHelper.USERID.toLong(),
                        toUserId,
                        id,
                        object : OnHttpResponseListenner2<Int> {
                            override fun onSubscribe(d: Disposable) {
                                disposables.add(d)
                            }

                            override fun onSuccsess(result: Int?) {
                                onGiftSuccess(result)
                            }

                            override fun onFailure(result: Int?, throwable: Throwable) {
                                onGiftFailure(result, throwable)
                            }

                            private fun onGiftSuccess(result: Int?) {
                                EventBus.getDefault().post(GiftGivingSuccessEvent())
                                ToastUtils.showToastRes(
                                    context, LuntanResources.String.lt_gift_giving_success
                                )
                                // Removing the click listener makes further taps do nothing while
                                // the dialog closes.
                                findViewById<TextView>(LuntanResources.IdRes2.lt_dialog_gift_giving_bt_tv)!!.setOnClickListener(
                                    null
                                )
                                Log.e(TAG, " 打赏成功 ")
                                onCloseCallback?.invoke()
                                dismiss()
                            }

                            private fun onGiftFailure(result: Int?, throwable: Throwable) {
                                ToastUtils.showToastRes(
                                    context, LuntanResources.String.lt_gift_giving_failure
                                )
                                // Re-registers the buy handler so the user can try again after the
                                // failure toast.
                                setupBuyButton()
                            }

                        }
                    )
                }
            }
        )
    }

    /**
     * Only a non-null result updates the balance and its label. A null result leaves integral at
     * -1 and the label unchanged.
     */
    private fun onIntegralLoaded(intetral: UserIntegral?) {//加载用户积分
        if(intetral != null) {
            this@GiftGivingBottomSheetDialog.integral = intetral.money
            val giftGivingIntegralTv =
                findViewById<TextView>(LuntanResources.IdRes2.lt_dialog_gift_giving_integral_tv)!!
            giftGivingIntegralTv.text = integral.toString()
        }
    }

    private fun onIntegralLoadFailed(intetral: UserIntegral?, throwable: Throwable?) {//加载用户积分
        val giftGivingIntegralTv =
            findViewById<TextView>(LuntanResources.IdRes2.lt_dialog_gift_giving_integral_tv)!!
        // Shows -1, which matches integral still being -1, so tapping buy shows the retry-later
        // toast.
        giftGivingIntegralTv.text = "-1"
    }
    private fun  onGoodsLoaded(list: List<GoodsDetail>?) {//获取礼物列表
        val viewPager = findViewById<ViewPager>(LuntanResources.IdRes2.lt_dialog_gift_giving_vp)!!
        // A null list becomes an adapter with no data, which reports zero pages.
        val adapter = GiftPagerAdapter(context, list?.toMutableList())
        viewPager.adapter = adapter
    }

    private fun onGoodsLoadFailed(list: List<GoodsDetail>?, throwable: Throwable?) {
        // The toast depends on connectivity: with a connection it says gifts cannot be sent,
        // otherwise it shows a network error. Either way the dialog closes, because there is
        // nothing to pick from.
        if (NetworkUtils2.isNetworkConnected(context))
            ToastUtils.showToast(
                context,
                context.getString(LuntanResources.String.lt_gift_giving_no_can_giving)
            )
        else
            ToastUtils.showToast(context, context.getString(LuntanResources.String.net_error))
        onCloseCallback?.invoke()
        dismiss()
    }



    companion object {
        private const val TAG = "GiftGivingBottomSheetDialog"

        /**
         * Shared by every dialog instance. ItemClickListener sets it on a tap and the buy handler
         * reads it. Only the dismiss listener resets it, which keeps a choice from an earlier
         * dialog out of the next one.
         */
        var selectedGoods: GoodsDetail? = null
    }

}
