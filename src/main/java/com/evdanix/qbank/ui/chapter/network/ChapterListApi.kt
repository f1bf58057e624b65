/*
 * Sends the chapter-list request built from the caller's form map through the shared Retrofit
 * service, with the network call on the IO scheduler.
 */
package com.evdanix.qbank.ui.chapter.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 章节列表请求
 */
class ChapterListApi {

    fun fetchChapters(jsonForm: HashMap<String, Any>,
                      observer: Observer<BaseModle<ArrayList<TestChapterEntity>>>) {
        // Results and errors reach the observer on the main thread, so the caller can update
        // LiveData or views directly.
        RetrofitProvider.getBaseService().getChapters(jsonForm)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
