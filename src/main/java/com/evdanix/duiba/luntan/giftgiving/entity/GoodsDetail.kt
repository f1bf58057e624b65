package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * A gift or medal of the points shop (goods/g-list): price in points, picture, and whether the
 * user has bought it (1).
 */
class GoodsDetail {
    var id: Long = 0
    var goodsName: String? = null
    var imgUrl: String? = null
    var money: Int = 0
    var isBuy: Int = 0
}
