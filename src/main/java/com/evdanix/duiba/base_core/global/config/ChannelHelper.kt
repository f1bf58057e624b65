/*
 * Gets the channel string from g.a(context), logs it, and returns "debug" when that result is null
 * or empty.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.h.a.a.g

class ChannelHelper {
    companion object {
        val CHANNEL_TEST = "debug"
    }

    fun getChannel(context: Context): String? {
        val channel = g.a(context)
        Log.d("ChannelHelper", "channel = $channel")
        return if (TextUtils.isEmpty(channel)) CHANNEL_TEST else channel
    }
}
