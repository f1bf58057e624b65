/*
 * Loads a flash-sale item and its recent buyers for one sku id from the network, and hands both to
 * the screen as LiveData. Both holders are lazy: the first call to getFlashData or getPaidUserList
 * creates the holder and starts its fetch. Each fetch runs on the io scheduler and sets its result
 * on the main thread. refresh reruns both fetches. Every subscription goes into one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.android.duia.flash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.net.FlashHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FlashViewModel(var skuId: Int) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The also block starts fetchData while the holder is being created; the value arrives later,
     * on the main thread.
     */
    private val flashBean: MutableLiveData<FlashBean> by lazy {
        MutableLiveData<FlashBean>().also {
            fetchData()
        }
    }

    private val paidUsers: MutableLiveData<List<CommodityBuyRecordBean>> by lazy {
        MutableLiveData<List<CommodityBuyRecordBean>>().also {
            fetchPaidUsers()
        }
    }

    fun getFlashData(): MutableLiveData<FlashBean> = flashBean

    fun getPaidUserList(): MutableLiveData<List<CommodityBuyRecordBean>> = paidUsers

    private fun fetchData() {
        val subscribe = FlashHelper.makeRequest()
            .getFlashSaleGoods(skuId, 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                flashBean.value = it.resInfo
            }, {
                // On failure the value is set to null, so observers get an answer instead of
                // waiting.
                flashBean.value = null
                (it as java.lang.Throwable).printStackTrace()
            })
        disposables.add(subscribe)

        val disposed = subscribe.isDisposed
    }

    private fun fetchPaidUsers() {
        val subscribe = FlashHelper.makeOrderRequest()
            .getRecentBuyRecord(skuId)
            .map {
                // If the response carries no list, the !! below throws inside map, and that error
                // reaches the error callback, which sets an empty list.
                val resInfo = it.component1()
                val list = ArrayList<CommodityBuyRecordBean>()
                val now = System.currentTimeMillis()
                // keep only purchases made within the last seven days
                for (item in resInfo!!) {
                    // 7*24*3600*1000 is 604,800,000 ms, which fits in an Int. A buy one hour ago
                    // passes; one eight days ago fails. A buyTime in the future also fails,
                    // through the > 0 test.
                    if (now - item.buyTime < 7 * 24 * 3600 * 1000 && now - item.buyTime > 0) {
                        list.add(item)
                    }
                }
                list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    paidUsers.value = it
                }, {
                    // Errors publish an empty list, so the banner gets nothing to cycle.
                    paidUsers.value = ArrayList()
                    (it as java.lang.Throwable).printStackTrace()
                }
            )
        disposables.add(subscribe)

        val disposed = subscribe.isDisposed
    }

    fun refresh() {
        fetchData()
        fetchPaidUsers()
    }

    override fun onCleared() {
        // Disposing the pending requests keeps their callbacks from setting values after the model
        // is cleared.
        disposables.clear()
        super.onCleared()
    }
}
