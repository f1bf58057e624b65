/*
 * Same two outcomes as OnHttpResponseListenner, plus onSubscribe, which hands over the RxJava
 * Disposable.
 */
package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

interface OnHttpResponseListenner2<T> {
    fun onSubscribe(disposable: Disposable)

    fun onSuccsess(t: T?)

    fun onFailure(t: T?, throwable: Throwable)
}
