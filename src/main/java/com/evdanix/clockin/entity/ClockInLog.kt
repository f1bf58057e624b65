package com.evdanix.clockin.entity

/**
 * Clock-in log of one month: the times (ms) of the days the user clocked in.
 */
class ClockInLog {
    var data: MutableList<Long>? = null
}
