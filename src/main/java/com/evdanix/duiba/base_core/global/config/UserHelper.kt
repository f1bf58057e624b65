/*
 * Gathers user-session values and login navigation. USERID, PASSWORD and USER_IS_SKUVIP read
 * UserSession on every access, and the VIP check uses the current SKU id. The other helpers build
 * login intents and format user identifiers with fallbacks.
 */
package com.evdanix.duiba.base_core.global.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.evdanix.user.UserSession
import com.evdanix.xn.QbankInitializer
import duia.duiaapp.login.core.manager.LoginManager
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import org.jetbrains.anko.bundleOf
import kotlin.properties.Delegates

object UserHelper {
    var USERID: Int = -1
        get() = UserSession.getUserId().toInt()
        set(value) {
            field = value
        }

    var PASSWORD: String = ""
        get() = UserSession.getPassword()
        set(value) {
            field = value
        }

    var USER_IS_SKUVIP: Boolean = false
        get() = UserSession.isSkuVip(SkuHelper.SKU_ID_CURRENT.toLong())
        set(value) {
            field = value
        }
    //ocr
    var OCR_ALLOW = false
    /**
     * Reading before assignment throws IllegalStateException.
     */
    var POST_PERSON_UID: Long by Delegates.notNull<Long>()

    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other") {
        // Passes a null bundle, so the full overload creates an empty one.
        startDuiaLoginActivity(context, crmScene, crmPosition, null)
    }

    /**
     * 启动登录页
     *
     * @param context          上下文
     * @param crmScene         渠道
     * @param crmPosition      入口
     * @param loginExtraBundle 登录页所需参数
     */
    fun startDuiaLoginActivity(context: Context, crmScene: String = "other", crmPosition: String = "r_other", loginExtraBundle: Bundle? = null) {
        val intent = Intent(context, LoginActivity::class.java)
        if (context !is Activity)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val extraBundle = loginExtraBundle ?: bundleOf()
        // If either value is the default, both are reset: scene "exam" with position "r_other" is
        // sent as other and r_other.
        if ("other" == crmScene || "r_other" == crmPosition) {
            extraBundle.putString("scene", "other")
            extraBundle.putString("position", "r_other")
        } else {
            extraBundle.putString("scene", crmScene)
            extraBundle.putString("position", crmPosition)
        }
        extraBundle.putInt("sku", SkuHelper.SKU_ID_CURRENT)
        // A caller-supplied bundle is modified in place and sent whole under the "scheme" extra.
        intent.putExtra("scheme", extraBundle)
        context.startActivity(intent)
    }

    fun getUserWeiXin(): String {
        var weiXin = LoginManager.weiXinId()
        // A null or empty id becomes "-1".
        if (TextUtils.isEmpty(weiXin)) {
            weiXin = "-1"
        }
        return weiXin
    }

    fun getMeChatUserId(context: Context, userId: Int, skuId: Int): String {
        // Example: userId 0 and skuId 5 give the QbankInitializer prefix plus "5"; userId 12 and
        // skuId 5 give "512".
        return if (userId <= 0) {
            QbankInitializer.getPrefix(context) + skuId
        } else "" + skuId + userId
    }

    fun getCRMUserId(): String {
        // USERID 0 maps to "-1"; any other value, negatives included, becomes its decimal string.
        return if (UserHelper.USERID == 0) "-1" else "" + UserHelper.USERID
    }
}
