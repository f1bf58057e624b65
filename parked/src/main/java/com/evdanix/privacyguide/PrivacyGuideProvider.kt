package com.evdanix.privacyguide

import com.evdanix.privacyguide.page.DefaultPrivacyPage
import com.evdanix.privacyguide.page.PrivacyPage
import com.evdanix.privacyguide.item.PrivacyItem
import com.evdanix.privacyguide.item.PrivacyItemOne
import com.evdanix.privacyguide.item.PrivacyItemThree
import com.evdanix.privacyguide.item.PrivacyItemTwo

object PrivacyGuideProvider {
    /**
     * Builds a new list on each call, in order one, two, three.
     */
    fun getPrivacyPages(): List<PrivacyItem> = mutableListOf<PrivacyItem>(
        PrivacyItemOne(),
        PrivacyItemTwo(),
        PrivacyItemThree()
    )

    /**
     * Returns a fresh default page on each call.
     */
    fun createPrivacyPage(): PrivacyPage {
        return DefaultPrivacyPage()
    }
}
