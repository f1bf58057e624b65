/*
 * Sends a caller-built parameter map to the fetchTitles endpoint and passes the paper response to
 * the given observer. The request runs on an io thread, and the observer is called on the Android
 * main thread.
 */
package com.evdanix.qbank.ui.answer.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Json试卷
 */
class JsonPaperApi {

    /**
     * 提交jsonPaper
     *
     * @param jsonMap
     * @param observer
     */
    fun submitJsonPaper(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<PaperEntity>>
    ) {
        RetrofitProvider.getBaseService()
            .fetchTitles(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
