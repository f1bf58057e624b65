package com.evdanix.library.fresco

import android.net.Uri

/** Fresco URIs of the app's own drawables ("res:///id"). */
object FrescoUriUtils {
    @JvmStatic
    fun getResourceUri(resId: Int): Uri = Uri.parse("res:///$resId")
}
