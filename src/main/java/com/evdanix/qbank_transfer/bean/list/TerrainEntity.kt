/*
 * Holds one city entry with a numeric code, an optional name and a selection flag.
 */
package com.evdanix.qbank_transfer.bean.list

class TerrainEntity {

    /**
     * cityCode : 0
     * cityName :
     * IsSelect : false
     */

    var cityCode: Int = 0
    /**
     * Null until setCityName runs, so getCityName may return null.
     */
    private var cityName: String? = null
    private var isSelecte: Boolean = false

    fun getCityName(): String? {
        return cityName
    }

    fun setCityName(cityName: String) {
        this.cityName = cityName
    }

    fun setIsSelect(isSelecte: Boolean) {
        this.isSelecte = isSelecte
    }

    fun getIsSelect(): Boolean {
        return isSelecte
    }
}
