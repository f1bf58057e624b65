/*
 * Fetches the user's paper progress by posting titleId, type and userPaperId to the markTitles
 * endpoint. The call runs on an io thread, and the string result reaches the observer on the main
 * thread.
 */
package com.evdanix.qbank.ui.answer.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 获取用户做题进度
 */
class PaperProgressApi {

    fun fetchUserPaper(titleId: Long, type: Int, userPaperId: String, observer: Observer<BaseModle<String>>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        map["type"] = type
        map["userPaperId"] = userPaperId
        RetrofitProvider.getBaseService()
            .markTitles(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
