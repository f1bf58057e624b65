/*
 * Lets a host react when the fragment shows or hides its banner.
 */
package com.example.ad_banner

interface IParentViewControl {
    fun onBannerShown()
    fun onBannerHidden()
}
