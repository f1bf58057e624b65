/*
 * Fills one CompositeWhiteList with the provider's privacy pages and attaches it to a single
 * PrivacyInitializer, which every build call returns. Repeat builds re-add the items, and the set
 * dedupes them by equality.
 */
package com.evdanix.privacyguide.b

import com.evdanix.privacyguide.PrivacyGuideProvider
import com.evdanix.privacyguide.d.CompositeWhiteList

class DefaultInitializerBuilder {
    private val guard = PrivacyInitializer()
    private var whiteListReady = true
    private var whiteList: CompositeWhiteList = CompositeWhiteList()

    fun build(): PrivacyInitializer {
        if (whiteListReady) {
            whiteList.addWhiteLists(PrivacyGuideProvider.getPrivacyPages())
        }
        guard.whiteList = whiteList
        return guard
    }
}
