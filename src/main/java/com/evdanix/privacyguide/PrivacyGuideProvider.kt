/*
 * Supplies the fixed set of privacy items and the default privacy page, as fresh instances on each
 * call.
 */
package com.evdanix.privacyguide

import com.evdanix.privacyguide.c.DefaultPrivacyPage
import com.evdanix.privacyguide.c.PrivacyPage
import com.evdanix.privacyguide.d.PrivacyItem
import com.evdanix.privacyguide.d.ActivityClassWhiteList
import com.evdanix.privacyguide.d.PrivacyItemThree
import com.evdanix.privacyguide.d.PrivacyItemTwo

object PrivacyGuideProvider {
    /**
     * A new mutable list with the same three items, in this order, on every call.
     */
    fun getPrivacyPages(): List<PrivacyItem> = mutableListOf<PrivacyItem>(
        ActivityClassWhiteList(),
        PrivacyItemTwo(),
        PrivacyItemThree()
    )

    fun createPrivacyPage(): PrivacyPage {
        return DefaultPrivacyPage()
    }
}
