package com.evdanix.clockin.utils

import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.duiba.base_core.http.BaseModle

/**
 * Cache of the clock-in logs already fetched, keyed by month "yyyyMM".
 */
class ClockLogUtils private constructor() {

    /** Starts a clock-in page with an empty cache. */
    fun init() {
        cache.clear()
    }

    /** Drops one month, so its log is fetched again. */
    fun invalidate(monthKey: String) {
        cache.remove(monthKey)
    }

    companion object {
        @JvmStatic
        val cache: MutableMap<String, BaseModle<ClockInLog>> = HashMap()

        private val INSTANCE = ClockLogUtils()

        @JvmStatic
        fun getInstance(): ClockLogUtils = INSTANCE
    }
}
