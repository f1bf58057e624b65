/*
 * Shows a fixed-size popup asking about a first exam, with yes and no buttons. Either button
 * dismisses the popup, logs a Umeng event and sends a startup record in which every profile field
 * is "-1" except the first-exam answer. Dismissing the popup also fades the host Activity window's
 * alpha back up to 1.
 */
package com.evdanix.ssx.lib_common.ui.guide

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.evdanix.ssx.lib_common.R
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.bean.XnTongjiStartBean
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.ssx.lib_common.utils.SsxPreferences
import com.evdanix.xntongji.XnTongjiCall
import com.umeng.analytics.MobclickAgent

/**
 * 询问是否首次参加考试的引导弹窗
 */
class GuideIsFirstPopupWindow @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PopupWindow(context, attrs, defStyleAttr) {
    private lateinit var popupView: View
    private var screenWidth: Int = 0
    /**
     * Set by casting the constructor context, so this popup can only be built with an Activity;
     * any other Context throws ClassCastException.
     */
    private lateinit var activity: Activity

    /**
     * The order matters here: initWindow reads activity and popupView, which are lateinit and are
     * only assigned in initView.
     */
    init {
        initView(context)
        initWindow()
    }

    private fun initView(context: Context) {
        activity = context as Activity
        popupView = LayoutInflater.from(context).inflate(R.layout.ssx_popup_guide_is_first, null)
        val yesButton = popupView.findViewById<TextView>(R.id.tv_yes)
        val noButton = popupView.findViewById<TextView>(R.id.tv_no)

        yesButton.setOnClickListener { reportChoice("是") }
        noButton.setOnClickListener { reportChoice("否") }
    }

    private fun reportChoice(choice: String) {
        dismiss()
        MobclickAgent.onEvent(activity, if (choice == "是") "YES_button" else "NO_buttion")
        val bean = XnTongjiStartBean()
        bean.gender = "-1"
        bean.age_group = "-1"
        bean.occupation = "-1"
        bean.provinces = "-1"
        bean.city = "-1"
        bean.zone = "-1"
        bean.town = "-1"
        // A tap on 是 sends 1 and any other choice sends 2, stored as a string.
        val isFirstChooseSchool = if (choice == "是") 1 else 2
        bean.is_first_examination = "" + isFirstChooseSchool
        // Reports the current SKU, the tap time in epoch milliseconds and the user id, each passed
        // as a string.
        XnTongjiCall.startup(
                activity,
                SsxPreferences.getCurrentSku(activity),
                "" + System.currentTimeMillis(),
                "" + SsxLoginHelper.getUserId(),
                bean
        )
    }

    private fun initWindow() {
        // On API 21 and above the real display width is read, which includes system decoration
        // areas; older versions fall back to the width from the resource metrics.
        screenWidth = if (Build.VERSION.SDK_INT >= 21) {
            val outMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(outMetrics)
            outMetrics.widthPixels
        } else {
            activity.resources.displayMetrics.widthPixels
        }


        contentView = popupView
        animationStyle = R.style.GuidePopAnimStyle
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(0x00000FFF))
        width = screenWidth - DensityUtils.dip2px(30f)
        height = DensityUtils.dip2px(233f)
        setOnDismissListener {
            val window = activity.window
            val lp = window.attributes
            // Each dismissal animates the Activity window alpha from 0.6 to 1 over 650 ms, writing
            // the same attributes object back to the window on every frame.
            val animator = ValueAnimator.ofFloat(0.6f, 1f).setDuration(650)
            animator.addUpdateListener { animator ->
                lp.alpha = animator.animatedValue as Float
                activity.window.attributes = lp
            }
            animator.start()
        }
    }
}
