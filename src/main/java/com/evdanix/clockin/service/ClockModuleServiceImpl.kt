/*
 * Implements the clock-in module entry points: launching the clock-in screen and deciding whether
 * to queue a clock-in reminder dialog. All state lives in the companion object, so every instance
 * shares it. requestDisposable marks a dialog-info request in flight, and dialogQueued marks a
 * ClockDialogFragment handed to PuwManager. checkShowClockDialog requests the info through
 * ClockInRepository, and ClockDialogCallback records the subscription, applies the show rules and
 * queues the fragment. startClockIn removes that queued fragment and clears dialogQueued, so a
 * later check may queue a new one.
 */
package com.evdanix.clockin.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardPreferenceStore
import com.evdanix.clockin.api2.ClockInRepository
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.view.ClockDialogFragment
import com.evdanix.clockin.view.ClockInActivity
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.evdanix.puwmanager.PuwManager
import com.evdanix.puwmanager.PuwPriority
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

class ClockModuleServiceImpl : ClockModuleService {

    companion object {
        /**
         * Set in onSubscribe; while it is set and not disposed, checkShowClockDialog skips new
         * requests.
         */
        var requestDisposable: Disposable? = null
        /**
         * Set once the dialog is queued; within this class only startClockIn clears it.
         */
        var dialogQueued = false
        var clickListener: View.OnClickListener? = null
            private set
        var indexListener:ClockModuleService.IndexCallback? = null
            private set
        var textListener:ClockModuleService.TextCallback? = null
            private set
        var actionCallback:ClockModuleService.ActionCallback? = null
            private set
    }

    override fun startClockIn(context: Context?) {
        // Requires a positive user id and a network connection; either failure shows a toast and
        // stops.
        if (UserHelper.USERID <= 0) {
            ToastUtils.showToast(context, R.string.clock_please_login_retry)
            return
        }
        if (!NetworkUtils2.isNetworkConnected(context)) {
            ToastUtils.showToast(context, R.string.clock_please_check_network)
            return
        }
        if (context != null) {
            val clockIntent = Intent(context.applicationContext, ClockInActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(clockIntent)
            // Removes the pending reminder using the same tag it was queued with.
            PuwManager.getInstance().removeDialogFragment2("com.evdanix.clockin.view.ClockDialogFragment", true)
            dialogQueued = false
        }
    }

    /**
     * Three guards run in order: not logged in, a request already in flight, a dialog already
     * queued. Each one logs and returns.
     */
    override fun checkShowClockDialog(manager: FragmentManager?) {
        val userId = UserHelper.USERID
        if (userId <= 0) {
            Log.d("ClockModuleServiceImpl", "checkShowClockDialog() 未登录")
            return
        }
        if (requestDisposable != null && !requestDisposable!!.isDisposed) {
            Log.d("ClockModuleServiceImpl", "checkShowClockDialog() 正在执行的获取打卡弹窗数据的接口")
            return
        }
        if (dialogQueued) {
            Log.d("ClockModuleServiceImpl", "checkShowClockDialog() 打卡弹窗在弹窗管理器的队列里，还未显示出来或正在显示")
            return
        }
        val callback = ClockDialogCallback(manager)
        // Passes the current SKU id, the user id, the value 1 and a callback bound to this
        // FragmentManager.
        ClockInRepository().requestClockDialog(SkuHelper.SKU_ID_CURRENT, userId, 1, callback)
    }

    class ClockDialogCallback(private val manager: FragmentManager?) : OnHttpResponseListenner2<BaseModle<ClockDialogInfo>> {
        override fun onSuccsess(result: BaseModle<ClockDialogInfo>?) {
            handleClockDialogInfo(result)
        }

        override fun onFailure(result: BaseModle<ClockDialogInfo>?, throwable: Throwable) {
            handleRequestError(result, throwable)
        }

        override fun onSubscribe(disposable: Disposable) {
            requestDisposable = disposable
        }

        private fun handleClockDialogInfo(modle: BaseModle<ClockDialogInfo>?) {
            val clockDialogInfo = modle?.resInfo
            if (clockDialogInfo != null) {
                // The dialog is skipped when today is already clocked in, when there is no gift or
                // its limitDays is 0 or less, or when the stored last-dialog date equals today.
                if (clockDialogInfo.status == ClockDialogInfo.STATUS_TODAY_ALREADY_CLOCK) {
                    Log.d("ClockModuleServiceImpl", "今日已打卡 故不弹窗")
                    return
                }
                val gift = clockDialogInfo.gift
                val hasReachGoalNotObtained = (gift != null) && (gift.limitDays > 0)
                if (!hasReachGoalNotObtained) {
                    Log.d("ClockModuleServiceImpl", "没有达到奖励目标或已获取到了所有奖励 故不弹窗")
                    return
                }
                val preferenceStore = AwardPreferenceStore()
                // Today's date is taken from the server-supplied curTime as a year-month-day
                // string and compared with the stored date.
                val todayDate = SimpleDateFormat("yyyy-MM-dd").format(clockDialogInfo.curTime)
                if (preferenceStore.getLastCreateDialogDate() == todayDate) {//今日是否已经显示过弹窗
                    Log.d("ClockModuleServiceImpl", "今日已显示过弹窗")
                    return
                }
                val continueDays = clockDialogInfo.continueNum
                val allDays = clockDialogInfo.allNum
                val dialogFragment =
                    ClockDialogFragment.newInstance(continueDays, allDays, gift?.limitDays ?: 0, clockDialogInfo.curTime)
                // Priority is one below the NEW_USER_FULI value; the tag matches the one
                // startClockIn removes.
                PuwManager.getInstance().addDialogFragment(manager, dialogFragment, "com.evdanix.clockin.view.ClockDialogFragment", PuwPriority.NEW_USER_FULI.getmPriority() - 1)
                dialogQueued = true
            }
            // Releasing the subscription lets a later check issue a new request.
            requestDisposable?.dispose()
            requestDisposable = null
        }

        private fun handleRequestError(modle: BaseModle<ClockDialogInfo>?, t: Throwable) {
            // A failed request releases the subscription the same way, so the next check can
            // retry.
            requestDisposable?.dispose()
            requestDisposable = null
        }
    }


    /**
     * The listeners are stored in companion fields, so they are shared across all instances.
     */
    override fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun setIndexListener(listener: ClockModuleService.IndexCallback?) {
        indexListener = listener
    }

    override fun setTextListener(listener: ClockModuleService.TextCallback?) {
        textListener = listener
    }

}
