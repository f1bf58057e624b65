/*
 * Holds one purchase record: the buyer name, the purchase time, a picture URL, the commodity id, a
 * type and a title.
 */
package com.android.duia.flash.model

data class CommodityBuyRecordBean(var username: String,
                                  var buyTime: Long,
                                  var picUrl: String,
                                  var comId: Long,
                                  var type: String,
                                  var commodityTitle: String)
