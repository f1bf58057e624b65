/*
 * Starts a load with an optional no-argument callback that defaults to null.
 */
package com.evdanix.duiba.duiabang_core

interface VoidStartLoadCallback {
    fun startLoad(callback: (() -> Unit)? = null)
}
