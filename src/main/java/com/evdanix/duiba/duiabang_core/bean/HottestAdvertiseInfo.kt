package com.evdanix.duiba.duiabang_core.bean

/**
 * The forum home's ad banner.
 */
class HottestAdvertiseInfo {
    var adImgUrl: String? = null
}
