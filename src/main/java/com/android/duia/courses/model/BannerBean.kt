/*
 * Holds one banner record that Gson fills from JSON, with each field bound by @SerializedName to
 * the key of the same name. Number fields start at 0, and text fields start at null, except
 * typeContent.
 */
package com.android.duia.courses.model

import com.google.gson.annotations.SerializedName

/**
 * @desc ：课程/分类 Banner bean
 */

class BannerBean {

    @SerializedName("id")
    var id: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("image")
    var image: String? = null
    @SerializedName("publishType")
    var publishType: Int = 0
    /**
     * publishTime, endTime and createTime are Long, so timestamp values beyond the Int range still
     * fit.
     */
    @SerializedName("publishTime")
    var publishTime: Long = 0
    @SerializedName("endTime")
    var endTime: Long = 0
    @SerializedName("position")
    var position: Int = 0
    @SerializedName("order")
    var order: Int = 0
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("appType")
    var appType: Int = 0
    @SerializedName("typeContent")
    var typeContent: String = ""
    @SerializedName("sku")
    var sku: Int = 0
    @SerializedName("creator")
    var creator: Int = 0
    @SerializedName("createTime")
    var createTime: Long = 0

}
