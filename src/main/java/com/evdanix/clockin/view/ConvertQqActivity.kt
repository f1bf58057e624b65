/*
 * Runs the screen for a gift delivered by contact, with ClockInPresenter2 behind the ClockInView
 * callbacks. onCreate reads the gift extras, shows the logged-in phone, and wires submit to send
 * the gift id with the typed QQ number. For a gift received before, loadAward fetches the stored
 * number, and showQq fills it in, locks the field and reveals the award block. The loading cover
 * shows load progress and errors and retries loadAward when tapped; the submit button shows the
 * saving state.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.ClockInPresenter2
import com.evdanix.library.util.ToastUtils
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.disposables.Disposable

/**
 * Redeems a gift that is sent by contact (booklet, course): the user gives a QQ number, which is
 * submitted with the logged-in phone. A gift already received shows the QQ number given before.
 */
class ConvertQqActivity : ConvertActivityParent(), ClockInView {

    private lateinit var presenter: ClockInPresenter2
    private lateinit var awardLayout: View
    private lateinit var qqEt: EditText
    private lateinit var savedTv: TextView
    private lateinit var submitTv: TextView
    private lateinit var loadingLayout: LoaddingLayout
    /**
     * Stays -1 when the intent has no gift id; both presenter calls receive it as is.
     */
    private var giftId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_qq)
        giftId = intent.getLongExtra(EXTRA_GIFT_ID, -1)
        awardLayout = findViewById(R.id.clock_convert_qq_award_ll)
        qqEt = findViewById(R.id.clock_convert_qq_et)
        savedTv = findViewById(R.id.clock_convert_qq_saved_tv)
        submitTv = findViewById(R.id.clock_convert_qq_submit_tv)
        loadingLayout = findViewById(R.id.clock_convert_qq_loading)
        findViewById<TextView>(R.id.clock_convert_gift_name_tv).text = intent.getStringExtra(EXTRA_GIFT_NAME)
        // The mobile comes from the login manager; a missing instance, user info or mobile puts an
        // empty string into the phone format.
        findViewById<TextView>(R.id.clock_convert_phone_tv).text =
            getString(R.string.clock_convert_phone_format, UserInfoHelper.getInstance()?.userInfo?.mobile ?: "")
        findViewById<View>(R.id.clock_back_iv).setOnClickListener { finish() }
        submitTv.setOnClickListener { presenter.saveClockIn(giftId, qqEt.text.toString()) }
        loadingLayout.setOnClickListener { presenter.loadAward(giftId) }
        presenter = ClockInPresenter2(this)
        if (intent.getBooleanExtra(EXTRA_RECEIVED, false)) {
            presenter.loadAward(giftId)
        }
    }

    override fun addDisposable(disposable: Disposable) {
        trackDisposable(disposable)
    }

    override fun showLoading() {
        // Saving is shown through the button text alone; setButtonEnabled(true) puts the normal
        // label back.
        submitTv.setText(R.string.clock_convert_submitting)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        submitTv.isEnabled = enabled
        // Disabling keeps whatever label is showing, so a button disabled during a save still
        // reads as submitting.
        if (enabled) submitTv.setText(R.string.clock_convert_submit)
    }

    /** Saved: the number is kept as submitted and can't be changed here. */
    override fun setSaveEnabled(enabled: Boolean) {
        savedTv.visibility = if (enabled) View.VISIBLE else View.GONE
        submitTv.visibility = if (enabled) View.GONE else View.VISIBLE
        qqEt.isEnabled = !enabled
    }

    override fun showMessage(resId: Int) {
        ToastUtils.showToast(this, resId)
    }

    override fun showAwardLoading() {
        loadingLayout.showLoading()
    }

    override fun hideAwardLoading() {
        loadingLayout.showContent()
    }

    override fun setAwardVisible(visible: Boolean) {
        awardLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Goes through setSaveEnabled(true), so the stored number is shown read-only, with the saved
     * label in place of the submit button.
     */
    override fun showQq(qq: String) {
        qqEt.setText(qq)
        setSaveEnabled(true)
        setAwardVisible(true)
    }

    override fun showNoNet() {
        loadingLayout.showNetworkError()
    }

    override fun showError() {
        loadingLayout.showError()
    }

    companion object {
        /**
         * These keys are shared with ConvertGoodsActivity, which reads and writes its extras under
         * the same names.
         */
        const val EXTRA_GIFT_ID = "giftId"
        const val EXTRA_GIFT_NAME = "giftName"
        /** The gift was received before: its entered details are loaded. */
        const val EXTRA_RECEIVED = "received"

        @JvmStatic
        fun start(context: Context, giftId: Long, giftName: String?, received: Boolean) {
            val intent = Intent(context, ConvertQqActivity::class.java)
            intent.putExtra(EXTRA_GIFT_ID, giftId)
            intent.putExtra(EXTRA_GIFT_NAME, giftName)
            intent.putExtra(EXTRA_RECEIVED, received)
            context.startActivity(intent)
        }
    }
}
