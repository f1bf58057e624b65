/*
 * Configures each carousel page as a Fresco SimpleDraweeView that loads an ad's image. A positive
 * aspect ratio sizes the view's height from its width. A zero or negative ratio makes the view
 * fill its parent. In both cases the image is stretched to fit, with a placeholder shown until it
 * loads.
 */
package com.example.ad_banner

import android.content.Context
import android.view.ViewGroup
import com.example.ad_banner.widget.banner.loader.BannerImageLoader
import com.example.welcome_banner.ImageUrls
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class ADBannerImageLoader(
    private val aspectRatio: Float = 0f,
    private val placeholderResId: Int = ADBannerFragment.defaultPlaceholder
) : BannerImageLoader<SimpleDraweeView> {

    /**
     * The path must be an ADBanner, or the cast below throws.
     */
    override fun displayImage(context: Context, path: Any, imageView: SimpleDraweeView) {
        // With a ratio, height wraps and follows the width.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (aspectRatio <= 0) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)

        if (aspectRatio > 0) {
            imageView.aspectRatio = aspectRatio
        }

        imageView.setImageURI(ImageUrls.getImageUri((path as ADBanner).image))
        imageView.hierarchy = imageView.hierarchy.apply {
            // FIT_XY fills the view exactly, even if that distorts the image's proportions.
            setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            setPlaceholderImage(placeholderResId)
        }
    }

    override fun createImageView(context: Context): SimpleDraweeView {
        return SimpleDraweeView(context)
    }
}
