/*
 * Wraps a ViewPager that fills the frame. start installs an adapter that asks the image loader for
 * one view per item and hands that view the item to draw. The setters only store values and return
 * the banner for chaining. The loader, listener and images must therefore be set before start, and
 * no pages appear until start runs. Auto-play is a runnable on the main looper that moves one page
 * every delayTime milliseconds and wraps to the first.
 */
package com.example.ad_banner.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.ad_banner.widget.banner.listener.BannerPageListener
import com.example.ad_banner.widget.banner.loader.BannerImageLoader

/**
 * A paging banner: one page per item, drawn by the image loader, turning every few seconds;
 * a tap on a page is reported to the page listener.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private val handler = Handler(Looper.getMainLooper())
    private var imageLoader: BannerImageLoader<View>? = null
    private var pageListener: BannerPageListener? = null
    private var images: List<Any> = emptyList()
    private var bannerStyle = 1
    private val delayTime = 3000L

    /**
     * Runs only with two or more images; with one or none it neither turns nor reposts, and it
     * stays stopped until startAutoPlay. With 3 images, item 2 goes to (2 + 1) % 3 = 0.
     */
    private val autoPlay = object : Runnable {
        override fun run() {
            if (images.size > 1) {
                pager.currentItem = (pager.currentItem + 1) % images.size
                handler.postDelayed(this, delayTime)
            }
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @Suppress("UNCHECKED_CAST")
    fun setImageLoader(loader: BannerImageLoader<*>): Banner {
        // The cast lets the adapter pass the loader's own view back to displayImage. A missing
        // loader throws only when the pager creates a page, not here.
        imageLoader = loader as BannerImageLoader<View>
        return this
    }

    fun setBannerStyle(style: Int): Banner {
        bannerStyle = style
        return this
    }

    fun setBannerPageListener(listener: BannerPageListener): Banner {
        pageListener = listener
        return this
    }

    fun setImages(list: List<Any>): Banner {
        // Copying means later changes to the caller's list don't reach the adapter.
        images = ArrayList(list)
        return this
    }

    fun start(): Banner {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val loader = imageLoader ?: throw IllegalStateException("no image loader")
                val view = loader.createImageView(context)
                container.addView(view)
                loader.displayImage(context, images[position], view)
                // A tap on a page reports that page to the listener.
                view.setOnClickListener { pageListener?.onPageSelected(position) }
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        return this
    }

    fun startAutoPlay() {
        // Removing first leaves one pending post, so repeated calls don't speed up the turning.
        handler.removeCallbacks(autoPlay)
        handler.postDelayed(autoPlay, delayTime)
    }

    fun stopAutoPlay() {
        handler.removeCallbacks(autoPlay)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }
}
