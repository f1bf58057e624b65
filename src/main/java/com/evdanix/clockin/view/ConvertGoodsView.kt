/*
 * Declares the callbacks ConvertGoodsPresenter uses to drive the address screen: the context and
 * disposable tracking it needs, the load cover, the saving spinner and submit-button states,
 * toasts, closing the page, and filling the form from a stored address.
 */
package com.evdanix.clockin.view

import android.content.Context
import io.reactivex.disposables.Disposable

/**
 * The physical-gift screen that takes a postal address, as ConvertGoodsPresenter drives it.
 */
interface ConvertGoodsView {
    fun getContext(): Context?
    fun addDisposable(disposable: Disposable)
    fun showLoading()
    fun hideLoading()
    fun hideLoadingDialog()
    fun showSaving()
    fun hideSaving()
    fun disableSubmit()
    fun enableSubmit()
    fun showMessage(resId: Int)
    fun showErrorMessage(message: String?)
    fun closePage()
    fun showNoNet()
    fun showError()
    fun setUserName(userName: String)
    fun setMobile(mobile: String)
    fun setRegion(region: Array<String?>)
    fun setAddress(address: String)
}
