/*
 * Sends a mark request for one question through PaperProgressApi and reports the marked list
 * position back through liveData. markQuestion shows loading before the call; response code 1
 * posts the position and hides loading, while code 0 shows a failure toast and hides loading.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.answer.request.PaperProgressApi

class QbankAnswerFragmentViewModel : QbankBaseViewModel() {
    private val mAnswerFragmentModel: PaperProgressApi by lazy { PaperProgressApi() }
    /**
     * Carries the position argument of markQuestion, not the question id.
     */
    val liveData = MediatorLiveData<Int>()

    fun markQuestion(questionId: Long, position: Int, userPaperId: String) {
        showLoading()
        mAnswerFragmentModel.fetchUserPaper(
            questionId,
            position,
            userPaperId,
            object : ResultObserver<String>() {
                override fun onResult(response: ApiResponse<String>?) {
                    when (response?.code) {
                        1 -> {
                            liveData.value = position
                            hideLoading()
                        }
                        0 -> {
                            showToast("标记失败")
                            hideLoading()
                        }
                    }
                }
            })
    }
}
