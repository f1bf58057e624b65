package com.evdanix.clockin.view

import io.reactivex.disposables.Disposable

/**
 * The daily clock-in popup as ClockInPresenter drives it.
 */
interface ClockDialogView {
    fun showLoading()
    fun addDisposable(disposable: Disposable)
    fun showClockInFailure(message: String?)
    fun onClockInSuccess()
}
