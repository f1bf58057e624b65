/*
 * Contract a view implements so callers can get its Context, report errors and show or hide
 * loading.
 */
package com.evdanix.duiba.duiabang_core

import android.content.Context

interface BaseView {
    fun getContext2(): Context

    fun showError(e: Throwable)
    //网络错误
    fun showNetworkError(t: Throwable)

    fun showLoadError(e: Throwable)

    fun showLoading()

    fun hideLoading()
}
