/*
 * Hosts a single QbankHomeFragment in fl_layout. It forwards the "data" subject list from the
 * intent as the fragment's arguments.
 */
package com.evdanix.qbank.ui.home

import android.os.Bundle
import android.view.View
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel

class QbankHomeNActivity : QbankBaseActivity() {

    private var homeFragment: QbankHomeFragment? = null

    override fun getLayoutId(): Int {
        return QbankResources.LayoutRes.nqbank_activity_home_n
    }

    override fun initView(view: View?) {
        homeFragment = QbankHomeFragment()
        val arr = intent.getSerializableExtra("data") as ArrayList<*>?
        val bundle = Bundle()
        // Arguments are set only for a non-null, non-empty list; otherwise the fragment starts
        // with none.
        if (null != arr && arr.size > 0) {
            bundle.putSerializable(
                "data",
                arr as java.io.Serializable?
            )
            homeFragment?.let {
                it.arguments = bundle
            }
        }

        // homeFragment is non-null here because it was assigned at the top of initView.
        supportFragmentManager.beginTransaction().replace(QbankResources.IdRes2.fl_layout, homeFragment!!).commit()
    }

    override fun onRelease() {
    }

    override fun initData(savedInstanceSaved: Bundle?) {
    }

    override fun setListeners() {
    }

    override fun createViewModel(): QbankBaseViewModel {
        // This view model is constructed directly rather than through ViewModelProviders.
        return QbankBaseViewModel()
    }
}
