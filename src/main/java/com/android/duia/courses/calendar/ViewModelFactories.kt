/*
 * Builds the goods and banner view-model factories from a sku id and commodity id, keeping their
 * construction in one place.
 */
package com.android.duia.courses.calendar

import com.android.duia.courses.viewmodel.BannerViewModelFactory
import com.android.duia.courses.viewmodel.GoodsViewModelFactory

/**
 * ViewModel Factory类
 */
object ViewModelFactories {
    fun createGoodsViewModelFactory(skuId: Int, commodityId: Int) = GoodsViewModelFactory(skuId, commodityId)

    fun createBannerViewModelFactory(skuId: Int, commodityId: Int) = BannerViewModelFactory(skuId, commodityId)
}
