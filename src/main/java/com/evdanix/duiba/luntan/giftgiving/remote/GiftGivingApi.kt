/*
 * Declares the three gift-giving forum requests; each takes the user id and an optional listener
 * for callbacks, and also returns an Observable of the raw BaseModle response.
 */
package com.evdanix.duiba.luntan.giftgiving.remote

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import io.reactivex.Observable

/**
 *  PACKAGE_NAME:com.evdanix.duiba.luntan.giftgiving.remote
 */
interface GiftGivingApi {
    /**
     * The listener is typed for a List, while the Observable carries a nullable MutableList.
     */
    fun getGoodsList(uid: Long, t: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?): Observable<BaseModle<MutableList<GoodsDetail>?>>

    fun getUserIntegral(uid:Long, listenner: OnHttpResponseListenner2<UserIntegral>?): Observable<BaseModle<UserIntegral?>>

    fun getRewardsTopic(uid:Long, topicId:Long, rewardsid:Long, listenner: OnHttpResponseListenner2<Int>?): Observable<BaseModle<Int?>>

}
