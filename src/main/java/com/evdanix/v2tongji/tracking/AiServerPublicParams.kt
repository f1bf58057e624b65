/*
 * Holds the shared public fields attached to each tracking report: app and SKU identity, install
 * channel, where and on which page the event happened, device and user ids, version, serial number
 * and a build flag. Every field is mutable and nullable except platform, fixed at 1 for Android,
 * and debug, which defaults to false.
 */
package com.evdanix.v2tongji.tracking

import org.json.JSONObject

class AiServerPublicParams {
    //当前apptype对应的skuCode
    var skuCode: Int? = null
    //当前apptype
    var appType: Int? = null
    //平台，android为1
    val platform = 1
    //安装渠道
    var channel: String? = null
    //场景
    var scene: String? = null
    //位置
    var position: String? = null
    //开始埋点的当前页面
    var action: String? = null
    //扩展参数
    var extendParam: JSONObject? = null
    // IMEI 或 IDFA
    var idfaOrImei: String? = null
    // 设备唯一标识
    var deviceId: String? = null
    // 版本号
    var version: String? = null
    // 流水号
    var serialNumber: String? = null
    // 是否为非release包
    var debug = false
    // 用户id
    var userId: String? = null

    /**
     * Builds a readable dump for logging; the label keeps the spelling AiServerPublicParmas.
     */
    override fun toString(): String {
        return "AiServerPublicParmas(skuCode=$skuCode, appType=$appType, platform=$platform, channel=$channel, " +
                "scene=$scene, position=$position, action=$action, deviceId=$deviceId, serialNumber=$serialNumber, " +
                "userId=$userId, idfaOrImei=$idfaOrImei, debug=$debug, extendParam=$extendParam)"
    }

}
