/*
 * Builds a BannerViewModel from the skuId and position passed in, whatever model class the
 * provider asks for, using an unchecked cast.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BannerViewModelFactory(private val skuId: Int, private val position: Int) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return BannerViewModel(skuId, position) as T
    }
}
