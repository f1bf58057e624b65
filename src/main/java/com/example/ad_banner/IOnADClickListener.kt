/*
 * Receives ad events; returning true stops later listeners from getting them.
 */
package com.example.ad_banner

import com.example.ad_banner.event.AdClickEvent

interface IOnADClickListener {
    fun onAdClick(event: AdClickEvent): Boolean
}
