/*
 * Shows an intro screen for fast training once per subject and user. The flag key joins
 * "fasttrain", the config's user id and the logged-in user's id. When the flag is already stored,
 * initData skips the intro and launches training at once. Otherwise the start button saves the
 * flag and then launches. The back frame closes the screen.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankFastTrainActivity : QbankBaseActivity() {
    /**
     * This screen uses no view model.
     */
    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return QbankResources.LayoutRes.nqbank_activity_fasttrain;
    }

    override fun initView(view: View?) {

    }

    override fun initData(savedInstanceSaved: Bundle?) {
        // Example: config id 5 and user id 42 give the key "fasttrain542".
        val boolean = SPUtils.getInstance("qbank-setting")
                .getBoolean("fasttrain" + QbankConfig.instance.getUserId() + QbankUserInfo.instance.getUserId(), false);
        if (boolean) {
            startFastTrain()
        }
    }

    private fun startFastTrain() {
        // The paper id is the config's user id as a string. finish then removes this screen once
        // training is launched.
        QbankLauncher(baseContext, 12, -1)
                .setPaperId(QbankConfig.instance.getUserId().toString())
                .launch()
        finish()
    }

    override fun setListeners() {
        findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_fast_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
        findViewById<TextView>(QbankResources.IdRes2.qbank_tv_fast_start).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The flag is written before launching, so the next visit skips the intro.
                SPUtils.getInstance("qbank-setting").put("fasttrain" + QbankConfig.instance.getUserId() + QbankUserInfo.instance.getUserId(), true);
                startFastTrain()
            }
        })
    }

    override fun onRelease() {

    }
}
