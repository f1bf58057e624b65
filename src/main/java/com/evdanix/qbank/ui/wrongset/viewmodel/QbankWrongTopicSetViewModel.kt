/*
 * Holds the state of a wrong-topic screen in LiveData and fills that state from network calls made
 * through one WrongSetApi instance. Each request method builds a string-keyed parameter map,
 * passes it to one repository call with a ResultObserver, and maps the response code to loading
 * hooks from QbankBaseViewModel and to a LiveData value. Most requests come in CT and SC pairs
 * that differ only in the "type" or "mold" value sent and in the LiveData they write. Values are
 * assigned through LiveData.value, so onResult must run on the main thread.
 */
package com.evdanix.qbank.ui.wrongset.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.wrongset.model.WrongSetApi

class QbankWrongTopicSetViewModel : QbankBaseViewModel() {

    /**
     * Created with the ViewModel. Every request method below goes through this one instance.
     */
    private val repository = WrongSetApi()
    /**
     * Holds the CT testing-point list. It is set only when loadCtPoints runs with mode 0, and it
     * is set to null on a failure code, so observers must handle null.
     */
    val ctPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()
    val scPoints = MutableLiveData<ArrayList<TestingPointsEntity>>()
    /**
     * Holds the text replies of saveCtTopic and saveScTopic. There is one LiveData per position 0
     * to 3 for each mold, and a failure writes an empty string to the slot for that position.
     */
    val ctFirstText = MutableLiveData<String>()
    val scFirstText = MutableLiveData<String>()
    val ctSecondText = MutableLiveData<String>()
    val scSecondText = MutableLiveData<String>()
    val ctThirdText = MutableLiveData<String>()
    val scThirdText = MutableLiveData<String>()
    val ctFourthText = MutableLiveData<String>()
    val scFourthText = MutableLiveData<String>()
    /**
     * Holds the page results of loadCtPage and loadScPage. Each is set to null on a failure code.
     */
    val ctPage = MutableLiveData<WrongTopicNewsetEntity>()
    val scPage = MutableLiveData<WrongTopicNewsetEntity>()
    /**
     * Written by querySubscribeStatus: it takes the response data on code 1 and false on code 0.
     */
    val subscribeStatus = MutableLiveData<Boolean>()
    /**
     * Set to false only after a successful save at position 0. Nothing else in this class writes
     * it.
     */
    val hasPendingEdit = MutableLiveData<Boolean>()
    /**
     * Written only by setDeleteEnabled.
     */
    val deleteEnabled = MutableLiveData<Boolean>()
    /**
     * Holds the exportPdf reply, or null on a failure code.
     */
    val exportPdf = MutableLiveData<ExportPdfVo>()
    /**
     * Written only by resetPageIndex. Until that runs, it holds no value.
     */
    val pageIndex = MutableLiveData<Int>()
    /**
     * A plain var, not LiveData, so changes to it notify no observer. Saves set it back to true
     * only on success at position 0; reading and clearing it is left to callers.
     */
    var firstLoad = true

    /**
     * Sets the value synchronously, so call this from the main thread.
     */
    fun setDeleteEnabled(any: Boolean) {
        deleteEnabled.value = any
    }

    /**
     * Sends only subId. A null response, or any code other than 0, 1 or 2, matches no branch, so
     * the loading state and subscribeStatus stay unchanged.
     */
    fun querySubscribeStatus(subId: Long) {
        val map = hashMapOf<String, Any>().apply {
            put("subId", subId)
        }
        repository.deleteWrongRecord(map, object : ResultObserver<Boolean>() {
            override fun onResult(baseEntity: ApiResponse<Boolean>?) {
                // result codes: 1 success, 2 request in progress, 0 failure
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        // The ?. call makes this expression nullable, so subscribeStatus can hold
                        // null even on code 1.
                        subscribeStatus.value = baseEntity?.getData()
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        subscribeStatus.value = false
                    }
                }
            }
        })
    }

    /**
     * pointId is sent only when positive. For example, pointId 0 sends only subId, type "CT" and
     * isFilter. Only the CT request carries isFilter.
     */
    fun loadCtPoints(subId: Long, pointId: Long, mode: Int, isFilter: Int) {
        val map = hashMapOf<String, Any>().apply {
            put("subId", subId)
            put("type", "CT")
            put("isFilter", isFilter)
            if (pointId > 0) put("pointId", pointId)
        }
        repository.loadTestingPoints(map, object : ResultObserver<ArrayList<TestingPointsEntity>>() {
            override fun onResult(baseEntity: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        showContent()
                        // Any mode other than 0 still finishes loading and shows content, but it
                        // drops the data, so ctPoints keeps its previous value.
                        if (mode == 0) {
                            ctPoints.value = baseEntity?.getData()
                        }
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        ctPoints.value = null
                    }
                }
            }
        })
    }

    /**
     * Mirrors loadCtPoints, with type "SC" and no isFilter key. Only mode 0 stores the list.
     */
    fun loadScPoints(subId: Long, pointId: Long, mode: Int) {
        val map = hashMapOf<String, Any>().apply {
            put("subId", subId)
            put("type", "SC")
            if (pointId > 0) put("pointId", pointId)
        }
        repository.loadTestingPoints(map, object : ResultObserver<ArrayList<TestingPointsEntity>>() {
            override fun onResult(baseEntity: ApiResponse<ArrayList<TestingPointsEntity>>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        showContent()
                        if (mode == 0) {
                            scPoints.value = baseEntity?.getData()
                        }
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        scPoints.value = null
                    }
                }
            }
        })
    }

    /**
     * id and type are always sent, with mold "CT". titleId and foreignId are sent only when
     * positive, and info only when type is 18. For example, type 5 with titleId 0 and foreignId 7
     * sends id, type, mold and foreignId. position picks which of the four CT text LiveData
     * receives the reply.
     */
    fun saveCtTopic(id: Long, foreignId: Long, position: Int, titleId: Long, type: Int, info: HashMap<String, Any>) {
        val map = hashMapOf<String, Any>().apply {
            put("id", id)
            put("type", type)
            if (titleId > 0) put("titleId", titleId)
            put("mold", "CT")
            if (type == 18) {
                put("info", info)
            }
            if (foreignId > 0) put("foreignId", foreignId)
        }
        repository.deleteWrongSet(map, object : ResultObserver<String>() {
            override fun onResult(baseEntity: ApiResponse<String>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        // A position outside 0..3 matches no branch, so the reply is dropped even
                        // though loading has already finished.
                        when (position) {
                            0 -> {
                                ctFirstText.value = baseEntity?.getData()
                                // Only position 0 resets firstLoad and clears hasPendingEdit.
                                firstLoad = true
                                hasPendingEdit.value = false
                            }
                            1 -> {
                                ctSecondText.value = baseEntity?.getData()
                            }
                            2 -> {
                                ctThirdText.value = baseEntity?.getData()
                            }
                            3 -> {
                                ctFourthText.value = baseEntity?.getData()
                            }
                        }
                    }
                    // Unlike the load methods, the in-progress code here shows a progress dialog
                    // instead of the loading state.
                    2 -> showProgressDialog()
                    0 -> {
                        finishLoading()
                        when (position) {
                            0 -> {
                                // A failure writes an empty string rather than null, so observers
                                // cannot tell a failure from an empty reply.
                                ctFirstText.value = ""
                            }
                            1 -> {
                                ctSecondText.value = ""
                            }
                            2 -> {
                                ctThirdText.value = ""
                            }
                            3 -> {
                                ctFourthText.value = ""
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Mirrors saveCtTopic with mold "SC" and writes the SC text LiveData. Only position 0 resets
     * firstLoad and hasPendingEdit.
     */
    fun saveScTopic(id: Long, foreignId: Long, position: Int, titleId: Long, type: Int, info: HashMap<String, Any>) {
        val map = hashMapOf<String, Any>().apply {
            put("id", id)
            put("type", type)
            if (titleId > 0) put("titleId", titleId)
            put("mold", "SC")
            if (type == 18) {
                put("info", info)
            }
            if (foreignId > 0) put("foreignId", foreignId)
        }
        repository.deleteWrongSet(map, object : ResultObserver<String>() {
            override fun onResult(baseEntity: ApiResponse<String>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        when (position) {
                            0 -> {
                                scFirstText.value = baseEntity?.getData()
                                firstLoad = true
                                hasPendingEdit.value = false
                            }
                            1 -> {
                                scSecondText.value = baseEntity?.getData()
                            }
                            2 -> {
                                scThirdText.value = baseEntity?.getData()
                            }
                            3 -> {
                                scFourthText.value = baseEntity?.getData()
                            }
                        }
                    }
                    2 -> showProgressDialog()
                    0 -> {
                        finishLoading()
                        when (position) {
                            0 -> {
                                scFirstText.value = ""
                            }
                            1 -> {
                                scSecondText.value = ""
                            }
                            2 -> {
                                scThirdText.value = ""
                            }
                            3 -> {
                                scFourthText.value = ""
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * pageNum and pageSize are sent unchanged with no range check here, so paging bounds are the
     * caller's concern. info is added only when type is 18.
     */
    fun loadCtPage(id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>) {
        val map = hashMapOf<String, Any>().apply {
            put("id", id)
            put("mold", "CT")
            put("pageNum", pageNum)
            put("type", type)
            put("pageSize", pageSize)
            if (type == 18) {
                put("info", info)
            }
        }
        repository.loadWrongTopicSet(map, object : ResultObserver<WrongTopicNewsetEntity>() {
            override fun onResult(baseEntity: ApiResponse<WrongTopicNewsetEntity>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        showContent()
                        // Assigned on every code 1, even when the data is null.
                        ctPage.value = baseEntity?.getData()
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        ctPage.value = null
                    }
                }
            }
        })
    }

    /**
     * Mirrors loadCtPage with mold "SC" and writes scPage.
     */
    fun loadScPage(id: Long, pageNum: Int, pageSize: Int, type: Int, info: HashMap<String, Any>) {
        val map = hashMapOf<String, Any>().apply {
            put("id", id)
            put("mold", "SC")
            put("pageNum", pageNum)
            put("type", type)
            put("pageSize", pageSize)
            if (type == 18) {
                put("info", info)
            }
        }
        repository.loadWrongTopicSet(map, object : ResultObserver<WrongTopicNewsetEntity>() {
            override fun onResult(baseEntity: ApiResponse<WrongTopicNewsetEntity>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        showContent()
                        scPage.value = baseEntity?.getData()
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        scPage.value = null
                    }
                }
            }
        })
    }

    /**
     * points goes out as a single string under "pointIds", not as a list, so any joining of ids is
     * done by the caller.
     */
    fun exportPdf(subId: Long, points: String) {
        val map = hashMapOf<String, Any>().apply {
            put("subId", subId)
            put("pointIds", points)
        }
        repository.exportPdf(map, object: ResultObserver<ExportPdfVo>() {
            override fun onResult(baseEntity: ApiResponse<ExportPdfVo>?) {
                when (baseEntity?.getCode()) {
                    1 -> {
                        finishLoading()
                        // Holds the reply on code 1, or null on code 0. Other codes leave the
                        // value unchanged.
                        exportPdf.value = baseEntity?.getData()
                    }
                    2 -> showLoading()
                    0 -> {
                        finishLoading()
                        exportPdf.value = null
                    }
                }
            }
        })
    }

    /**
     * The only writer of pageIndex. It starts counting at 1, not 0.
     */
    fun resetPageIndex() {
        pageIndex.value = 1
    }
}
