/*
 * Reads the logged-in user's id, name, account and VIP state from UserSession on every access,
 * using empty strings when the name or account is null. VIP status is checked against the sku that
 * QbankConfig.userType returns, and each check logs both the general and the sku VIP flags.
 */
package com.evdanix.qbank.api

import android.util.Log
import com.evdanix.user.UserSession

object QbankUserInfo {

    /** Callers read the user through "instance" (Kotlin) or INSTANCE (Java). */
    @JvmStatic
    val instance: QbankUserInfo get() = this

    fun getUserId(): Long = userId

    fun getUserName(): String = userName

    fun getUserAccount(): String = userAccount

    /** VIP of the current sku (UserisVip). */
    @JvmStatic
    fun isVipUser(): Boolean = UserisVip

    /**
     * JvmName keeps this property's getter from clashing with the isVipUser() function on the JVM.
     */
    @get:JvmName("isVipUserValue")
    val isVipUser: Boolean get() = UserisVip


    @get:JvmName("userIdValue")
    val  userId:Long get() =
        UserSession.getUserId()

    @get:JvmName("userNameValue")
    val  userName:String get() =
        UserSession.getUserName().orEmpty()

    @get:JvmName("userAccountValue")
    val  userAccount:String get() =
        UserSession.getUserAccount().orEmpty()

    val UserisVip: Boolean
        get() {
            // Every VIP read logs at error level with a stack frame's line number, and it queries
            // isSkuVip once for the log and again for the result.
            Log.e(
                "UserInfo",
                "(getUserVip:" + Thread.currentThread().stackTrace[2].lineNumber + ") UserIsVip=" + UserSession.isVip() + "  isSkuVip" + UserSession.isSkuVip(QbankConfig.userType.toLong())
            )
            return UserSession.isSkuVip(QbankConfig.userType.toLong())
        }
}
