package com.evdanix.qbank.api

import android.util.Log
import com.evdanix.common.UserSession

object QbankUserInfo {


    val  userId:Long get() =
        UserSession.getUserId()

    val  userName:String get() =
        UserSession.getUserName().orEmpty()

    val  userAccount:String get() =
        UserSession.getUserAccount().orEmpty()

    /**
     * Logs the general VIP flag next to the per-sku flag, but only the per-sku result, keyed by
     * QbankConfig.userType, is returned.
     */
    val UserisVip: Boolean
        get() {
            // Index 2 of the stack trace is taken as the caller's line in the log.
            Log.e(
                "UserInfo",
                "(getUserVip:" + Thread.currentThread().stackTrace[2].lineNumber + ") UserIsVip=" + UserSession.isVip() + "  isSkuVip" + UserSession.isSkuVip(QbankConfig.userType)
            )
            return UserSession.isSkuVip(QbankConfig.userType)
        }
}
