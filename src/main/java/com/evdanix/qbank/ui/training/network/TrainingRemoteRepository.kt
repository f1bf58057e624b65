/*
 * Wraps two Retrofit calls from the base service in RxJava. Each call runs the request on the IO
 * scheduler and delivers the BaseModle result to the caller's observer on the Android main thread,
 * so the observer can update LiveData and views directly.
 */
package com.evdanix.qbank.ui.training.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrainingRemoteRepository {

    /**
     * jsonMap is passed to getTitleTypes unchanged; the observer gets the topic-training result.
     */
    fun requestTopicTraining(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<QbankTopicTrainingEntity>>
    ) {
        RetrofitProvider.getBaseService()
            .getTitleTypes(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Same threading as requestTopicTraining, but jsonMap is sent to fetchTxjxTitles and a paper
     * result comes back.
     */
    fun requestPaper(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<PaperEntity>>
    ) {
        RetrofitProvider.getBaseService()
            .fetchTxjxTitles(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
