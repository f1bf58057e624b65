/*
 * Holds topic-training and paper data for a training screen and fills it through
 * TrainingRemoteRepository. loadTopic drives whole-screen states (loading, content, empty, error
 * views), while loadPaper only shows and dismisses a loading dialog. Both map result codes 2, 1
 * and 0 to loading, success and failure. On failure the matching LiveData is set to null.
 */
package com.evdanix.qbank.ui.training.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.training.network.TrainingRemoteRepository

class QbankTopicTrainingViewModel : QbankBaseViewModel() {
    private val repository = TrainingRemoteRepository()
    /**
     * Kept private; getTopic and getPaper return these same mutable objects for observers.
     */
    private val topicLiveData = MutableLiveData<QbankTopicTrainingEntity?>()
    private val paperLiveData = MutableLiveData<PaperEntity?>()

    fun getTopic() = topicLiveData

    fun getPaper() = paperLiveData

    /**
     * Sends only subId; each result code also switches the page state shown by the base view
     * model.
     */
    fun loadTopic(subId: Long) {
        val map = HashMap<String, Any>()
        map["subId"] = subId
        repository.requestTopicTraining(
            map, object : ResultObserver<QbankTopicTrainingEntity>() {
                override fun onResult(response: ApiResponse<QbankTopicTrainingEntity>?) {
                    when (response?.code) {
                        2 -> { //loading
                            showLoadingView()
                        }
                        1 -> { //success
                            dismissLoading()
                            // A success with no data counts as empty: the empty view is shown and
                            // null is posted, so observers must handle null.
                            if (response.data != null) {
                                showContentView()
                                topicLiveData.value = response.data
                            } else {
                                topicLiveData.value = null
                                showEmptyView()
                            }
                        }
                        // The error view replaces the content and the topic is reset to null.
                        0 -> { //fail
                            dismissLoading()
                            showErrorView()
                            topicLiveData.value = null
                        }
                    }
                }
            }
        )
    }

    /**
     * params goes to the request as given; the caller builds the whole map.
     */
    fun loadPaper(params: HashMap<String, Any>) {
        repository.requestPaper(params, object : ResultObserver<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                when (response?.code) {
                    2 -> { //loading
                        showLoadingDialog()
                    }
                    1 -> { //success
                        dismissLoading()
                        // data is posted even when null, unlike loadTopic, which shows no empty
                        // view.
                        paperLiveData.value = response.data
                    }
                    0 -> { //fail
                        dismissLoading()
                        paperLiveData.value = null
                    }
                }
            }
        })
    }
}
