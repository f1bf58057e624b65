package com.evdanix.clockin.entity

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * A gift that is earned after limitDays clock-in days; progress tells whether the user's progress
 * towards it counts and how far it is (present, in hundredths of a percent: 10000 = reached).
 */
class TargetAward {
    var giftId: Long = -1
    var giftImg: String? = null
    var giftName: String? = null
    var giftType: Int = -1
    var limitDays: Int = 0
    var progress: Progress? = null

    class Progress {
        val isEnableProgress = AtomicBoolean(false)
        val present = AtomicInteger(0)
    }
}
