/*
 * Lets the launcher activity through, matched by exact class name against ActivityUtils.
 */
package com.evdanix.privacyguide.d

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

class ActivityClassWhiteList : PrivacyItem {
    override fun isWhiteListed(activity: Activity): Boolean {
        return activity.javaClass.name == ActivityUtils.getLauncherActivity()
    }

    /**
     * All instances compare equal, so a set keeps only one.
     */
    override fun equals(other: Any?): Boolean {
        return other is ActivityClassWhiteList
    }

    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }
}
