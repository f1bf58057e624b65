package com.evdanix.qbank.utils

/**
 * Formats a score or percentage for display (missing class, written from its callers: the special
 * list's share of the exam, the mock rank lists' scores): a whole number without decimals, anything
 * else with one decimal.
 */
object GradeFormatter {
    @JvmStatic
    fun format(value: Double): String {
        return if (value == Math.floor(value) && !value.isInfinite()) {
            value.toLong().toString()
        } else {
            String.format(java.util.Locale.US, "%.1f", value)
        }
    }

    @JvmStatic
    fun formatGrade(value: Double): String = format(value)
}
