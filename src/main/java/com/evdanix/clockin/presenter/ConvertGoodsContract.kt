/*
 * Declares the presenter calls for a physical-goods prize form: saving a delivery address and
 * reloading it.
 */
package com.evdanix.clockin.presenter

interface ConvertGoodsContract {

    /**
     * 保存实体商品的地址
     */
    fun saveAddress(id: Long, userName: String, mobile: String, province: String, city: String, area: String, address: String)

    /**
     * 请求用户之前填写过的收件信息
     */
    fun loadAddress(id: Long)

}
