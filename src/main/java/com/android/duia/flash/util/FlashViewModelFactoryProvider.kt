/*
 * Creates a new FlashViewModelFactory for the given event id on every call and keeps no state.
 */
package com.android.duia.flash.util

import com.android.duia.flash.viewmodel.FlashViewModelFactory

object FlashViewModelFactoryProvider {

    fun createFactory(eventId: Int): FlashViewModelFactory {
        return FlashViewModelFactory(eventId)
    }
}
