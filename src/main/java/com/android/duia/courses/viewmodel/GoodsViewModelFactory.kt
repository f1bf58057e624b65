/*
 * Builds a GoodsViewModel from the given skuId and courseType for whatever model class the
 * provider requests, casting without a check.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoodsViewModelFactory(private val skuId: Int, private val courseType: Int) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return GoodsViewModel(skuId, courseType) as T
    }
}
