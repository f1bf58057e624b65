/*
 * Adapts an RxJava observer for the acquired-awards request to the callback listener: the
 * subscription handle is passed on first, a successful response yields only its resInfo payload,
 * and a failure yields the throwable.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.disposables.Disposable

internal class AcquiredAwardObserver(private val listener: OnHttpResponseListenner2<List<AcquiredAward>>) : ApiObserver<BaseModle<List<AcquiredAward>>>() {

    override fun onSubscribe(d: Disposable) {
        listener.onSubscribe(d)
    }

    override fun onSuccess(baseModule: BaseModle<List<AcquiredAward>>) {
        handleSuccess(baseModule)
    }

    override fun onFailure(result: BaseModle<List<AcquiredAward>>?, e: Throwable) {
        handleError(result, e)
    }

    override fun onComplete() {

    }

    /**
     * Unwraps the response so the listener never sees the BaseModle envelope.
     */
    fun handleSuccess(baseModule: BaseModle<List<AcquiredAward>>) {
        listener.onSuccsess(baseModule.resInfo)
    }

    fun handleError(result: BaseModle<List<AcquiredAward>>?, e: Throwable) {
        listener.onFailure(null, e)
    }
}
