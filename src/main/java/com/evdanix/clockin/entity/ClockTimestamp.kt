package com.evdanix.clockin.entity

/**
 * Server time (ms) from common/getTimestamp.
 */
class ClockTimestamp {
    var timestamp: Long = 0
}
