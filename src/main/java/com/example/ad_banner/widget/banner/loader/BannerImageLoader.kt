package com.example.ad_banner.widget.banner.loader

import android.content.Context
import android.view.View

/**
 * Creates the view of one banner page and shows an item in it.
 */
interface BannerImageLoader<T : View> {
    fun displayImage(context: Context, path: Any, imageView: T)

    fun createImageView(context: Context): T
}
