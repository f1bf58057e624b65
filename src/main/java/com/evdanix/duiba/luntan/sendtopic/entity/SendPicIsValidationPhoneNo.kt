package com.evdanix.duiba.luntan.sendtopic.entity

/** duiba/g-gp: whether the group asks for a verified phone before pictures (validateMobile 1). */
class SendPicIsValidationPhoneNo {
    var validateMobile: Int = 0
}
