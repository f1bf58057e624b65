/*
 * Exempts an activity whose launching intent is accepted by PrivacyGuideManager.isPassIntent. All
 * instances compare equal, so a set holds only one.
 */
package com.evdanix.privacyguide.d

import android.app.Activity
import com.evdanix.privacyguide.PrivacyGuideManager

class PrivacyItemThree : PrivacyItem {
    override fun isWhiteListed(activity: Activity): Boolean {
        return PrivacyGuideManager.isPassIntent(activity.intent)
    }

    override fun equals(other: Any?): Boolean {
        return other is PrivacyItemThree
    }

    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }
}
