package com.evdanix.videotransfer.callback

/**
 * Callback for the transfer step: a failure is reported through onError, and otherwise onResult
 * says whether to retry.
 */
interface VideoTransferCallback{

    /**
     * @param throwable 找不到接口的异常
     */
    abstract fun onError(   throwable:Throwable)

    /**
     * @param isRetry true,需要重试,false,不需要重试
     */
    abstract fun onResult(isRetry: Boolean)
}
