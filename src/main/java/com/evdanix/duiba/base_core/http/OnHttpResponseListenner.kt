/*
 * HTTP callback: onSuccsess gets a nullable result, and onFailure gets the result and the error.
 */
package com.evdanix.duiba.base_core.http

interface OnHttpResponseListenner<T> {
    fun onSuccsess(t: T?)

    fun onFailure(t: T?, throwable: Throwable)
}
