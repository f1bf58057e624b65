/*
 * Holds a share card's cover, id, English and Chinese sentences, and mynum.
 */
package com.evdanix.clockin.entity

class ClockShare {
    var cover: String? = null
    var id: Int = 0
    var enSentence: String? = null
    var zhSentence: String? = null
    var mynum: Int = 0
}
