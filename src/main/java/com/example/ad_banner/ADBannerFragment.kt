/*
 * Shows a carousel of ads fetched for a screen position and reports ad selections to the host. The
 * fragment's settings come from newInstance arguments, or from saved state after recreation.
 * onActivityCreated sizes the Banner, then requests the ad list. The response either fills the
 * carousel or hides it, and each show or hide is reported through IParentViewControl. Each
 * selected page records a click for that ad's id, passes the event to any ICrmParamsSetter, then
 * offers it to click listeners in a fixed order.
 */
package com.example.ad_banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.utils.CommonUtils
import com.evdanix.utils.UserSession
import com.example.ad_banner.event.AdClickEvent
import com.example.ad_banner.widget.banner.Banner
import com.example.ad_banner.widget.banner.listener.BannerPageListener
import com.example.welcome_banner.BaseModle
import com.example.welcome_banner.BannerApi
import com.example.welcome_banner.R
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ADBannerFragment : RxFragment() {
    private lateinit var inflatedView: View
    private val tag: String = "ADBannerFragment"
    private var position: Int = 0
    /**
     * Only values above zero filter the list; the default -1 shows every ad returned.
     */
    private var order: Int = -1
    /**
     * The width and height become a ratio only when both are positive; otherwise they are used as
     * raw layout sizes.
     */
    private var bannerHeight: Int = -1
    private var bannerWidth: Int = -1
    private lateinit var context: Context
    private lateinit var banner: Banner
    private var placeholderResId = defaultPlaceholder
    /**
     * Kept in the same order as the list given to the Banner, so a page index selects its ad here.
     */
    private val banners = mutableListOf<ADBanner>()

    /**
     * Stored here because fetchBanners and the host lookups read it later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Uses the same keys as newInstance, so onCreateView restores identical settings after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(POSITION_BUNDLE_KEY, position)
            putInt(ORDER_BUNDLE_KEY, order)
            putInt(BANNER_HEIGHT, bannerHeight)
            putInt(BANNER_WIDTH, bannerWidth)
            putInt(BANNER_PLACEHOLDER, placeholderResId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflatedView = inflater.inflate(R.layout.cet_a_b_fragment_ad_banner, container, false).apply {
            banner = findViewById<Banner>(R.id.ab_banner)!!
        }

        (savedInstanceState ?: arguments)?.let {
            position = it.getInt(POSITION_BUNDLE_KEY, 0)
            order = it.getInt(ORDER_BUNDLE_KEY, -1)
            bannerHeight = it.getInt(BANNER_HEIGHT, -1)
            bannerWidth = it.getInt(BANNER_WIDTH, -1)
            placeholderResId = it.getInt(BANNER_PLACEHOLDER, defaultPlaceholder)
        }

        return inflatedView
    }

    /**
     * Runs after onCreateView, so banner and the restored settings are ready here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupBannerLayout()
        fetchBanners()
    }

    private fun setupBannerLayout() {
        val layoutParams = banner.layoutParams as ConstraintLayout.LayoutParams
        val imageLoader: ADBannerImageLoader
        // For example, 750 and 300 give the constraint ratio "750:300" and a loader aspect ratio
        // of 2.5.
        if (bannerWidth > 0 && bannerHeight > 0) {
            layoutParams.dimensionRatio = "$bannerWidth:$bannerHeight"
            imageLoader = ADBannerImageLoader(bannerWidth.toFloat() / bannerHeight, placeholderResId)
        } else {
            layoutParams.width = bannerWidth
            layoutParams.height = bannerHeight
            imageLoader = ADBannerImageLoader(-1f, placeholderResId)
        }
        banner.layoutParams = layoutParams
        banner.apply {
            setImageLoader(imageLoader).setBannerStyle(1)
            setBannerPageListener(object : BannerPageListener {
                override fun onPageSelected(index: Int) {
                    showBannerAt(index)
                }
            })
        }
    }

    /**
     * Ignores indices past the loaded list, such as pages selected before any data arrives.
     */
    private fun showBannerAt(index: Int) {
        if (index >= banners.size) {
            return
        }
        val event = AdClickEvent(banners[index])
        // Sends the ad's id to recordBannerClick before the host sees the event.
        fetchBannerById(event.banner.id.toLong())
        val crmParamsSetter = findCrmParamsSetter()
        crmParamsSetter?.apply {
            setCrmParams(event)
        }
        notifyClickListeners(event)
    }

    /**
     * Fire-and-forget: the result and any error are both discarded.
     */
    private fun fetchBannerById(id: Long) {
        BannerApi.getBannerService(context).recordBannerClick(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        { }
                )
    }

    /**
     * Along with the visibility change, the host found by findParentViewControl is told, if there
     * is one.
     */
    private fun hideBanner() {
        banner.visibility = View.GONE
        findParentViewControl()?.apply {
            onBannerHidden()
        }
    }

    private fun showBanner() {
        banner.visibility = View.VISIBLE
        findParentViewControl()?.apply {
            onBannerShown()
        }
    }

    /**
     * A null body, a null or empty list, a missing ordered ad or a network error all end in
     * hideBanner.
     */
    private fun fetchBanners() {
        val appId = CommonUtils.getAppId(context).toInt()
        // The user session state for this app id selects type 2 or 1 for the request.
        val type = if (UserSession.isEnabled(appId)) 2 else 1
        // bindToLifecycle drops the result once the fragment lifecycle ends. Callbacks run on the
        // main thread because they touch views.
        BannerApi.getBannerService(context).findBannerList(appId, position, type)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseModle<List<ADBanner>>> {
                    override fun accept(modle: BaseModle<List<ADBanner>>?) {

                        if (modle == null) {
                            Log.d(tag, "ADBanner : 网络请求数据为空")
                            hideBanner()
                            return
                        }
                        if (modle.resInfo == null || modle.resInfo.isEmpty()) {
                            Log.d(tag, "ADBanner : 网络请求列表为空")
                            hideBanner()
                            return
                        }

                        // A positive order shows only the ad with that order
                        if (order > 0) {
                            // The first match wins. With order 2 and ad orders [1, 2, 2], only the
                            // first ad with order 2 is shown.
                            for (ad in modle.resInfo) {
                                if (ad.order == order) {
                                    showBanners(mutableListOf(ad))
                                    return
                                }
                            }
                            Log.d(tag, "ADBanner : 没有找到position = $position order = $order 的广告")
                            hideBanner()
                        } else {
                            // Without a positive order, every ad in the response is shown, in the
                            // order it was received.
                            Log.d(tag, "ADBanner : 请求到广告数据显示广告\n" + modle.resInfo.toString())
                            showBanners(modle.resInfo)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        hideBanner()
                        Log.e(tag, "ADBanner Net onError : " + e?.message)
                    }
                })
    }

    /**
     * Replaces banners before setImages, so later page indices line up with the new list.
     */
    private fun showBanners(list: List<ADBanner>?) {
        if (list == null || list.isEmpty()) {
            hideBanner()
            return
        }
        showBanner()
        banners.clear()
        banners.addAll(list)
        banner.apply {
            setImages(list)
            start()
            // Starts the carousel and its automatic paging.
            startAutoPlay()
        }
    }

    /**
     * The host context is checked before the parent fragment, so the context wins when both
     * implement the interface.
     */
    private fun findCrmParamsSetter(): ICrmParamsSetter? {
        if (context is ICrmParamsSetter) {
            return context as ICrmParamsSetter
        }
        val parentFragment = parentFragment
        if (parentFragment != null && parentFragment is ICrmParamsSetter) {
            return parentFragment
        }
        return null
    }

    /**
     * Uses the same lookup order as findCrmParamsSetter: context first, then parent fragment.
     */
    private fun findParentViewControl(): IParentViewControl? {
        if (context is IParentViewControl) {
            return context as IParentViewControl
        }
        val parentFragment = parentFragment
        if (parentFragment != null && parentFragment is IParentViewControl) {
            return parentFragment
        }
        return null
    }

    // Listeners are tried in order; the first one that handles the click stops the dispatch
    private fun notifyClickListeners(event: AdClickEvent) {
        // Priority runs parent fragment, host context, then the global listener. A false return
        // passes the event to the next listener.
        val clickListeners = mutableListOf<IOnADClickListener>()
        getParentClickListener()?.let {
            clickListeners.add(it)
        }
        getContextClickListener()?.let {
            clickListeners.add(it)
        }
        getGlobalClickListener()?.let {
            clickListeners.add(it)
        }
        for (listener in clickListeners) {
            if (listener.onAdClick(event)) {
                break
            }
        }
    }

    private fun getParentClickListener(): IOnADClickListener? {
        val parentFragment = parentFragment
        if (parentFragment != null) {
            if (parentFragment is IOnADClickListener) {
                return parentFragment
            }
        }
        return null
    }

    private fun getContextClickListener(): IOnADClickListener? {
        if (context is IOnADClickListener) {
            return context as IOnADClickListener
        }
        return null
    }

    private fun getGlobalClickListener(): IOnADClickListener? {
        return ADBannerAPI.Instance.getClickListener()
    }

    companion object {
        private const val POSITION_BUNDLE_KEY: String = "POSITION_BUNDLE_KEY"
        private const val ORDER_BUNDLE_KEY: String = "ORDER_BUNDLE_KEY"
        private const val BANNER_HEIGHT: String = "BANNER_HEIGHT"
        private const val BANNER_WIDTH: String = "BANNER_WIDTH"
        private const val BANNER_PLACEHOLDER: String = "BANNER_PLACEHOLDER"
        /**
         * Writable only inside this companion; used when no placeholder is given or saved.
         */
        var defaultPlaceholder: Int = R.drawable.ad_banner_placeholder
            private set

        /**
         * Writes every setting into arguments, so the fragment can be rebuilt by the system
         * without this call.
         */
        fun newInstance(position: Int, order: Int, bannerWidth: Int, bannerHeight: Int, placeholderResId: Int): ADBannerFragment {
            val fragment: ADBannerFragment = ADBannerFragment()
            val args = Bundle()
            args.apply {
                putInt(POSITION_BUNDLE_KEY, position)
                putInt(ORDER_BUNDLE_KEY, order)
                putInt(BANNER_WIDTH, bannerWidth)
                putInt(BANNER_HEIGHT, bannerHeight)
                putInt(BANNER_PLACEHOLDER, placeholderResId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
