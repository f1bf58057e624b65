/*
 * Passes an activity if any added item passes it; an empty list passes nothing.
 */
package com.evdanix.privacyguide.d

import android.app.Activity

class CompositeWhiteList : PrivacyItem {
    private val whiteLists = linkedSetOf<PrivacyItem>()
    fun addWhiteLists(whiteLists: Collection<PrivacyItem>) {
        this.whiteLists.addAll(whiteLists)
    }

    override fun isWhiteListed(activity: Activity): Boolean {
        // Checks the items in insertion order and stops at the first match.
        whiteLists.forEach {
            if (it.isWhiteListed(activity)) return true
        }
        return false
    }
}
