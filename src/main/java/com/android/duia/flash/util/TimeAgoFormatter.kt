/*
 * Turns a millisecond timestamp into a Chinese relative-time label by taking the whole seconds
 * elapsed until now and matching them against ranges.
 */
package com.android.duia.flash.util

object TimeAgoFormatter {

    // 将毫秒时间戳转换为相对时间描述
    fun formatTimeAgo(timestamp: Long): String {
        val nowTime = System.currentTimeMillis()
        // 计算时间差值（秒）
        val timeGap = (nowTime - timestamp) / 1000

        println("timeGap: $timeGap")

        // The first matching range wins, largest first. For example, 4 days gives 近期, 2 days gives
        // 2天前 and 20 minutes gives 刚刚. A future timestamp gives a negative gap, so -5 shows as
        // -5秒前.
        return when {
            timeGap > 31536000 -> "${timeGap / 31536000}年前"  // 超过一年
            timeGap > 2592000 -> "${timeGap / 2592000}个月前"  // 超过一个月
            timeGap > 3600 * 24 * 7 -> "${timeGap / (3600 * 24)}天前"  // 超过一周
            timeGap > 3600 * 24 * 3 -> "近期"  // 超过3天
            timeGap > 3600 * 24 -> "${timeGap / (3600 * 24)}天前"  // 超过一天
            timeGap > 3600 -> "${timeGap / 3600}小时前"  // 超过一小时
            timeGap > 15 * 60 -> "刚刚"  // 超过15分钟
            timeGap > 60 -> "${timeGap / 60}分钟前"  // 超过60秒
            else -> "${timeGap % 60}秒前"  // 60秒钟以内
        }
    }
}
