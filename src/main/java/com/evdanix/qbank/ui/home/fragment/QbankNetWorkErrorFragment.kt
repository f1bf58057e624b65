/*
 * Shows a network-error page whose underlined retry text passes taps to a
 * QbankNetWorkRetryListener taken from the fragment arguments under the key "listener". The caller
 * builds the page through newInstance with a bundle that holds that listener. initView then reads
 * the listener and wires the click, and no view model is created.
 */
package com.evdanix.qbank.ui.home.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.listener.QbankNetWorkRetryListener

class QbankNetWorkErrorFragment : QbankBaseFragment() {

    var retryListener: QbankNetWorkRetryListener? = null
        private set

    lateinit var retryTextView: TextView

    /**
     * Called on an existing instance, yet it returns a separate new fragment that carries the
     * bundle as its arguments.
     */
    fun newInstance(bundle: Bundle): QbankNetWorkErrorFragment {
        val fragment = QbankNetWorkErrorFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_net_error_data2
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?) {
        if (arguments != null) {
            // A listener read back from saved state is null; then, as with no arguments at all,
            // taps do nothing until the home page replaces this page.
            retryListener = arguments!!.getParcelable("listener")
        }
        retryTextView = view!!.findViewById(R.id.qbank_status_retry)
        // The assignment replaces the view's other paint flags, leaving underline as the only one.
        retryTextView.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        retryTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no listener set, the tap is ignored.
                if (retryListener != null) {
                    retryListener!!.onRetry()
                }
            }

        })
    }

    override fun createViewModel(): QbankBaseViewModel? {
        return null
    }

    override fun initListener() {
    }

    override fun initObserver() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
