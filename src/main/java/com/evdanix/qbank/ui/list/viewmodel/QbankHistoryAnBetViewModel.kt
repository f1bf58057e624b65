/*
 * Backs a region-filtered paper list: loadPapers fetches one page of papers and loadCities fetches
 * the regions offered in the filter popup. Both go through PapersApi with a ResultObserver, whose
 * onResult reports loading, success and failure states. Results are published through LiveData for
 * the screen to observe. loadingLiveData turns true when the list should be treated as empty or
 * failed, and false when papers arrive. findMatchingPaper and rotateArrow are helpers the screen
 * calls directly.
 */
package com.evdanix.qbank.ui.list.viewmodel

import android.animation.ObjectAnimator
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.list.PapersEntity
import com.evdanix.qbank_transfer.bean.list.TerrainEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.list.api.PapersApi

class QbankHistoryAnBetViewModel :QbankBaseViewModel() {
    private val api: PapersApi by lazy { PapersApi() }
    private val papers = MutableLiveData<PapersEntity>()
    private val terrains = MutableLiveData<List<TerrainEntity>>()
    private val loading = MutableLiveData<Boolean>()
    /**
     * The public fields are the same objects as the private ones, so callers can also set values
     * on them.
     */
    val papersLiveData: MutableLiveData<PapersEntity> = papers
    val terrainsLiveData: MutableLiveData<List<TerrainEntity>> = terrains
    val loadingLiveData: MutableLiveData<Boolean> = loading


    fun loadPapers(subId:Long,type:Int,cityCode:Int,pageSize:Int,pageNum:Int,isRefresh: Boolean){
        val jsonMap = HashMap<String,Any>()
        jsonMap["subId"] = subId
        jsonMap["type"] = type

        // -1, the code given to the "all" entry by markSelectedTerrain, and any lower value leave
        // cityCode out, so no city filter is sent.
        if(cityCode > -1) {
            jsonMap["cityCode"] = cityCode
        }
        jsonMap["pageSize"] = pageSize
        jsonMap["pageNum"] = pageNum
        api.fetchPapers(jsonMap,object : ResultObserver<PapersEntity>(){
            override fun onResult(t: ApiResponse<PapersEntity>?) {
                when (t?.status) {
                    ApiResponse.STATE_LOADING -> {
                        // The loading view appears only on refresh, so loading a later page does
                        // not cover the shown list.
                        if (isRefresh) {
                            showLoading()
                        }
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        hideLoading()
                        // t cannot be null here, because its status matched a constant.
                        val entity = t!!.data
                        // No data or a null papers list counts as empty only on refresh; on a
                        // later page it is ignored and the shown data stays.
                        if (entity?.papers == null) {
                            if (isRefresh) {
                                loadingLiveData.value = true
                                showNoData()
                            }
                        } else {
                            loadingLiveData.value = false
                            papersLiveData.value = entity
                        }
                    }
                    ApiResponse.STATE_FAILED -> {
                        hideLoading()
                        // Unlike an empty later page, a failure on any page sets loadingLiveData
                        // true. showNoData or showNoNetwork is then chosen by current
                        // connectivity.
                        loadingLiveData.value = true
                        if (NetworkUtils.isConnected()) {
                            showNoData()
                        } else {
                            showNoNetwork()
                        }
                    }
                }
            }

        })
    }

    fun loadCities(subId:Long,type:Int){
        val jsonMap = HashMap<String,Any>()
        jsonMap["subId"] = subId
        jsonMap["type"] = type
        api.fetchCities(jsonMap,object :ResultObserver<PapersEntity>(){
            override fun onResult(t: ApiResponse<PapersEntity>?) {
                // Only success is handled, so a failed request leaves terrainsLiveData unchanged.
                when(t?.status){
                    ApiResponse.STATE_SUCCESS->{
                        val entity = t?.data
                        val terrainEntities = entity?.cities
                        // No data or no cities leaves only the "all" entry.
                        markSelectedTerrain(
                            terrainEntities ?: ArrayList(),
                            subId,
                            type
                        )
                    }
                }
            }

        })
    }
    /**
     * Reads the saved region name from "qbank-setting", defaulting to "全部". The key is subId
     * followed by "historyterrain" for type 3 or "betterrain" for type 5; for example, subId 12
     * with type 3 reads "12historyterrain". Any other type keeps cityName "", which marks only an
     * entry whose name is empty.
     */
    fun markSelectedTerrain(list: ArrayList<TerrainEntity>, subId: Long, type: Int) {
        var cityName: String? = ""
        if (type == 3) {
            cityName = SPUtils.getInstance("qbank-setting").getString("" + subId + "historyterrain", "全部")
        } else if (type == 5) {
            cityName = SPUtils.getInstance("qbank-setting").getString("" + subId + "betterrain", "全部")
        }
        Log.e("getCityCodeList", "cityName:$cityName")
        val terrainEntity = TerrainEntity()
        terrainEntity.cityCode = -1
        terrainEntity.setCityName("全部")
        // The list is changed in place. The "all" entry always comes first, with cityCode -1,
        // which loadPapers treats as no filter.
        list.add(0, terrainEntity)
        // Only the first entry whose name matches is marked. With nothing saved, that is the "全部"
        // entry just added.
        for (terrain in list) {
            if (cityName == terrain.getCityName()) {
                terrain.setIsSelect(true)
                break
            }
        }
        terrainsLiveData.value = list
    }
    /**
     * Scans newData for the first paper whose id equals that of oldData[index], and returns it or
     * null. index must be valid in oldData whenever newData is not empty; with an empty newData,
     * oldData is never read and the result is null.
     */
    fun findMatchingPaper(index:Int, oldData:List<PapersEntity.Papers>, newData:List<PapersEntity.Papers>):PapersEntity.Papers?{
        var papers: PapersEntity.Papers? = null
        for (i in newData.indices) {
            if (newData[i].id == oldData[index].id) {
                papers = newData[i]
                Log.e(
                    "papersObserver",
                    "pa id:" + papers.lastDoStatus + " name:" + papers.name + " i:" + i
                )
                break
            }
        }
        return papers
    }
    /**
     * Opening turns the view from 0 to 180 degrees, and closing turns it from 180 to 360, each
     * over 300 ms. After both, the view looks as it did at the start.
     */
    fun rotateArrow(view: View, isClose: Boolean) {
        if (isClose) {
            val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
            animator.duration = 300
            animator.start()
        } else {
            val animator = ObjectAnimator.ofFloat(view, "rotation", 180f, 360f)
            animator.duration = 300
            animator.start()
        }
    }

}
