package com.evdanix.duiba.duiabang_core

/**
 * Switches for forum features that the app can turn on.
 */
object FeatureSwitch {
    /** 每日一赞: off unless the app turns it on */
    @JvmStatic
    var everydayPraiseEnabled = false

    @JvmStatic
    fun isEverydayPraiseEnabled(): Boolean = everydayPraiseEnabled
}
