package com.evdanix.duiba.base_core.kt.ext

import android.media.MediaPlayer
import java.util.Collections
import java.util.WeakHashMap

private val mediaPlayerUrls: MutableMap<MediaPlayer, String> = Collections.synchronizedMap(WeakHashMap())

/** The address the player was given, remembered beside it. */
var MediaPlayer.url: String
    get() = mediaPlayerUrls[this] ?: ""
    set(value) {
        mediaPlayerUrls[this] = value
    }
