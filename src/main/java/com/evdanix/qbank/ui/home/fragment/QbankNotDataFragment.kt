/*
 * Shows the empty-data layout and nothing else: it reads no arguments, creates no view model and
 * sets no listeners, so each other override is empty, returns null or calls the base class.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankNotDataFragment : QbankBaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_not_data2
    }


    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?) {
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
