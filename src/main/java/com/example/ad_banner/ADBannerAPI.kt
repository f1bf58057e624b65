/*
 * Process-wide holder for one optional ad click listener, plus a factory for banner fragments;
 * fragments read the listener when an ad is selected.
 */
package com.example.ad_banner

class ADBannerAPI private constructor() {
    companion object {
        val Instance: ADBannerAPI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ADBannerAPI()
        }

        fun newFragment(position: Int, order: Int, bannerWidth: Int, bannerHeight: Int, placeholderResId: Int): ADBannerFragment {
            return ADBannerFragment.newInstance(position, order, bannerWidth, bannerHeight, placeholderResId)
        }
    }

    /**
     * Last listener tried by every fragment; setting null removes it.
     */
    private var clickListener: IOnADClickListener? = null

    fun getClickListener(): IOnADClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener: IOnADClickListener?) {
        this.clickListener = clickListener
    }
}
