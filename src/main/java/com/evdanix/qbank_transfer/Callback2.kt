/*
 * Two-step callback: onResult receives a T value; onComplete carries no value.
 */
package com.evdanix.qbank_transfer

interface Callback2<T> {
    fun onResult(result: T)
    fun onComplete()
}
