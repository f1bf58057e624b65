package com.evdanix.duiba.luntan.util

/**
 * Counts on the topic rows: up to 9999 as they are, above that in units of ten thousand with one
 * decimal ("1.2万"); nothing (null) shows 0.
 */
class CountFormatter {

    fun format(count: Number?): String {
        val value = count?.toLong() ?: 0L
        if (value < 10000) {
            return value.toString()
        }
        val tenThousands = value / 1000 / 10.0
        return String.format("%.1f万", tenThousands)
    }

    fun formatCount(count: Int): String = format(count)
}
