/*
 * Keeps the attached view from onAttach until onDetach. onDetach disposes every subscription in
 * the shared CompositeDisposable and clears the view, and a disposed composite disposes anything
 * added to it later at once.
 */
package com.example.duia_customerService.base

import io.reactivex.disposables.CompositeDisposable

open class BasicPresenter<V : IView>(val compositeDisposable: CompositeDisposable) : IPresenter<V> {
    var mAttachedView: V? = null

    override fun onAttach(view: V) {
        mAttachedView = view
    }

    override fun onDetach() {
        compositeDisposable.dispose()
        mAttachedView = null
    }
}
