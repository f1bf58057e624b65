/*
 * Names three APK levels; the mutable APK_LEVEL starts at the debug value.
 */
package com.evdanix.duiba.base_core.global.config

object ApkLevelHelper {
    val APK_LEVEL_RELEASE = "release"
    val APK_LEVEL_DEBUG = "debug"
    val APK_LEVEL_DEVELOPER = "developer"
    var APK_LEVEL = APK_LEVEL_DEBUG
}
