package com.evdanix.library.fresco

import android.net.Uri
import java.io.File

/** Fresco URIs of the app's own drawables ("res:///id") and of local files ("file://path"). */
object FrescoUriUtils {
    @JvmStatic
    fun getResourceUri(resId: Int): Uri = Uri.parse("res:///$resId")

    @JvmStatic
    fun getUriByFile(path: String?): Uri = Uri.fromFile(File(path ?: ""))
}
