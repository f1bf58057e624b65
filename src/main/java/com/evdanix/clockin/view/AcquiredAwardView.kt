/*
 * Callbacks through which the gift-list presenter registers its requests, switches the screen's
 * loading, empty and error states, and delivers the gifts.
 */
package com.evdanix.clockin.view

import com.evdanix.clockin.entity.AcquiredAward
import io.reactivex.disposables.Disposable

/**
 * The acquired-gift list, as AcquiredAwardPresenter drives it.
 */
interface AcquiredAwardView {
    fun addDisposable(disposable: Disposable)
    fun showLoading()
    fun showContent()
    fun showNoData()
    fun showNoNetwork()
    fun showError()
    fun showAcquiredAwards(awards: List<AcquiredAward>)
}
