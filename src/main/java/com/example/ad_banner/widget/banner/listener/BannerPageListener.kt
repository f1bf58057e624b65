package com.example.ad_banner.widget.banner.listener

/**
 * Told which page the banner shows now.
 */
interface BannerPageListener {
    fun onPageSelected(index: Int)
}
