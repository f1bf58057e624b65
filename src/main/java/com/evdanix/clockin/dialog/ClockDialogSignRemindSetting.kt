/*
 * Shows a reminder dialog that the user can only close or use to jump to this app's system
 * notification settings. onCreateView sets its width ratio and cancel rules, inflates the layout
 * and wires the two text buttons. The go button runs goNotifySetting, which tries to open settings
 * and then dismisses the dialog.
 */
package com.evdanix.clockin.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R

@SuppressLint("ValidFragment")
class ClockDialogSignRemindSetting : ClockBaseDialog(){
    lateinit var mIKnowTv : TextView
    lateinit var mGoTv : TextView
    lateinit var mInflateView : View

    override fun onCreateView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        setWidthRatio(0.8f)
        // Outside touches and the back key cannot close the dialog, so only the two buttons can.
        setCancelOnTouchOutside(false)
        setCancelOnBack(false)
        // inflater is asserted non-null, so a null inflater throws before any view is built.
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_notify_setting,container,false)
        mGoTv = mInflateView.findViewById(R.id.clock_go_setting_notify_tv)
        mIKnowTv = mInflateView.findViewById(R.id.clock_i_know_tv)
        mIKnowTv?.setOnClickListener {
            dismiss()
        }
        mGoTv.setOnClickListener {
            goNotifySetting()
        }
        return mInflateView
    }

    private fun goNotifySetting() {
        openAppNotificationSettings()
        // The dialog closes whether the launch succeeded or fell back to the details page.
        dismiss()
    }

    private fun openAppNotificationSettings() {
        // Any exception while starting the intent, such as no activity handling the action, drops
        // to the app details page.
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getAppPackageName())
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, Utils.getApp().applicationInfo.uid)
            // The package name and uid are sent again under plain string keys, next to the
            // Settings extras.
            intent.putExtra("app_package", AppUtils.getAppPackageName())
            intent.putExtra("app_uid", Utils.getApp().applicationInfo.uid)
            startActivity(intent)
        } catch (e: Exception) {
            // fall back to the app's details settings page
            AppUtils.launchAppDetailsSettings()
        }
    }

}
