/*
 * Implemented by activities that can show the privacy guide themselves.
 */
package com.evdanix.privacyguide

interface PrivacyGuideHost {
    fun showPrivacyGuide()
}
