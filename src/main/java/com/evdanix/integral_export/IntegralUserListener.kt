/*
 * Callback that reports a user's sign status code, or a failure.
 */
package com.evdanix.integral_export

interface IntegralUserListener {
    fun onSuccess(userSignStatus: Int)
    fun onError()
}
