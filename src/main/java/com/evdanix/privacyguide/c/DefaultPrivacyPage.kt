/*
 * Wants the guide exactly while PrefsHelper.isAppPrivateGuide reports false.
 */
package com.evdanix.privacyguide.c

import com.evdanix.tool_core.helper.PrefsHelper

class DefaultPrivacyPage : PrivacyPage {
    override fun shouldShowGuide(): Boolean {
        return !PrefsHelper.isAppPrivateGuide()
    }
}
