package com.evdanix.guide.utils

import android.content.Context
import com.evdanix.guide.GuideManager

/**
 * The guide's running settings: the application context (GuideManager's, set by its init) and the
 * SKU whose guide content is shown (set when the user picks an exam).
 */
object GuideConfig {
    @JvmStatic
    val context: Context?
        get() = GuideManager.getInstance().context

    @JvmStatic
    var skuId: Int = 0
}
