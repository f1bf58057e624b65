/*
 * Exempts NormalWebViewActivity only when its "url" extra contains one of three keywords. Other
 * activities, and a null or empty url, are not exempt. Instances compare equal by class.
 */
package com.evdanix.privacyguide.d

import android.app.Activity
import com.evdanix.tool_core.waplogin.NormalWebViewActivity

class PrivacyItemTwo : PrivacyItem {
    override fun isWhiteListed(activity: Activity): Boolean {
        if (activity.javaClass.name != NormalWebViewActivity::class.java.name) {
            return false
        }

        val url = activity.intent.getStringExtra("url")
        return if (url.isNullOrEmpty()) {
            false
        } else {
            // This is a case-sensitive substring test: a url ending "/policy.html" passes, but one
            // ending "/Policy.html" does not.
            return url.contains("policy")
                    || url.contains("userAgreement")
                    || url.contains("specification")
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is PrivacyItemTwo
    }

    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }

}
