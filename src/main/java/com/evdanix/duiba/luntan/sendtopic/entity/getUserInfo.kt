package com.evdanix.duiba.luntan.sendtopic.entity

/** /users/getUserInfo of the class server: mobileConfirm 1 when the phone number is verified. */
class getUserInfo {
    var mobile: String? = null
    var mobileConfirm: Int = 0
}
