/*
 * Contract for a listener: accept a Boolean result callback and report a tag.
 */
package com.evdanix.qbank_transfer.init

import com.evdanix.qbank_transfer.Callback2

interface QbankInitListener {
    /**
     * 设置回调
     */
    fun setResultCallback(callBack : Callback2<Boolean>)

    /**
     * 接口标识
     */
    fun getTag(): String
}
