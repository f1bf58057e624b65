/*
 * Holds contact details and a delivery address; only area may be null.
 */
package com.evdanix.clockin.entity

class ConvertedAward {
    var username = ""
    var mobile = ""
    var qq = ""
    var province = ""
    var city = ""
    var area: String? = ""
    var address = ""
}
