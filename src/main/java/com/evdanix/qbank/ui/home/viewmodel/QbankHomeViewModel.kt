/*
 * Backs the home page: each load method puts the sku id, the subject id or both into a parameter
 * map and passes it to HomeDataRequest with a ResultObserver. It then turns the response state
 * into a value on the LiveData for that request. A null response or an unhandled state sets
 * nothing. Only subject loading and sync drive loading indicators from the base view model, and
 * the other requests stay silent. Values are set with setValue, so results must arrive on the main
 * thread.
 */
package com.evdanix.qbank.ui.home.viewmodel

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.core.OnlineConfigManager
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.home.model.HomeDataRequest
import com.google.gson.Gson

class QbankHomeViewModel : QbankBaseViewModel() {

    private val repository = HomeDataRequest()

    /**
     * Each LiveData field is written only by the methods below and is never read inside this
     * class.
     */
    val subjectsLiveData = MutableLiveData<ArrayList<HomeSubjectEntity>>()
    val examInfosLiveData = MutableLiveData<ArrayList<HomeExamInfosEntity>>()
    val userInfoLiveData = MutableLiveData<HomeUserInfoEntity>()
    val modelInfosLiveData = MutableLiveData<ArrayList<HomeModelInfoEntity>>()
    val pointsUpdateLiveData = MutableLiveData<HomePointsUpdateEntity>()
    val timeRangeLiveData = MutableLiveData<String>()
    val expiredLiveData = MutableLiveData<Boolean>()
    val syncedLiveData = MutableLiveData<Boolean>()
    val mockSkuLiveData = MutableLiveData<Boolean>()
    val checkLiveData = MutableLiveData<Boolean>()

    /**
     * Turns the view by half a turn over 300 ms: expanding goes from 0 to 180 degrees, and
     * collapsing goes from 180 to 360, which looks the same as 0. Each animation starts from its
     * fixed angle, not from the view's current rotation.
     */
    fun animateRotation(targetView: View, isExpanded: Boolean) {
        if (isExpanded) {
            ObjectAnimator.ofFloat(targetView, "rotation", 0f, 180f).apply {
                duration = 300L
                start()
            }
        } else {
            ObjectAnimator.ofFloat(targetView, "rotation", 180f, 360f).apply {
                duration = 300L
                start()
            }
        }
    }

    /**
     * On success it posts the list, caches it as JSON and hides loading. On failure it hides
     * loading and shows the error page only when isRefresh is true; otherwise a failure just stops
     * the loader. A loading state shows the loading view.
     */
    fun loadSubjects(skuId: Long, isRefresh: Boolean) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        repository.getSubjects(params, object : ResultObserver<ArrayList<HomeSubjectEntity>>() {
            override fun onResult(e: ApiResponse<ArrayList<HomeSubjectEntity>>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        subjectsLiveData.value = e.data
                        // The cache key is per sku, so skuId 12 is stored under
                        // "qbank_transfer_subject_data_12" in the "qbank-setting" preferences,
                        // overwriting the earlier list for that sku.
                        SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_$skuId", Gson().toJson(e.data))
                        hideLoading()
                    }
                    ApiResponse.STATE_FAILED -> {
                        hideLoading()
                        if (isRefresh) {
                            showNetError()
                        }
                    }
                    ApiResponse.STATE_LOADING -> showLoading()
                }
            }
        })
    }

    /**
     * Failure posts null, which observers must treat as no exam data; loading states are ignored.
     */
    fun loadExamInfos(skuId: Long, subjectId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subjectId
        repository.getExamInfos(params, object : ResultObserver<ArrayList<HomeExamInfosEntity>>() {
            override fun onResult(e: ApiResponse<ArrayList<HomeExamInfosEntity>>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        examInfosLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        examInfosLiveData.value = null
                    }
                }
            }
        })
    }

    fun loadUserInfo(skuId: Long, subjectId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subjectId
        repository.getUserInfo(params, object : ResultObserver<HomeUserInfoEntity>() {
            override fun onResult(e: ApiResponse<HomeUserInfoEntity>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        userInfoLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        // Failure codes split three ways: 552 marks access as expired, 550 with a
                        // start time posts the allowed period, and any other failure posts null
                        // user info. The first two leave userInfoLiveData unchanged.
                        if (e?.code == 552) {
                            expiredLiveData.value = true
                        } else if (e?.code == 550 && e?.data != null && e.data.startTime != null) {
                            // A start of A and an end of B give "A~B"; a null endTime is rendered
                            // as the text "null".
                            timeRangeLiveData.value = "${e?.data?.startTime}~${e?.data?.endTime}"
                        } else {
                            userInfoLiveData.value = null
                        }
                    }
                }
            }
        })
    }

    fun checkMockSku(context: Context, skuId: Int) {
        val sku = OnlineConfigManager.getInstance().getConfigParams(context, "MockSkus")
        // True only when the "MockSkus" config is non-empty and one comma-separated entry equals
        // the id exactly: "3,15" matches skuId 15 but not 1 or 5, and an entry " 15" with a
        // leading space would not match.
        mockSkuLiveData.value = TextUtils.isEmpty(sku).not() && sku.split(",").contains(skuId.toString())
    }

    fun loadModelInfos(skuId: Long, subjectId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        params["subId"] = subjectId
        repository.getModelInfos(params, object : ResultObserver<ArrayList<HomeModelInfoEntity>>() {
            override fun onResult(e: ApiResponse<ArrayList<HomeModelInfoEntity>>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        modelInfosLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        modelInfosLiveData.value = null
                    }
                }
            }
        })
    }

    /**
     * Posts the server's flag on success and false on failure, so observers see a failure as no
     * permission.
     */
    fun loadPermission(skuId: Long) {
        val params = HashMap<String, Any>()
        params["skuId"] = skuId
        repository.checkFlag(params, object : ResultObserver<Boolean>() {
            override fun onResult(e: ApiResponse<Boolean>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        checkLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        checkLiveData.value = false
                    }
                }
            }
        })
    }

    /**
     * Sends only the subject id; failure posts null.
     */
    fun loadPointsUpdate(subjectId: Long) {
        val params = HashMap<String, Any>()
        params["subId"] = subjectId
        repository.updatePoints(params, object : ResultObserver<HomePointsUpdateEntity>() {
            override fun onResult(e: ApiResponse<HomePointsUpdateEntity>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        pointsUpdateLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        pointsUpdateLiveData.value = null
                    }
                }
            }
        })
    }

    /**
     * Uses the dialog-style loader rather than the page loader. Both outcomes hide it, and failure
     * posts false.
     */
    fun syncData(subjectId: Long) {
        val params = HashMap<String, Any>()
        params["subId"] = subjectId
        repository.saveFlag(params, object : ResultObserver<Boolean>() {
            override fun onResult(e: ApiResponse<Boolean>?) {
                when (e?.state) {
                    ApiResponse.STATE_SUCCESS -> {
                        hideLoading()
                        syncedLiveData.value = e.data
                    }
                    ApiResponse.STATE_FAILED -> {
                        hideLoading()
                        syncedLiveData.value = false
                    }
                    ApiResponse.STATE_LOADING -> showLoadingDialog()
                }
            }
        })
    }
}
