/*
 * Fetches recent and today's public classes for a sku, merges them, sorts them, and rebuilds the
 * list with a header bean before each start-date group. networkState starts as LOADING and becomes
 * LOADED or an error. firstClass receives the first sorted item, and publicClasses receives the
 * grouped list.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.NetworkState
import com.evdanix.user.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PublicClassViewModel : ViewModel() {

    val publicClasses: MutableLiveData<ArrayList<PublicClassBean>> = MutableLiveData()

    val networkState: MutableLiveData<NetworkState> = MutableLiveData(NetworkState.LOADING)

    val firstClass: MutableLiveData<PublicClassBean> = MutableLiveData()

    /**
     * zip emits only when both requests succeed; a failure in either one goes to the error branch.
     */
    fun fetchPublicClasses(skuId: Int) {
        val disposable = CourseHelper.makeRequest()
                .getMainPagePublicClassRecent(skuId, 3, UserSession.getUserId().toInt())
                .zipWith(CourseHelper.makeRequest()
                        .getTodayPublicClass(skuId, 1, UserSession.getUserId().toInt()),
                        PublicClassMerger)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Items are ordered by startDate, with compareBy putting null dates first, and
                    // then by StateOrderSelector's rank.
                    it.resInfo?.sortWith(compareBy(StartDateSelector, StateOrderSelector))
                    // Read before the list is cleared below; nothing is posted if the merged list
                    // is empty.
                    it.resInfo?.firstOrNull()?.let { first -> firstClass.postValue(first) }

                    // groupBy keeps keys in first-seen order, so groups follow the sorted dates.
                    // For example, items a1 and a2 on date A and b1 on date B become [header A,
                    // a1, a2, header B, b1].
                    val map = it.resInfo?.groupBy { it.startDate}
                    // The list can be cleared in place because the map holds its own lists of the
                    // items.
                    it.resInfo?.clear()
                    map?.entries?.forEach { dateGroup ->
                        val group = PublicClassBean()
                        group.isGroup = true
                        group.startDate = dateGroup.value[0].startDate
                        it.resInfo!!.add(group)
                        it.resInfo!!.addAll(dateGroup.value)
                    }
                    networkState.value = NetworkState.LOADED
                    publicClasses.value = it.resInfo

                }, {
                    networkState.value = NetworkState.error(it.message)
                })
        disposable.isDisposed
    }
}
