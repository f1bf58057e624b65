package com.evdanix.clockin.utils

/**
 * The time the clock-in pages count from.
 */
class ClockDateHelper private constructor() {

    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        private val INSTANCE = ClockDateHelper()

        @JvmStatic
        fun getInstance(): ClockDateHelper = INSTANCE
    }
}
