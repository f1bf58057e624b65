/*
 * Reads the application's display label from its package info and resources, returning null for a
 * null context or when any lookup step throws.
 */
package com.android.duia.courses.calendar

import android.content.Context

class AppNameHelper{
    companion object {
        fun getAppName(context: Context?): String? {
            if (context == null)
                return null
            // Stays null unless every step in the try block succeeds, so a missing package or
            // label resource yields null rather than an exception.
            var appName: String? = null
            try {
                /* 获取packageManager */
                val packageManager = context.packageManager
                /* 获取packageInfo */
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                /* 获取相对于包管理器的app标签id */
                val labelRes = packageInfo.applicationInfo.labelRes
                /* 通过传进来的上下文对象获取resource对象 */
                val resources = context.resources
                /* 解析获得appname */
                appName = resources.getString(labelRes)
            } catch (e: Exception) {
            }

            return appName
        }
    }

}
