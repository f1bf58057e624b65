/*
 * Starts a load; the optional callback, null by default, takes a T.
 */
package com.evdanix.duiba.duiabang_core

interface StartLoadCallback<T> {
    fun startLoad(callback: ((T) -> Unit)? = null)
}
