/*
 * Decides whether the privacy guide must still be shown.
 */
package com.evdanix.privacyguide.c

interface PrivacyPage {
    fun shouldShowGuide(): Boolean
}
