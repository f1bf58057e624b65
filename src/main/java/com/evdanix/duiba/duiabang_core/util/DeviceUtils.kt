/*
 * Stateless helpers: converting a URL to a Uri through HttpUrlUtils, formatting millisecond
 * durations, reading the SDK level, and checking that every listed permission is granted.
 */
package com.evdanix.duiba.duiabang_core.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import com.evdanix.duiba.base_core.http.HttpUrlUtils

import java.text.SimpleDateFormat
import java.util.TimeZone

object DeviceUtils {

fun toUri(url: String?): Uri {
    val checkTuUrlIsCompleteAlsoCompletion = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
    return Uri.parse(checkTuUrlIsCompleteAlsoCompletion)
}

fun formatTime(ms: Long): String{
    // UTC keeps the local zone offset out, so ms is read as a duration: 125000 gives 02:05. Hours
    // are dropped, so 3725000 also gives 02:05.
    val hms = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(ms)
    return hms
}
/**
 * 获取 Android 版本号
 */
fun getSdkVersion(): Int {
    var version = 0
    try {
        // Build.VERSION.SDK is a string, so text that is not numeric leaves the result at 0.
        version = Build.VERSION.SDK.toInt()
    } catch (nfe: NumberFormatException) {
        // 无法解析时返回 0
    }

    return version
}

/**
 * 判断是否已有全部权限
 *
 * @param c 上下文
 */
fun hasPermissions(c: Context, permissions: Array<String>?): Boolean {
    val manager = c.packageManager
    if (permissions == null || permissions.isEmpty()) {
        // 不需要请求任何权限
        return true
    }

    for (permission in permissions) {
        if (manager.checkPermission(permission, c.packageName) != PackageManager.PERMISSION_GRANTED) {
            // 还有权限未允许，需要请求
            return false
        }
    }

    // 所有权限已经允许
    return true
}
}
