/*
 * One rule for exempting an activity from the privacy redirect.
 */
package com.evdanix.privacyguide.d

import android.app.Activity

interface PrivacyItem {
    fun isWhiteListed(activity: Activity): Boolean
}
