/*
 * Builds parameter maps for paper-related calls and sends them through the shared Retrofit
 * service: loading a paper, submitting it, collecting or uncollecting, fetchQuestionPaper and the
 * tool list. fetchPaper is the single entry point for loading and picks one of three endpoints
 * from its type code. Every call subscribes on an io thread and observes on the Android main
 * thread, so observers may touch views. TopicPaperObserver sits between the getDoTitles response
 * and the caller's observer and reshapes that response into a PaperEntity, so every load path
 * reports the same type.
 */
package com.evdanix.qbank.ui.answer.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 试卷相关请求
 */
class PaperApi {

    fun fetchPaper(
        type: Int, id: String?,
        titleId: Long, modelType: Int,
        foreignType: Int, info: Map<String, Any>?,
        jsonInfo: HashMap<String, Any>?, pageNum: Int,
        foreignId: Long, mold: Int, observer: ResultObserver<PaperEntity>
    ) {
        // Routes by type. The listed codes post to fetchTitles, -101 and -100 go to getDoTitles
        // with paging, and 20 sends jsonInfo unchanged to getTxjxTitles. Any other code makes no
        // request, so the observer is never called.
        when (type) {
            1, 2, 3, 4, 5, 8, 9, 10, 12, 16, 18, 19, 21, 22, 24 -> {
                postPaperRequest(type, id, modelType, foreignType, titleId, info, observer)

            }

            -101, -100 -> {
                // On this path, mold is sent as the request's type value, while the type code
                // itself decides the mold string.
                requestPaperByMold(id, type, pageNum, foreignId, info, mold, observer)
            }
            20 -> {
                // For type 20, jsonInfo must be non-null, or the !! throws before any request is
                // made.
                fetchPaperByMap(jsonInfo!!, observer)
            }
            else -> {
            }
        }
    }

    /**
     * 提交请求
     *
     * @param type
     * @param id
     * @param info
     * @param observer
     */
    private fun postPaperRequest(
        type: Int, id: String?,
        modelType: Int, foreignType: Int,
        titleId: Long, info: Map<String, Any>?,
        observer: Observer<BaseModle<PaperEntity>>
    ) {
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["modelType"] = modelType
        map["type"] = type
        map["info"] = info

        // Only types 1, 4 and 9 send foreignId, each as a string. Type 1 uses foreignType, and
        // types 4 and 9 use titleId; for example, type 4 with titleId 37 sends "37".
        if (type == 1) {
            map["foreignId"] = foreignType.toString()
        } else if (type == 9 || type == 4) {
            map["foreignId"] = titleId.toString()
        }

        RetrofitProvider.getBaseService()
            .fetchTitles(map as HashMap<String, Any>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    private fun requestPaperByMold(
        id: String?, type: Int, pageNum: Int,
        foreignId: Long, info: Map<String, Any>?,
        typeValue: Int, observer: ResultObserver<PaperEntity>
    ) {
        val map = HashMap<String, Any?>()

        // A foreignId of -1 leaves the key out of the request entirely.
        if (foreignId != -1L)
            map["foreignId"] = foreignId

        map["id"] = id
        map["info"] = info
        // For example, type -101 sends mold "SC" and type -100 sends "CT".
        map["mold"] = if (type == -101) "SC" else "CT"
        map["pageNum"] = pageNum
        map["type"] = typeValue

        // The response is a WrongTopicNewsetEntity, so it is wrapped in TopicPaperObserver before
        // it reaches the caller's PaperEntity observer.
        RetrofitProvider.getBaseService()
            .getDoTitles(map as HashMap<String, Any>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TopicPaperObserver(observer))
    }

    /**
     * 按参数表请求试卷
     *
     * @param map
     * @param observer
     */
    private fun fetchPaperByMap(map: HashMap<String, Any>, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.getBaseService()
            .getTxjxTitles(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 交卷
     *
     * @param submitEntity
     * @param observer
     */
    fun submitPaper(submitEntity: SubmitEntity, observer: Observer<BaseModle<PaperEntity>>) {
        RetrofitProvider.getBaseService()
            .submitPaper(submitEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 提交收藏和取消收藏请求
     *
     * @param collectEntity
     * @param observer
     */
    fun submitCollect(collectEntity: CollectEntity, observer: Observer<BaseModle<Any>>) {
        RetrofitProvider.getBaseService()
            .collectTitle(collectEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取试题
     *
     * @param id
     * @param info
     * @param type
     * @param observer
     */
    fun fetchQuestionPaper(
        id: String?, info: Map<String, Any?>?,
        type: Int, titleId: Long, observer: Observer<BaseModle<String>>
    ) {
        val map = HashMap<String, Any>()
        // A null id or info is left out of the map instead of being sent as null, and mold is
        // always "CT".
        id?.let { map.put("id", it) }
        info?.let { map.put("info", it) }
        map.put("mold", "CT")
        map.put("titleId", titleId)
        map.put("type", type)
        RetrofitProvider.getBaseService()
            .deleteTitles(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取工具列表
     *
     * @param titleId
     * @param observer
     */
    fun fetchTools(titleId: Long, observer: Observer<BaseModle<List<QbankToolsEntity>>>) {
        val map = HashMap<String, Any>()
        map["titleId"] = titleId
        RetrofitProvider.getBaseService()
            .getTools(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    class TopicPaperObserver(private val observer: ResultObserver<PaperEntity>) : ResultObserver<WrongTopicNewsetEntity>() {
        override fun onResult(t: ApiResponse<WrongTopicNewsetEntity>?) {
            // Starts as code 2 with "LOADING". If t is null or its code is not 0, 1 or 2, this is
            // the response the caller receives.
            val mApiResponse = ApiResponse<PaperEntity>(
                2,
                "LOADING"
            )

            when (t?.code) {
                2 -> mApiResponse.data = null
                1 -> {
                    /**
                     * 将data包装成PaperEntity对象
                     */
                    mApiResponse.code = 1
                    mApiResponse.msg = "SUCCESS"
                    val paperEntity = PaperEntity()
                    // On code 1, data must be non-null, or the !! throws.
                    paperEntity.totalCount = t.data!!.titleCount //试题总数

                    // A null or empty title list leaves titleTypes unset, so only totalCount is
                    // reported. Otherwise all titles go into one TitleTypeEntity group.
                    if (!t.data!!.titles.isNullOrEmpty()) {
                        val titleTypeEntity = TitleTypeEntity()
                        titleTypeEntity.titles = t.data!!.titles
                        paperEntity.titleTypes = listOf(titleTypeEntity)
                    }
                    mApiResponse.data = paperEntity
                }
                0 -> {
                    mApiResponse.data = null
                    mApiResponse.code = 0
                    mApiResponse.msg = t.msg
                    // Failures pass the server's msg and error through unchanged.
                    mApiResponse.error = t.error
                }
            }

            // Forwards exactly one response per result, whatever the code.
            observer.onResult(mApiResponse)
        }
    }

}
