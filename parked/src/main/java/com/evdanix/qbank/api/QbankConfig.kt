package com.evdanix.qbank.api

import com.evdanix.common.AppConfig
import com.evdanix.common.CommonUtils2
import com.evdanix.qbank.utils.AppContext

object QbankConfig {


    //获取环境
    fun getEnvironment(): String {
        // Any env code not matched below also maps to "release", so an unrecognised value never
        // yields an empty environment name.
        return when (AppConfig.getApiEnv()) {
            127474 -> "test"
            193010 -> "rdtest"
            258546 -> "release"
            else -> "release"
        }
    }
    /**
     * Stored per sku: the getter and setter both key on the current sku id, so changing sku
     * switches which uid is read.
     */
    var uid: Long
        get() =
            CommonUtils2.getUid(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()))
        set(value) {
            CommonUtils2.setUid(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), value)
        }
    /**
     * Keyed by sku and by the current uid, so it must be read after uid is set; a missing value
     * becomes "".
     */
    var userInfo: String
        get() =
            CommonUtils2.getUserInfo(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), uid).orEmpty()

        set(str) {
            CommonUtils2.setUserInfo(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), uid, str)
        }
    /**
     * The sku id narrowed to Int; QbankUserInfo passes this to the per-sku VIP check.
     */
    val userType: Int
        get() = CommonUtils2.getSkuId(AppContext.getContext()).toInt()

    val userName:String
        get() = CommonUtils2.getUserName(AppContext.getContext()).orEmpty()

    val isLogin:Boolean get() = CommonUtils2.isLogin(AppContext.getContext())

    //获取appid
    val appId: Int get()=AppConfig.getAppId()

    //获取渠道号
    val channel: String get() = AppConfig.getChannel().orEmpty()

    //获得appKey
    val appKey: String get() = AppConfig.getAppKey().orEmpty()
}
