package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Sent to the phone verification panel: code 1 asks it to show itself and start.
 */
class VerifyNotify {
    var code: Int = 0
}
