/*
 * Loads a paper by building a parameter map and submitting it through JsonPaperApi, then splits
 * the outcome over two LiveData fields. paperLiveData receives the paper, and stateLiveData is
 * false when a paper arrived and true when an empty or network-error view was shown instead.
 * Response code 2 shows loading, code 1 with data publishes it, and code 1 without data or code 0
 * hide loading and pick an empty or error view.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.answer.request.JsonPaperApi
import java.util.HashMap

class QbankTypeIntroductionViewModel : QbankBaseViewModel() {
    val paperLiveData = MutableLiveData<PaperEntity>()
    val stateLiveData = MutableLiveData<Boolean>()
    private val repository = JsonPaperApi()
    /**
     * Fixed value sent as "modelType" with every request.
     */
    private val modelType: Int = 4
    fun loadPaper(type: Int, id: String, foreignId: Long) {
        val map = HashMap<String, Any>()
        map["modelType"] = modelType
        map["type"] = type
        map["id"] = id
        // A foreignId of -1 omits the key, so loadPaper(type, id, -1L) sends only modelType, type
        // and id.
        if (foreignId != -1L) {
            map["foreignId"] = foreignId
        }
        repository.submitJsonPaper(map, object : ResultObserver<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                when (response?.code) {
                    1 -> {
                        hideLoading()
                        // Reaching this branch means response is non-null, since a null response
                        // makes response?.code null and matches no branch.
                        if (response.data != null) {
                            // State is set before the paper, so active observers of stateLiveData
                            // see false before the paper observers run.
                            stateLiveData.value = false
                            paperLiveData.value = response.data
                        } else {
                            stateLiveData.value = true
                            showEmptyView()
                        }
                    }
                    // Code 2 only shows loading; hideLoading is called later by the code 1 or code
                    // 0 branch.
                    2 -> {
                        showLoading()
                    }
                    0 -> {
                        hideLoading()
                        stateLiveData.value = true
                        // On code 0, NetworkUtils.isConnected() decides between the empty view and the
                        // network error view.
                        if (NetworkUtils.isConnected()) {
                            showEmptyView()
                        } else {
                            showNetError()
                        }
                    }
                }
            }
        })

    }
}
