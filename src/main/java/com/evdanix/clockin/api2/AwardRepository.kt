/*
 * Sends award-conversion requests through ClockApis.keTangClockApi and hands each result to a
 * caller-supplied OnHttpResponseListenner2. Each public method builds an Rx stream, runs the
 * network call on the io scheduler, switches to the Android main thread and subscribes one of
 * three private observer classes. Those observers hold only the listener and pass onSubscribe,
 * onSuccess and onFailure to it unchanged, so the listener first receives the Disposable it can
 * use to cancel the request. onComplete does nothing. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.api.ClockApis
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * All callbacks from this class arrive on the Android main thread because of observeOn, whatever
 * thread the submit method was called from.
 */
class AwardRepository : AwardConvertApi {
    override fun submitConvert(skuId: Int,
                               userId: Long,
                               goodsId: Long,
                               mobile: String,
                               qq: String,
                               onResponse: OnHttpResponseListenner2<BaseModleNoinfo>) {
        // mobile and qq are passed to convertGift as given, with no checks or trimming here, so
        // empty strings are sent unchanged.
        ClockApis.keTangClockApi
            .convertGift(skuId, userId, goodsId, mobile, qq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ContactInfoResponseObserver(onResponse))
    }

    /**
     * This is the postal version of submitConvert: the address fields replace qq and are passed to
     * convertGiftWithAddress in the order declared here, so the two parameter lists must stay
     * aligned if either one changes.
     */
    override fun submitConvertWithAddress(skuId: Int,
                                          userId: Long,
                                          goodsId: Long,
                                          username: String,
                                          mobile: String,
                                          province: String,
                                          city: String,
                                          area: String,
                                          address: String,
                                          onResponse: OnHttpResponseListenner2<BaseModleNoinfo>) {

        ClockApis.keTangClockApi
            .convertGiftWithAddress(
                skuId,
                userId,
                goodsId,
                username,
                mobile,
                province,
                city,
                area,
                address
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AddressResponseObserver(onResponse))
    }

    /**
     * Unlike the submit calls, this one sends no skuId, only the user and the gift id.
     */
    override fun requestConvertedAwards(userId: Long,
                                        goodsId: Long,
                                        onResponse: OnHttpResponseListenner2<BaseModle<ConvertedAward>>) {
        // The listener gets the whole BaseModle wrapper, not just the ConvertedAward payload, so
        // it must read resInfo itself.
        ClockApis.keTangClockApi
            .getConvertedGift(userId, goodsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConvertedAwardResponseObserver(onResponse))
    }

    /**
     * Adapts ApiObserver callbacks to the listener for convertGift and adds no logic of its own,
     * so any failure, even one that carries a parsed body, reaches the listener as onFailure.
     */
    private class ContactInfoResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModleNoinfo>) :
        ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModleNoinfo) {
            handleContactInfoSuccess(baseModule)

        }

        /**
         * baseModule may be null because the signature allows a failure with no parsed body; the
         * body and the Throwable are passed on together in both cases.
         */
        override fun onFailure(baseModule: BaseModleNoinfo?,
                               e: Throwable) {
            handleContactInfoFailure(baseModule, e)

        }

        /**
         * Nothing is forwarded on completion, so the listener learns that the request ended only
         * through onSuccsess or onFailure.
         */
        override fun onComplete() {

        }

        private fun handleContactInfoSuccess(baseModule: BaseModleNoinfo) {
            listener.onSuccsess(baseModule)
        }

        private fun handleContactInfoFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            listener.onFailure(baseModule, e)
        }
    }

    /**
     * Does the same forwarding as ContactInfoResponseObserver, but for the address call; because
     * it is a separate class, changing one does not change the other.
     */
    private class AddressResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModleNoinfo>) :
        ApiObserver<BaseModleNoinfo>() {
        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)

        }

        override fun onSuccess(baseModule: BaseModleNoinfo) {
            handleAddressSuccess(baseModule)

        }

        override fun onFailure(baseModule: BaseModleNoinfo?,
                               e: Throwable) {
            handleAddressFailure(baseModule, e)

        }

        override fun onComplete() {

        }

        private fun handleAddressSuccess(baseModule: BaseModleNoinfo) {
            listener.onSuccsess(baseModule)
        }

        private fun handleAddressFailure(baseModule: BaseModleNoinfo?, e: Throwable) {
            listener.onFailure(baseModule, e)
        }
    }

    /**
     * Unlike the observers in ClockInRepository, this one never turns a FAILURE_CAUSE_NO_INFO
     * failure into success, so such a response reaches the listener's onFailure.
     */
    private class ConvertedAwardResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModle<ConvertedAward>>
    ) : ApiObserver<BaseModle<ConvertedAward>>() {

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<ConvertedAward>) {
            handleConvertedAwardSuccess(baseModule)

        }

        override fun onFailure(baseModule: BaseModle<ConvertedAward>?,
                               e: Throwable) {
            handleConvertedAwardFailure(baseModule, e)

        }

        override fun onComplete() {

        }

        private fun handleConvertedAwardSuccess(baseModule: BaseModle<ConvertedAward>) {
            listener.onSuccsess(baseModule)
        }

        private fun handleConvertedAwardFailure(baseModule: BaseModle<ConvertedAward>?,
                                                e: Throwable) {
            listener.onFailure(baseModule, e)
        }
    }
}
