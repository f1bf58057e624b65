package com.example.ad_banner.event

import com.example.ad_banner.ADBanner

/**
 * A click on an ad, handed to the parent, activity and global click listeners.
 */
class AdClickEvent(val banner: ADBanner)
