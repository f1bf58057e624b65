package com.evdanix.duiba.luntan.sendtopic.entity

/** Answer of /phone/sendVerifyCode and /phone/checkVerifyCode. */
class getVerifyCode {
    var code: String? = null
}
