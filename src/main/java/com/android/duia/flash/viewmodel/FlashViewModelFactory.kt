/*
 * Lets ViewModelProvider build a FlashViewModel with the sku id given to this factory.
 */
package com.android.duia.flash.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FlashViewModelFactory(private val skuId: Int) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = FlashViewModel(skuId) as T
}
