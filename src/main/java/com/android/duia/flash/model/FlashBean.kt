/*
 * Holds one flash entry's ids, time fields and goods list, each defaulting to zero or empty.
 */
package com.android.duia.flash.model

data class FlashBean(
        var orderNum: Int = 0,
        var flashId: Int = 0,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var systemDate:Long = 0,
        var bookShopFlashs: ArrayList<FlashGoodsBean> = arrayListOf())
