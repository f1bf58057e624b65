/*
 * Holds two LiveData lists of testing points and fills one of them from a repository request,
 * chosen by the caller's type flag. loadPoints builds the request map and passes a ResultObserver
 * to the repository. That observer turns the response state into a content display call and a list
 * update.
 */
package com.evdanix.qbank.ui.points.viewmodel

import androidx.lifecycle.MutableLiveData

import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.points.network.TestingPointsRepository

import java.util.ArrayList
import java.util.HashMap

class QbankTestingPointsViewModel : QbankBaseViewModel() {
    private val repository: TestingPointsRepository = TestingPointsRepository()
    val listOne = MutableLiveData<ArrayList<TestingPointsEntity>?>()
    val listTwo = MutableLiveData<ArrayList<TestingPointsEntity>?>()
    /**
     * Only type 1 or 2 updates a list. The type is never sent to the server, so two calls with
     * different types fetch the same data into separate lists.
     */
    fun loadPoints(subjectId: Long, pointId: Long, type: Int) {
        val params = HashMap<String, Any>().apply {
            put("subId", subjectId)
            put("pointId", pointId)
        }
        repository.fetchPoints(params, object : ResultObserver<ArrayList<TestingPointsEntity>>() {
            override fun onResult(resultModle: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                if (resultModle?.getState() == ApiResponse.STATE_LOADING) {
                    showError()
                } else if (resultModle?.getState() == ApiResponse.STATE_SUCCESS) {
                    showContent()
                    when (type) {
                        1 -> {
                            listOne.value = resultModle.getData()
                        }
                        2 -> {
                            listTwo.value = resultModle.getData()
                        }
                    }
                } else if (resultModle?.getState() == ApiResponse.STATE_FAILED) {
                    showContent()
                    when (type) {
                        1 -> {
                            listOne.value = null
                        }
                        2 -> {
                            listTwo.value = null
                        }
                    }
                }
            }
        })
    }
}
