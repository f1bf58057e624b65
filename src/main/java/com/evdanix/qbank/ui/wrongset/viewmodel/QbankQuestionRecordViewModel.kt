/*
 * Loads one page of question records for the current subId and publishes it through a LiveData.
 * Each response status becomes a loading, empty or no-network call on the base view model. It also
 * opens a chosen record through QbankLauncher. Observers read the list via getRecordList, and
 * callers handle paging by passing pageNum and pageSize on each call.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.wrongset.model.WrongRecordApi

/**
 * 刷题记录viewModel
 */
class QbankQuestionRecordViewModel : QbankBaseViewModel() {
    private val recordListLiveData = MutableLiveData<List<QuestionRecordEntity>>()
    private val recordRepository = WrongRecordApi()
    fun getRecordList() = recordListLiveData

    /**
     * 加载刷题记录
     * @param pageNum 页码
     * @param pageSize 数量
     * @param showFooter 是否需要显示footer
     */
    fun loadRecords(pageNum: Int, pageSize: Int, showFooter: Boolean) {
        val params = HashMap<String, Any>()
        params["subId"] = QbankConfig.getSubId()
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        //刷题记录
        recordRepository.loadQuestionRecords(params, object : ResultObserver<List<QuestionRecordEntity>>() {
            override fun onResult(response: ApiResponse<List<QuestionRecordEntity>>?) {

                // A null response matches no branch and is dropped without changing any UI state.
                when (response?.getStatus()) {
                    ApiResponse.STATE_LOADING -> {
                        // showFooter gates the loading call and the empty call on success, but the
                        // failure branch below shows empty or no-network regardless of it.
                        if (showFooter)
                            showLoading()
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        hideLoading()
                        // Only a null payload counts as no data; an empty list is posted to the
                        // LiveData like any other page.
                        if (response!!.getData() == null) {//没有数据
                            if (showFooter)
                                showEmpty()

                        } else {//有数据
                            recordListLiveData.value = response.getData()
                        }
                    }
                    ApiResponse.STATE_FAILED -> {
                        hideLoading()
                        // A failure while the device is connected is shown as empty rather than as
                        // a network problem.
                        if (NetworkUtils.isConnected())
                            showEmpty()
                        else
                            showNoNetwork()
                    }
                }
            }

        })
    }


    /**
     * 进入刷题记录
     */
    fun startRecordPaper(basecontext: Context, entity: QuestionRecordEntity) {
        val launcher = QbankLauncher(basecontext, entity.type,entity.doStatus)
                .setPaperId(entity.id.toString())
                .setUserPaperNumber(entity.doUserPaperId)
                .setReportType(-1)
        // Only records of type 20 get the extra map carrying their user paper id and model type.
        if (entity.type == 20) {
            val map = hashMapOf<String, Any>()
            map.put("userPaperId", entity.doUserPaperId)
            map.put("modelType", entity.modelType)
            launcher.setTxjxInfo(map)
        }
        launcher.launch()
    }
}
