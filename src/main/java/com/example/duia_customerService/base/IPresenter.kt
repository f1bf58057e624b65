/*
 * A presenter bound to one view between onAttach and onDetach.
 */
package com.example.duia_customerService.base

interface IPresenter<V : IView> {
    fun onAttach(view: V)

    fun onDetach()
}
