/*
 * A callback that receives one result, which may be null, when work ends.
 */
package com.evdanix.duiba.base_core.http

interface OnCompleteListenner<T> {
    fun onComplete(t: T?)
}
