/*
 * Wraps an optional payload, and getData returns resInfo unchanged.
 */
package com.android.duia.flash.model

data class OrderBaseModel<T>(var resInfo: T? = null) {
    fun getData(): T? = resInfo
}
