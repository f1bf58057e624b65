package com.evdanix.duiba.luntan.voiceplay.entity

/** Share text of the radio player (/appShare/findCommonShareList). */
class CommandShareInfo {
    var txTitle: String? = null
    var txContent: String? = null
}
