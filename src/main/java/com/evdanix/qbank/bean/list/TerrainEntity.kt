/*
 * Holds one area entry, a numeric code, a nullable name and a selected flag, with name and flag
 * reached only through the functions below.
 */
package com.evdanix.qbank.bean.list

/**
 * 包名: com.evdanix.qbank.bean.list
 * <p>
 * 类描述: 地区实体
 */
class TerrainEntity {

    /**
     * 地区代码
     */
    var cityCode:Int = 0
    /**
     * 地区名
     */
    private var cityName:String?= null
    /**
     * 判断是否选中
     */
    private var isSelecte:Boolean= false

    fun getCityName(): String? = cityName

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean = isSelecte

}
