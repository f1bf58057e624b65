package com.evdanix.duiba.luntan.forumhome.util

import android.content.Context

/**
 * What the forum offers in this app: the help (求助) section, which the forum home always has as
 * its second tab, and the size limit of a posted picture.
 */
object ForumHomeChecker {

    /** Largest picture sent with a topic, in KB; larger ones are compressed down to it. */
    private const val PIC_SIZE_KB = 800

    @JvmStatic
    fun isHelpAvailable(context: Context): Boolean = true

    @JvmStatic
    fun getPicSize(context: Context): Int = PIC_SIZE_KB
}
