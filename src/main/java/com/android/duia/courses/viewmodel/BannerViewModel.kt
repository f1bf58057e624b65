/*
 * Loads banner entries for one skuId and position from the course network service and exposes them
 * as read-only LiveData. Nothing is fetched until refresh is called. Each call starts a new
 * request on the IO scheduler and posts its result on the main thread, and onCleared drops any
 * request still pending.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.net.CourseHelper
import com.evdanix.config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * skuId is a var, so a caller can change it before calling refresh again, and the next request
 * will use the new value.
 */
class BannerViewModel(var skuId: Int, private val position: Int) : ViewModel() {

    private val mutableBannerList: MutableLiveData<ArrayList<BannerBean>> by lazy {
        MutableLiveData<ArrayList<BannerBean>>()
    }

    val bannerList: LiveData<ArrayList<BannerBean>>
        get() {
            return mutableBannerList
        }


    private val disposables = CompositeDisposable()

    private fun fetchBannerData() {
        disposables.add(CourseHelper.makeRequest()
                .getBannerList(AppConfig.getAppType(), skuId, position, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mutableBannerList.value = it.resInfo
                }, {
                    // On failure, observers receive null rather than an empty list, so they must
                    // handle a null value.
                    mutableBannerList.value = null
                    (it as java.lang.Throwable).printStackTrace()
                }))
    }

    fun refresh() {
        fetchBannerData()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
