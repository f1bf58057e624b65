/*
 * Host callback that receives each selected ad event before the click listeners.
 */
package com.example.ad_banner

import com.example.ad_banner.event.AdClickEvent

interface ICrmParamsSetter {
    fun setCrmParams(event: AdClickEvent)
}
