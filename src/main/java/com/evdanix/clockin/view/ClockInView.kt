package com.evdanix.clockin.view

import io.reactivex.disposables.Disposable

/**
 * The gift screen that takes a QQ number to claim a gift, as ClockInPresenter2 drives it.
 */
interface ClockInView {
    fun addDisposable(disposable: Disposable)
    fun showLoading()
    fun setButtonEnabled(enabled: Boolean)
    fun setSaveEnabled(enabled: Boolean)
    fun showMessage(resId: Int)
    fun showAwardLoading()
    fun hideAwardLoading()
    fun setAwardVisible(visible: Boolean)
    fun showQq(qq: String)
    fun showNoNet()
    fun showError()
}
