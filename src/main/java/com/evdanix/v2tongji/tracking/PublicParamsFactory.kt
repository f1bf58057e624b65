/*
 * Builds an AiServerPublicParams from global app helpers and flattens it into a sorted map of
 * strings. createParams delegates to createSceneParams with the fixed scene "other" and position
 * "flexible". createSceneParams fills every field from SkuHelper, AppTypeHelper, ChannelHelper,
 * XnTongjiUtils, UserHelper and the build level, and getAppVersionName supplies the version.
 * toParamMap takes the result, including a null one, and returns string values keyed by field
 * name.
 */
package com.evdanix.v2tongji.tracking

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.xntongji.XnTongjiUtils
import java.util.TreeMap

class PublicParamsFactory {
    companion object {
        fun createParams(action: String, serialNumber: String?): AiServerPublicParams? {
            return createSceneParams(action,"other","flexible",serialNumber)
        }

        /**
         * 创建公共参数params
         */
        fun createSceneParams(action: String, aiServerPublicParmasScene:String,aiServerPublicParmasPosition:String, serialNumber: String?): AiServerPublicParams? {
            try {
                val aiServerPublicParmas = AiServerPublicParams()
                aiServerPublicParmas.skuCode = SkuHelper.SKU_ID_CURRENT
                aiServerPublicParmas.appType = AppTypeHelper.APP_TYPE
                var channel = ChannelHelper().getChannel(ApplicationHelper.mAppContext)
                // Only in the release API environment is a channel reported as "debug" replaced by
                // "wandoujia". Any other channel, a null channel, or any other environment passes
                // through unchanged.
                if (channel != null && ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE && channel == "debug") {
                    channel = "wandoujia"
                }
                aiServerPublicParmas.channel = channel
                aiServerPublicParmas.scene = aiServerPublicParmasScene
                aiServerPublicParmas.position = aiServerPublicParmasPosition
                aiServerPublicParmas.action = action
                aiServerPublicParmas.deviceId = XnTongjiUtils.getDeciceId(ApplicationHelper.mAppContext)
                aiServerPublicParmas.serialNumber = serialNumber
                aiServerPublicParmas.userId = UserHelper.getCRMUserId()
                aiServerPublicParmas.idfaOrImei = XnTongjiUtils.getIMEI(ApplicationHelper.mAppContext)
                aiServerPublicParmas.version = getAppVersionName(ApplicationHelper.mAppContext)
                // debug is true for every APK level except the release level.
                aiServerPublicParmas.debug = ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE
                aiServerPublicParmas.extendParam = null
                return aiServerPublicParmas
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun toParamMap(params: AiServerPublicParams?): MutableMap<String, String> {
            // The TreeMap with natural string order keeps keys sorted alphabetically, e.g. action
            // before appType before channel. A null params gives an empty map.
            val result : MutableMap<String, String> = TreeMap<String, String>(Comparator { o1, o2 -> o1.compareTo(o2) })
            params?.apply {
                // toString on a null Int gives the text "null", while null String fields below
                // become empty strings. extendParam is never copied into the map.
                result["skuCode"] = skuCode.toString()
                result["appType"] = appType.toString()
                result["platform"] = platform.toString()
                result["channel"] = channel ?: ""
                result["scene"] = scene ?: ""
                result["position"] = position ?: ""
                result["action"] = action ?: ""
                result["deviceId"] = deviceId ?: ""
                result["serialNumber"] = serialNumber ?: ""
                result["userId"] = userId ?: ""
                result["idfaOrImei"] = idfaOrImei ?: ""
                result["version"] = version ?: ""
                result["debug"] = debug.toString()
            }

            return result
        }

        /**
         * 得到当前app的版本名字
         */
        fun getAppVersionName(context: Context): String {
            var packageManager: PackageManager? = null
            var packageInfo: PackageInfo? = null
            // Returned unchanged if the package lookup throws NameNotFoundException.
            var versionName = "1.0.0"
            packageManager = context.packageManager
            try {
                packageInfo = packageManager!!.getPackageInfo(context.packageName, 0)
                versionName = packageInfo!!.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }

    }
}
