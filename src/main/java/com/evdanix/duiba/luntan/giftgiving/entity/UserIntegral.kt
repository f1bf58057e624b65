package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * Points balance of a user; only money is read by the gift dialog, which copies it into its own
 * integral field and shows it.
 */
class UserIntegral {
    /**
     * mobile : null
     * mobileStatus : 0
     * picUrl : null
     * personBkg : 1
     * email : null
     * medal : null
     * vip : 0
     * money : 0
     */
    var id: Long = 0
    var username: String? = null
    var mobile: String? = null
    var mobileStatus: Int = 0
    var picUrl: String? = null
    var personBkg: String? = null
    var email: String? = null
    var medal: String? = null
    var vip: Int = 0
    /**
     * Used as the user's point balance; the dialog compares it against a gift's money price before
     * allowing a purchase.
     */
    var money: Int = 0

}
