package com.android.duia.courses.calendar

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Counts a tap of the courses tab under an event id in the app's analytics.
 */
object CourseStatistics {
    @JvmStatic
    fun track(context: Context?, eventId: String) {
        context?.let { MobclickAgent.onEvent(it, eventId) }
    }
}
