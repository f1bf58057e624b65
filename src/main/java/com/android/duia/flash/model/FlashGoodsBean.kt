/*
 * Describes one goods entry's prices, counts and sale status. Every field has a default, and
 * Serializable lets Java serialization write it.
 */
package com.android.duia.flash.model

import java.io.Serializable

data class FlashGoodsBean(
        var commodityId: Int = 0,
        var coverUrl: String? = null,
        var costPrice: Double = 0.0,
        var originalPrice: Double = 0.0,
        var name: String? = null,
        var panicType: Int = 0,
        var saleProgress: String? = null,
        var panicLimitNumbers: Int = 0,
        var commodityNum: Int = 0,
        var sellOutStatus: Int = 0) : Serializable
