/*
 * Shows a paper title with two choices, then opens either the answer screen in browse mode or the
 * type introduction screen, and closes itself. initView looks up the views, bindListeners wires
 * their clicks, and initData fills the title from the launching intent's QBANK_PAPER_NAME extra.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

//选择预览或做题
class QbankYaTiSeleteActivity : QbankBaseActivity() {

    private var ivFinish: ImageView? = null
    private var tvTitle: TextView? = null
    private var llPreview: LinearLayout? = null
    private var llExam: LinearLayout? = null
    override fun getLayoutId(): Int = QbankResources.LayoutRes.activity_qbank_ya_ti_selete

    override fun initView(view: View?) {
        ivFinish = findViewById(QbankResources.IdRes2.qbank_yati_iv_finish)
        tvTitle = findViewById(QbankResources.IdRes2.qbank_yati_tv_title)
        llPreview = findViewById(QbankResources.IdRes2.qbank_yati_cl_preview)
        llExam = findViewById(QbankResources.IdRes2.qbank_yati_cl_exam)
    }

    override fun bindListeners() {
        // Each button handles only the first click in any two-second window, so a fast double tap
        // cannot start the next screen twice. The !! calls throw if initView has not assigned the
        // views.
        RxView.clicks(ivFinish!!).throttleFirst(2, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
            override fun accept(`object`: Any?) {
                finish()
            }
        })
        RxView.clicks(llPreview!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            launchPage(true)
        }
        RxView.clicks(llExam!!).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            launchPage(false)
        }
    }

    /**
     * Reuses this activity's own intent, so every extra it was launched with, such as the paper
     * name, goes on to the next screen. Only the browse path adds QBANK_IS_BROWSE = true.
     */
    private fun launchPage(data: Boolean) {
        if (data) {
            intent.setClass(this@QbankYaTiSeleteActivity, QbankAnswerActivity::class.java)
            intent.putExtra("QBANK_IS_BROWSE", data)
        } else {
            intent.setClass(this@QbankYaTiSeleteActivity, QbankTypeIntroductionActivity::class.java)
        }
        startActivity(intent)
        // Finishing removes this chooser, so pressing Back on the next screen skips it.
        finish()
    }


    override fun parseIntent(intent: Bundle?) {
    }

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initData() {
        val title = intent.getStringExtra("QBANK_PAPER_NAME")
        tvTitle?.text = title
    }


}
