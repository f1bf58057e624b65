/*
 * Calls update every periodMs on the main thread until the returned Disposable is disposed; the
 * first call comes after one full period, and errors are only logged.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @return Rx句柄, 用于dispose
 */
fun scheduleRepeating(periodMs: Long, update: () -> Unit): Disposable {
    return Observable.interval(periodMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({update()}, { Log.e("ProgressTimer", it.message) })
}
