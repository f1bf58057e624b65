/*
 * Creates a CourseNoticeViewModel, which takes no arguments, for whatever model class the provider
 * asks for, using an unchecked cast.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CourseNoticeViewModelFactory(private val skuLimitation: List<Int>?) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CourseNoticeViewModel() as T
    }
}
