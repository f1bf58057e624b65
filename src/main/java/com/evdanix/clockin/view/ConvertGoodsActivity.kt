/*
 * Runs the physical-gift redemption screen. onCreate reads the gift id, name and received flag
 * from the launching intent, binds the form fields, and hands the work to ConvertGoodsPresenter,
 * which calls back through the ConvertGoodsView methods below. Submitting passes the raw text of
 * all six fields to saveAddress. When the gift was marked received, loadAddress fills the form
 * from the server, and tapping the loading cover retries that load. The saving spinner, the submit
 * button and the cover change only through those callbacks.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.ConvertGoodsPresenter
import com.evdanix.library.util.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * Redeems a physical gift: the user gives the recipient, phone and postal address; saved, the page
 * closes. A gift already received is opened with the address given before.
 */
class ConvertGoodsActivity : ConvertActivityParent(), ConvertGoodsView {

    private lateinit var presenter: ConvertGoodsPresenter
    private lateinit var nameEt: EditText
    private lateinit var mobileEt: EditText
    private lateinit var provinceEt: EditText
    private lateinit var cityEt: EditText
    private lateinit var areaEt: EditText
    private lateinit var addressEt: EditText
    private lateinit var submitTv: TextView
    private lateinit var savingView: View
    private lateinit var loadingLayout: LoaddingLayout
    /**
     * Stays -1 when the intent carries no gift id; that value reaches the presenter unchanged.
     */
    private var giftId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_goods)
        // The extra keys are the ones ConvertQqActivity defines, so both redemption screens read
        // the same intent layout that start() writes.
        giftId = intent.getLongExtra(ConvertQqActivity.EXTRA_GIFT_ID, -1)
        nameEt = findViewById(R.id.clock_convert_name_et)
        mobileEt = findViewById(R.id.clock_convert_mobile_et)
        provinceEt = findViewById(R.id.clock_convert_province_et)
        cityEt = findViewById(R.id.clock_convert_city_et)
        areaEt = findViewById(R.id.clock_convert_area_et)
        addressEt = findViewById(R.id.clock_convert_address_et)
        submitTv = findViewById(R.id.clock_convert_goods_submit_tv)
        savingView = findViewById(R.id.clock_convert_saving_pb)
        loadingLayout = findViewById(R.id.clock_convert_goods_loading)
        findViewById<TextView>(R.id.clock_convert_gift_name_tv).text = intent.getStringExtra(ConvertQqActivity.EXTRA_GIFT_NAME)
        findViewById<View>(R.id.clock_back_iv).setOnClickListener { finish() }
        // The click listeners read presenter only when tapped, which is after onCreate has
        // assigned it, so registering them before the presenter is built below does not fail.
        submitTv.setOnClickListener {
            presenter.saveAddress(giftId, nameEt.text.toString(), mobileEt.text.toString(), provinceEt.text.toString(),
                cityEt.text.toString(), areaEt.text.toString(), addressEt.text.toString())
        }
        loadingLayout.setOnClickListener { presenter.loadAddress(giftId) }
        presenter = ConvertGoodsPresenter(this)
        // Only a gift received before has an address to load; a new gift opens with an empty form
        // and the cover is never asked to load.
        if (intent.getBooleanExtra(ConvertQqActivity.EXTRA_RECEIVED, false)) {
            presenter.loadAddress(giftId)
        }
    }

    override fun getContext(): Context? = this

    override fun addDisposable(disposable: Disposable) {
        trackDisposable(disposable)
    }

    override fun showLoading() {
        loadingLayout.showLoading()
    }

    override fun hideLoading() {
        loadingLayout.showContent()
    }

    override fun hideLoadingDialog() {
        savingView.visibility = View.GONE
    }

    override fun showSaving() {
        savingView.visibility = View.VISIBLE
    }

    override fun hideSaving() {
        savingView.visibility = View.GONE
    }

    override fun disableSubmit() {
        submitTv.isEnabled = false
    }

    override fun enableSubmit() {
        submitTv.isEnabled = true
    }

    override fun showMessage(resId: Int) {
        ToastUtils.showToast(this, resId)
    }

    override fun showErrorMessage(message: String?) {
        // A null message is shown as an empty toast rather than skipped.
        ToastUtils.showToast(this, message ?: "")
    }

    override fun closePage() {
        // RESULT_OK is set before finish so that a caller waiting for a result can tell the
        // address was saved.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showNoNet() {
        loadingLayout.showNetworkError()
    }

    override fun showError() {
        loadingLayout.showError()
    }

    override fun setUserName(userName: String) {
        nameEt.setText(userName)
    }

    override fun setMobile(mobile: String) {
        mobileEt.setText(mobile)
    }

    override fun setRegion(region: Array<String?>) {
        // getOrNull keeps a short array from throwing: with a two-entry region the province and
        // city are filled and the area field gets null text.
        provinceEt.setText(region.getOrNull(0))
        cityEt.setText(region.getOrNull(1))
        areaEt.setText(region.getOrNull(2))
    }

    override fun setAddress(address: String) {
        addressEt.setText(address)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, giftId: Long, giftName: String?, received: Boolean) {
            val intent = Intent(context, ConvertGoodsActivity::class.java)
            intent.putExtra(ConvertQqActivity.EXTRA_GIFT_ID, giftId)
            intent.putExtra(ConvertQqActivity.EXTRA_GIFT_NAME, giftName)
            intent.putExtra(ConvertQqActivity.EXTRA_RECEIVED, received)
            context.startActivity(intent)
        }
    }
}
