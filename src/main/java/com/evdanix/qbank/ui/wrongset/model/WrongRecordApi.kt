/*
 * Fetches question records: the caller's map goes to the service's getDidRecords request, which
 * runs on the io scheduler, and the result reaches the caller's observer on the Android main
 * thread.
 */
package com.evdanix.qbank.ui.wrongset.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WrongRecordApi {
    fun loadQuestionRecords(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<List<QuestionRecordEntity>>>) {
        RetrofitProvider.getBaseService().getDidRecords(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
