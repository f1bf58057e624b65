/*
 * Wraps a single private SharedPreferences file used for course data. Each call looks the file up
 * again, so helpers can be called in any order from any Context.
 */
package com.android.duia.courses.calendar

import android.content.Context

class SpHelper {
    companion object {
        /**
         * All helpers read and write this one file, so keys must be unique across callers.
         */
        private const val COURSE_SP_NAME = "SSX_COURSE_PRF"

        @JvmStatic
        fun putLong(context: Context, key: String, value: Long) {
            context.getSharedPreferences(
                COURSE_SP_NAME,
                Context.MODE_PRIVATE
            ).edit().putLong(key, value).apply()
        }

        @JvmStatic
        fun putBoolean(context: Context, key: String, value: Boolean) {
            context.getSharedPreferences(
                COURSE_SP_NAME,
                Context.MODE_PRIVATE
            ).edit().putBoolean(key, value).apply()
        }

        @JvmStatic
        fun putStringSet(context: Context, key: String, stringSet: Set<String>) {
            context.getSharedPreferences(
                COURSE_SP_NAME,
                Context.MODE_PRIVATE
            ).edit().putStringSet(key, stringSet).apply()
        }

        @JvmStatic
        fun getLong(context: Context, key: String): Long {
            return context
                .getSharedPreferences(COURSE_SP_NAME, Context.MODE_PRIVATE)
                .getLong(key, 0)
        }

        @JvmStatic
        fun getBoolean(context: Context, key: String): Boolean {
            return context
                .getSharedPreferences(COURSE_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false)
        }

        @JvmStatic
        fun getStringSet(context: Context, key: String): Set<String>? =
            context.getSharedPreferences(COURSE_SP_NAME, Context.MODE_PRIVATE)
                    .getStringSet(key, null)

    }
}
