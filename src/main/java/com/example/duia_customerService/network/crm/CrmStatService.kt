/*
 * Builds signed tracking events for the customer-service chat and posts them asynchronously. Each
 * public upload method packs the chat id and the selected option ids into an extend-param object.
 * It then hands that object to a private builder. The builder gathers device fields read once at
 * initialization and per-call user fields, and signs the sorted fields with a salted MD5. It then
 * serializes everything to JSON, Base64-encodes it and enqueues the request.
 */
package com.example.duia_customerService.network.crm

import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evdanix.config.AppConfig
import com.evdanix.user.UserSession
import com.evdanix.signature.MD5
import com.evdanix.signature.SignatureUtils
import com.evdanix.xntongji.HttpServer
import com.evdanix.xntongji.ResponseBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CrmStatService {
    private val isDebug: Boolean
    private val appType: Int
    private val deviceId: String
    private val channel: String
    private val imei: String
    /**
     * wx and cplanner are only ever assigned "-1" in this object, so every event sends -1 for
     * them.
     */
    private var wx: String = "-1"
    private var cplanner: String = "-1"
    private val version : String

    /**
     * Runs once, on first access to the object, so appType, channel, deviceId, the debug flag and
     * version are snapshots and later AppConfig changes are not seen; imei comes from the same
     * getDeviceId source as deviceId.
     */
    init{
        appType = AppConfig.getAppType()
        wx = "-1"
        cplanner = "-1"
        channel = AppConfig.getChannel()
        deviceId = AppConfig.getDeviceId()
        isDebug = AppConfig.isDebug()
        imei = AppConfig.getDeviceId()
        version = AppConfig.getVersion()
    }


    /**
     * Per-call id: the MD5 of the device id followed by the current epoch millis, e.g. device
     * "abc" at 1234 hashes "abc1234"; two calls in the same millisecond get the same value.
     */
    private fun getSerialNumber(): String {
        val deviceId = AppConfig.getDeviceId()
        val currentTimeMillis = System.currentTimeMillis()
        val sb = StringBuilder()
        sb.append(deviceId).append(currentTimeMillis)
        return MD5.GetMD5Code(sb.toString())
    }

    private fun getUserId(): String {
        return "" + UserSession.getUserId()
    }

    private fun getMobile(): String {
        return UserSession.getMobile()
    }

    /**
     * Sends an econsult event with consultation type 6; option ids are joined with commas, so [3,
     * 7] becomes "3,7" and an empty list becomes "".
     */
    fun uploadChatInfoConsultation(sku: Int, scene: String, position: String, chatId: String, optionIds: MutableList<Int>) {
        val extendParam = ConsultationExtendParam(6, chatId, optionIds.joinToString(","))
        consultation(sku, scene, position, "econsult", extendParam)
    }

    /**
     * Sends an rfinish event; its extend param has no type field, and the register path also signs
     * and sends cplanner.
     */
    fun uploadChatInfoRegister(sku: Int, scene: String, position: String, chatId: String, optionIds: MutableList<Int>) {
        val extendParam = RegisterExtendParam(chatId, optionIds.joinToString(","))
        register(sku, scene, position, "rfinish", extendParam)
    }

    /**
     * Builds and posts one consultation event; extendParam, when given, is added to the JSON after
     * signing, so it is not covered by the signature.
     */
    private fun consultation(skuCode: Int, scene: String, position: String, action: String, extendParam: ConsultationExtendParam?) {
        val params = ArrayList<SignatureUtils.Param>()
        params.add(SignatureUtils.Param("skuCode", skuCode.toString()))
        params.add(SignatureUtils.Param("scene", scene))
        params.add(SignatureUtils.Param("position", position))
        params.add(SignatureUtils.Param("action", action))
        params.add(SignatureUtils.Param("serialNumber", getSerialNumber()))
        params.add(SignatureUtils.Param("userId", getUserId()))
        params.add(SignatureUtils.Param("mobile", getMobile()))
        params.add(SignatureUtils.Param("wx", wx))
        params.add(SignatureUtils.Param("appType", appType.toString()))
        params.add(SignatureUtils.Param("platform", "1"))
        params.add(SignatureUtils.Param("channel", channel))
        params.add(SignatureUtils.Param("deviceId", deviceId))
        params.add(SignatureUtils.Param("debug", isDebug.toString()))
        params.add(SignatureUtils.Param("idfaOrImei", imei))
        // version is sent and signed only when non-empty, so the signed string changes shape with
        // it.
        if(!version.isNullOrEmpty()){
            params.add(SignatureUtils.Param("version", version))
        }
        // Signing depends on this order: keys compare case-sensitively by character, giving
        // action, appType, channel, debug, deviceId, idfaOrImei, mobile, platform, position,
        // scene, serialNumber, skuCode, userId, version, wx.
        params.sortWith(Comparator { lhs, rhs -> lhs.key.compareTo(rhs.key) })


        // 签名：按 key 排序后的参数拼接并加盐，取 MD5
        val sb = StringBuilder()
        // Produces key=value pairs joined by '&', e.g. "action=econsult&appType=2&..."; values are
        // used raw, with no URL encoding.
        for (param in params) {
            sb.append(param.key).append("=").append(param.value).append("&")
        }
        // Drops the trailing '&'; at least fourteen params are always present, so the builder is
        // never empty here.
        sb.deleteCharAt(sb.length - 1)

        // The salt is appended directly after the last value, with no separator.
        sb.append("SIGNATURE_SALT_PLACEHOLDER")

        // Added after sorting and hashing, so the signature entry comes last and is not part of
        // its own input.
        params.add(SignatureUtils.Param("signature", MD5.GetMD5Code(sb.toString())))

        val jsonObject = JSONObject()
        for (param in params) {
            jsonObject.put(param.key, param.value)
        }

        // fastjson writes the data class as a nested JSON object under extendParam.
        if (extendParam != null) {
            jsonObject.put("extendParam", extendParam)
        }

        val track = JSON.toJSONString(jsonObject)
        // NO_WRAP keeps the Base64 free of line breaks, which would be invalid inside this JSON
        // string literal; Base64 text holds no quotes or backslashes, so it needs no escaping.
        val newString = "{\"track\":\"" + Base64.encodeToString(track.toByteArray(), Base64.NO_WRAP) + "\"}"

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newString)

        // enqueue runs the call on OkHttp's background threads and returns at once; both callbacks
        // are empty, so callers never learn the outcome.
        HttpServer.getHttp().consultation(body).enqueue(object : Callback<ResponseBean> {
            override fun onResponse(call: Call<ResponseBean>, response: Response<ResponseBean>) {

            }

            override fun onFailure(call: Call<ResponseBean>, t: Throwable) {

            }
        })
    }


    /**
     * Same flow as consultation, but it adds cplanner to the signed fields and uses a different
     * endpoint and body shape.
     */
    private fun register(skuCode: Int, scene: String, position: String, action: String, extendParam: RegisterExtendParam?) {
        val params = ArrayList<SignatureUtils.Param>()
        params.add(SignatureUtils.Param("skuCode", skuCode.toString()))
        params.add(SignatureUtils.Param("scene", scene))
        params.add(SignatureUtils.Param("position", position))
        params.add(SignatureUtils.Param("action", action))
        params.add(SignatureUtils.Param("serialNumber", getSerialNumber()))
        params.add(SignatureUtils.Param("userId", getUserId()))
        params.add(SignatureUtils.Param("mobile", getMobile()))
        params.add(SignatureUtils.Param("wx", wx))
        params.add(SignatureUtils.Param("cplanner", cplanner))
        params.add(SignatureUtils.Param("appType", appType.toString()))
        params.add(SignatureUtils.Param("platform", "1"))
        params.add(SignatureUtils.Param("channel", channel))
        params.add(SignatureUtils.Param("deviceId", deviceId))
        params.add(SignatureUtils.Param("debug", isDebug.toString()))
        params.add(SignatureUtils.Param("idfaOrImei", imei))
        if(!version.isNullOrEmpty()){
            params.add(SignatureUtils.Param("version", version))
        }
        params.sortWith(Comparator { lhs, rhs -> lhs.key.compareTo(rhs.key) })


        // 签名：按 key 排序后的参数拼接并加盐，取 MD5
        val sb = StringBuilder()
        for (param in params) {
            if (param.key == "extendParam") {
                break
            }
            sb.append(param.key).append("=").append(param.value).append("&")
        }
        sb.deleteCharAt(sb.length - 1)

        sb.append("SIGNATURE_SALT_PLACEHOLDER")

        params.add(SignatureUtils.Param("signature", MD5.GetMD5Code(sb.toString())))

        val jsonObject = JSONObject()
        for (param in params) {
            jsonObject.put(param.key, param.value)
        }

        if (extendParam != null) {
            jsonObject.put("extendParam", extendParam)
        }

        val track = JSON.toJSONString(jsonObject)
        // With the "rfinish" action that uploadChatInfoRegister passes, the check below does not
        // match, so the body is the bare Base64 text sent under a JSON content type.
        var newString = Base64.encodeToString(track.toByteArray(), Base64.NO_WRAP)

        // 仅这两个 action 以 {"track": ...} 包装，其余直接发送 Base64 文本
        if (action == "register" || action == "rfinishAfter") {
            newString = "{\"track\":\"$newString\"}"
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), newString)

        // Fire-and-forget, like the consultation call: both callbacks ignore the result.
        HttpServer.getHttp().register(body).enqueue(object : Callback<ResponseBean> {
            override fun onResponse(call: Call<ResponseBean>, response: Response<ResponseBean>) {

            }

            override fun onFailure(call: Call<ResponseBean>, t: Throwable) {

            }
        })
    }
}
