/*
 * Extension functions that run an Observable's upstream on the IO scheduler and deliver items on
 * the Android main thread.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers():Observable<T>{
    return this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
}

/**
 * [RxJava Observable]生命周期处理扩展函数
 */
fun <T> Observable<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity): Observable<T>{
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
}
