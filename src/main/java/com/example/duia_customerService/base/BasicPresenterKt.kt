/*
 * Extension that registers a Disposable in a CompositeDisposable, so disposing the composite also
 * disposes it.
 */
@file:JvmName("BasicPresenterKt")

package com.example.duia_customerService.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
