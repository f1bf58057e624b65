/*
 * Loads chapter lists for a subject and sends each result to a screen state and a LiveData. It
 * builds a request map and hands ChapterListApi a ResultObserver, which maps response codes to
 * loading, content or failure. A successful list goes to one of two LiveData fields, chosen by the
 * type argument.
 */
package com.evdanix.qbank.ui.chapter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.TestChapterEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.chapter.network.ChapterListApi

class QbankTestChapterViewModel : QbankBaseViewModel() {

    private val chapterApi = ChapterListApi()

    val chapterLiveData = MutableLiveData<ArrayList<TestChapterEntity>?>()

    val examChapterLiveData = MutableLiveData<ArrayList<TestChapterEntity>?>()

    fun loadChapters(subId: Long, chapterId: Long, type: Int) {
        val map = HashMap<String, Any>()
        map["subId"] = subId
        // The chapterId key is added only when the value is positive, so 0 or a negative value
        // omits it from the request.
        if (chapterId > 0) {
            map["chapterId"] = chapterId
        }
        chapterApi.fetchChapters(map, object : ResultObserver<ArrayList<TestChapterEntity>>() {
            // A null response gives a null code, which matches no branch, so nothing changes.
            override fun onResult(response: ApiResponse<ArrayList<TestChapterEntity>>?) {
                // 2: loading, 1: success, 0: failure
                when (response?.code()) {
                    2 -> {
                        showLoading()
                    }
                    1 -> {
                        showContent()
                        // Type 1 fills chapterLiveData and type 2 fills examChapterLiveData. Any
                        // other type shows content but posts no list.
                        when (type) {
                            1 -> {
                                chapterLiveData.value = response.data()
                            }
                            2 -> {
                                examChapterLiveData.value = response.data()
                            }
                        }

                    }
                    0 -> {
                        showContent()
                        // On failure only chapterLiveData is set to null, whatever type was
                        // requested.
                        chapterLiveData.value = null
                    }
                }
            }
        })
    }

}
