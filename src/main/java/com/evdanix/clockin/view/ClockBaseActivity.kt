package com.evdanix.clockin.view

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the clock-in screens: requests started by the screen are disposed when it is destroyed.
 */
open class ClockBaseActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    fun trackDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
