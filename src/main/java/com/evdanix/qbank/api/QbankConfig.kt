/*
 * Exposes the current question-bank session (subject id, user info, type, name, login state, app
 * id, channel, app key and environment) as live reads from CommonUtils2 and AppConfig. Nothing is
 * cached: each getter queries storage again with the app context and the current sku id, so values
 * that depend on uid follow whatever uid was last stored.
 */
package com.evdanix.qbank.api

import com.evdanix.config.AppConfig
import com.evdanix.common.CommonUtils2
import com.evdanix.tool_core.helper.AppContext

object QbankConfig {

    /** Callers read the config through "instance" (Kotlin) or INSTANCE (Java). */
    @JvmStatic
    val instance: QbankConfig get() = this

    /** The stored subject id (uid) under the names the screens use. */
    @get:JvmName("userIdValue") @set:JvmName("userIdValue")
    var userId: Long
        get() = uid
        set(value) { uid = value }

    fun getUserId(): Long = uid

    fun setUserId(value: Long) { uid = value }

    fun getSubId(): Long = uid

    fun setUserInfo(value: String) { userInfo = value }

    fun getUserType(): Long = userType.toLong()

    fun getUserName(): String = userName

    fun isLogin(): Boolean = isLogin

    fun getAppId(): Int = appId


    //获取环境
    fun getEnvironment(): String {
        // Any code other than the three listed falls back to "release", the same result as the
        // last listed code.
        return when (AppConfig.getApiEnv()) {
            127474 -> "test"
            193010 -> "rdtest"
            258546 -> "release"
            else -> "release"
        }
    }
    /**
     * The uid is stored per sku id, so a different sku reads and writes a different uid.
     */
    var uid: Long
        get() =
            CommonUtils2.getUid(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()))
        set(value) {
            CommonUtils2.setUid(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), value)
        }
    /**
     * The entry is keyed by sku and the current uid, so setting uid first changes which entry
     * userInfo reads and writes.
     */
    @set:JvmName("userInfoValue")
    var userInfo: String
        get() =
            CommonUtils2.getUserInfo(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), uid).orEmpty()

        set(str) {
            CommonUtils2.setUserInfo(AppContext.getContext(),CommonUtils2.getSkuId(AppContext.getContext()), uid, str)
        }
    /**
     * The sku id is a Long narrowed to Int here, and getUserType widens it back to Long.
     */
    @get:JvmName("userTypeValue")
    val userType: Int
        get() = CommonUtils2.getSkuId(AppContext.getContext()).toInt()

    @get:JvmName("userNameValue")
    val userName:String
        get() = CommonUtils2.getUserName(AppContext.getContext()).orEmpty()

    @get:JvmName("isLoginValue")
    val isLogin:Boolean get() = CommonUtils2.isLogin(AppContext.getContext())

    //获取appid
    @get:JvmName("appIdValue")
    val appId: Int get()=AppConfig.getAppType()

    //获取渠道号
    val channel: String get() = AppConfig.getChannel().orEmpty()

    //获得appKey
    val appKey: String get() = AppConfig.getAppTag().orEmpty()
}
