/*
 * Loads one typeface from the app's assets on first use and keeps it on a single shared instance,
 * reached through either the holder object or the companion.
 */
package com.evdanix.clockin.utils

import android.graphics.Typeface
import com.blankj.utilcode.util.Utils

/**
 * The number font of the clock-in pages (assets/fonts/DINPro-Regular.otf).
 */
class FontHelper private constructor() {

    private var typeface: Typeface? = null

    /**
     * The first call reads the font file; later calls return the cached Typeface.
     */
    fun getTypeface(): Typeface {
        val current = typeface
        if (current != null) return current
        val loaded = Typeface.createFromAsset(Utils.getApp().assets, "fonts/DINPro-Regular.otf")
        typeface = loaded
        return loaded
    }

    object FontHelperHolder {
        private val INSTANCE = FontHelper()

        @JvmStatic
        fun getInstance(): FontHelper = INSTANCE
    }

    companion object {
        @JvmStatic
        fun getInstance(): FontHelper = FontHelperHolder.getInstance()
    }
}
