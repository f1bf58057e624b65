package com.evdanix.duiba.luntan.voiceplay.config

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the radio player shows "go to the topic detail": the manifest meta-data
 * lunTanNeadDianTaiJumpToDetail of the app, off when absent.
 */
class DianTaiPlayConfig {
    fun isJumpToTopicDetailEnabled(context: Context): Boolean {
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        return metaData?.getBoolean("lunTanNeadDianTaiJumpToDetail", false) ?: false
    }
}
