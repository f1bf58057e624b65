/*
 * Callbacks the share presenter uses to switch the loading, content, empty and error states and to
 * hand over the share data, which may be null. getActivity returns the host activity or null.
 */
package com.evdanix.clockin.view

import android.app.Activity
import com.evdanix.clockin.entity.ClockShare
import io.reactivex.disposables.Disposable

/**
 * The clock-in share card as ClockSharePresenter drives it.
 */
interface ClockShareView {
    fun showLoading()
    fun hideLoading()
    fun showContent()
    fun showError()
    fun showNetworkError()
    fun showShareInfo(share: ClockShare?)
    fun onEmpty()
    fun addDisposable(disposable: Disposable)
    fun getActivity(): Activity?
}
