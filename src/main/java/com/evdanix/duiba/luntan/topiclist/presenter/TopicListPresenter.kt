/*
 * Loads one page of forum topics for a list screen and reports the outcome back to that screen.
 * The view passed in supplies every input: useWhere picks which model request runs, and paging
 * state such as pageIndex, lastMinTopicId, lastMinCollectId and isFirstOrRefreshLoad picks the
 * page, so the view must set these before refresh or loadMore is called. Each request gets its own
 * OnHttpResponseListenner2. Its onSubscribe stores the Disposable in the view's disposables, and
 * its success and failure callbacks both go to handleSuccess or handleFailure. Those helpers
 * choose between showing rows, a full-screen error state or a toast, then pass the list to the
 * caller's optional callback.
 */
package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.module.TopicListService
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

/**
 * 话题
 */
class TopicListPresenter(
        val iForumListRVView: ForumConstants
) : ForumListContract{

    /**
     * Declared nullable, and every request below goes through ?. on it. If it is ever set to null,
     * loadTopicList starts no request, and neither handleSuccess, handleFailure nor the caller's
     * callback runs.
     */
    private var model: TopicListService? = TopicListModuleImp()

    companion object {
        // Shared log tag for every Log.e call in the failure listeners and in the release-build
        // fallback branches.
        val TAG = javaClass.simpleName
    }

    /**
     * Common success path for every request type. A null list still calls showDatas with an empty
     * list and the flag true, so the view is always told the load finished. A non-empty list is
     * shown as is. An empty list is shown and then reported as an error on the first page, or as
     * "no more data" on later pages. The callback always runs last, with the list exactly as
     * received, including null.
     */
    private fun handleSuccess(list: List<MultiItemEntity>?, callback: ((List<MultiItemEntity>?) -> Unit)?) {
        // Null and non-null are handled by two separate checks, not an if/else. A null list only
        // reaches this branch, and the run block below is skipped because of ?.
        if (list == null) {
            iForumListRVView.showDatas(ArrayList(), true)
        }
        // toMutableList copies the entries into a new list, so the view gets a list it may change.
        list?.run {
            iForumListRVView.showDatas(list.toMutableList(), true)
            // An empty reply is still passed to showDatas before this check, so the view first
            // gets an empty batch and then an error or a toast.
            if (list.isEmpty()){
                // On the first page an empty result means the whole list is empty, so the view
                // gets an onNetError with a synthetic Throwable. On any later page only the "no
                // more data" toast is shown and the rows already loaded stay.
                if (iForumListRVView.pageIndex == ForumListRV.firstPageIndex){
                    iForumListRVView.onNetError(Throwable("datas is null"))
                }else{
                    iForumListRVView.showToast(iForumListRVView.mContext.getString(R.string.duia_base_no_more_data))
                }
            }
        }

        // Runs after the view has been updated, so the caller sees the view state that this batch
        // produced.
        callback?.invoke(list)
    }

    /**
     * Common failure path. The listener may still supply a list along with the error. If that list
     * has entries, it is shown with the flag false, and the error is otherwise ignored. Only a
     * null or empty list leads to error handling, which is sorted by getHttpApiFailureCause. Each
     * cause gets a full-screen view callback on the first page and a toast on later pages.
     */
    private fun handleFailure(list: List<MultiItemEntity>?, throwable: Throwable, callback: ((List<MultiItemEntity>?) -> Unit)?) {
        // Example: a failed load with a non-empty list goes straight to showDatas(list, false). A
        // null or empty list enters the cause switch below.
        if (list == null || list.isEmpty()){
            // Sorts the throwable into one of the four HttpApiWrongState causes matched below.
            // Because the when has no else, any other value leaves the view unchanged, although
            // the callback still runs.
            val httpApiFailureCause = getHttpApiFailureCause(throwable)
            when(httpApiFailureCause){
                // The server answered with no content. The first page shows the net-error view,
                // and later pages show the same "no more data" toast as an empty success.
                HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                    if (iForumListRVView.pageIndex == ForumListRV.firstPageIndex){
                        iForumListRVView.onNetError(throwable)
                    }else{
                        iForumListRVView.showToast(iForumListRVView.mContext.getString(R.string.duia_base_no_more_data))
                    }
                }
                // No network. On the first page, old rows are cleared before onError so the error
                // screen does not sit over stale rows. On later pages the loaded rows stay and
                // only a network toast appears.
                HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                    if (iForumListRVView.pageIndex == ForumListRV.firstPageIndex){
                        // Example: the user pulls to refresh with no network while pageIndex
                        // equals firstPageIndex. clearDatas runs, then onError(throwable), and no
                        // toast is shown.
                        iForumListRVView.clearDatas()
                        iForumListRVView.onError(throwable)
                    }else{
                        iForumListRVView.showToast(iForumListRVView.mContext.getString(R.string.net_error_tip))
                    }
                }
                // The server replied with an error state. The first page hands the throwable to
                // onHttpError. Later pages toast the server's own stateInfo when
                // getBaseModleNoInfo can read one.
                HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                    if (iForumListRVView.pageIndex == ForumListRV.firstPageIndex){
                        iForumListRVView.onHttpError(throwable)
                    }else{
                        // stateInfo may be absent or the call may return null. Either way
                        // errorInfo becomes null and is replaced by the generic server-exception
                        // string on the next line, so the !! below has a value to work with.
                        var errorInfo = getBaseModleNoInfo(throwable)?.stateInfo
                        errorInfo = errorInfo ?: iForumListRVView.mContext.getString(R.string.mobile_wrong_server_exception)
                        iForumListRVView.showToast(errorInfo!!)
                    }
                }
                // Any other failure: onFailure on the first page, and a generic server-exception
                // toast on later pages.
                HttpApiWrongState.FAILURE_CAUSE_OHTHER -> {
                    if (iForumListRVView.pageIndex == ForumListRV.firstPageIndex){
                        iForumListRVView.onFailure(throwable)
                    }else{
                        iForumListRVView.showToast(iForumListRVView.mContext.getString(R.string.mobile_wrong_server_exception))
                    }
                }
            }
        }else{
            // Partial data that arrived with the failure is shown with the flag false, while
            // handleSuccess always passes true.
            iForumListRVView.showDatas(list.toMutableList(), false)
        }

        // As on the success path, the callback gets the original list, which may be null or empty.
        callback?.invoke(list)
    }

    /**
     * refresh and loadMore run the same code. Whether a call fetches the first page or the next
     * one depends only on the paging fields the view sets beforehand, such as pageIndex,
     * isFirstOrRefreshLoad and lastMinTopicId.
     */
    override fun refresh(callback: ((List<MultiItemEntity>?) -> Unit)?) {
        loadTopicList(callback)
    }

    /**
     * See refresh. The view must advance its own cursor fields before calling this, or the same
     * page is requested again.
     */
    override fun loadMore(callback: ((List<MultiItemEntity>?) -> Unit)?) {
        loadTopicList(callback)
    }

    /**
     * Sends exactly one request chosen by useWhere and, for home filtering, by
     * lunTanHomePageSearchType. Branches page in one of two ways: by pageIndex, or by a "last min
     * id" cursor read from the view. Every listed branch asks for 10 items, except the special
     * list and top3 branches, which send no page size. The caller's callback only runs when a
     * request completes. It does not run for an unknown useWhere, an unknown search type or a null
     * model.
     */
    override fun loadTopicList(callback: ((List<MultiItemEntity>?) -> Unit)?){
        val useWhere = iForumListRVView.useWhere
        // useWhere is read once into a local, so all the comparisons below test one value, even if
        // the view changes its field in the meantime.
        if (useWhere == ForumConstants.specialTopicList()){
            // Special topic list: this branch sends only the user and group ids, with no page
            // index or cursor, so refresh and loadMore make the same request here.
            model?.loadSpecialTopicList(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner2<List<TopicSpecial>> {
                // Every branch registers its Disposable with the view's disposables. That lets the
                // view dispose a pending request, for example when it is torn down, without this
                // presenter keeping any handle.
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }

                override fun onSuccsess(list: List<TopicSpecial>?) {
                    handleSuccess(list, callback)
                }

                override fun onFailure(list: List<TopicSpecial>?, e: Throwable) {
                    handleFailure(list, e, callback)
                }
            })
        }else if (useWhere == ForumConstants.mainPageGeneral()){
            // Walks the view's rows backwards to find the last row whose dtType is 1, and uses its
            // id as a cursor. Example: rows [id 50 dtType 1, dtType 2, id 42 dtType 1, dtType 3]
            // are scanned from the end, the dtType 3 row is skipped, and the scan stops at id 42.
            // If no row has dtType 1, lastTopic stays null.
            var lastTopic: TopicPublic? = null
            val datas = iForumListRVView.getDatas()
            var index = datas.size
            val iterator = datas.listIterator(index)
            while (iterator.hasPrevious()){
                val previous = iterator.previous()
                if (previous.dtType == 1){
                    lastTopic = previous
                    break
                }
            }

            // The cursor is 0 on a first or refresh load, and also when no dtType 1 row exists.
            // Otherwise it is the id found above. With the example rows on a pull-up load,
            // lastMinId is 42.
            var lastMinId = 0L
            if (!iForumListRVView.isFirstOrRefreshLoad && lastTopic != null) { // 上拉
                lastMinId = lastTopic.id
            }

            // This request sends both pageIndex and the lastMinId cursor, which is passed as the
            // final argument after the listener. It asks for 10 items.
            model?.loadGeneralTopicsPaged(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSuccsess(list: List<TopicGeneral>?) {
                    handleSuccess(list, callback)
                }

                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                    Log.e(TAG, "getTopicListMainPageGeneral onFailure pageIndex = ${iForumListRVView.pageIndex} ")
                    handleFailure(list, e, callback)
                }
            }, lastMinId)
        }else if (useWhere == ForumConstants.lunTanHomeMain()){
            // Same backward scan as in the main-page branch: it finds the last row with dtType 1
            // for the trailing cursor argument.
            var lastTopic: TopicPublic? = null
            val datas = iForumListRVView.getDatas()
            var index = datas.size
            val iterator = datas.listIterator(index)
            while (iterator.hasPrevious()){
                val previous = iterator.previous()
                if (previous.dtType == 1){
                    lastTopic = previous
                    break
                }
            }

            // As above, the cursor stays 0 unless this is a pull-up load and a dtType 1 row was
            // found.
            var lastMinId = 0L
            if (!iForumListRVView.isFirstOrRefreshLoad && lastTopic != null) { // 上拉
                lastMinId = lastTopic.id
            }

            // This call sends three ids taken from view and local state: lastMinTopicId, then a
            // fixed 0 after the page size of 10, then lastInsertMinId. The cursor computed above
            // goes last, after the listener.
            model?.loadGeneralTopicsByForum(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId, 10, 0, iForumListRVView.lastInsertMinId,
                    object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSuccsess(list: List<TopicGeneral>?) {
                            handleSuccess(list, callback)
                        }

                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }

                        override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                            Log.e(TAG, "getTopicListLunTanHomeMain onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} ")
                            handleFailure(list, e, callback)
                        }
                    }, lastMinId)
        }else if (useWhere == ForumConstants.homeFiltrate()){
            // The home filter screen picks its request by search type. Each type reads a different
            // view field (labelId, exampleId, categoryId, specialType or topicKeyword), but all of
            // them page by pageIndex with 10 items.
            val lunTanHomePageSearchType = iForumListRVView.lunTanHomePageSearchType
            if (lunTanHomePageSearchType == LabelLunTanHomeSearch.TYPE_LABEL){
                // Label filter: labelId together with the forum type from TopicApi.lunTanType().
                model?.loadGeneralTopics(UserHelper.USERID.toLong(), TopicApi.lunTanType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.labelId, iForumListRVView.pageIndex, 10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.disposables.add(disposable)
                            }
                            override fun onSuccsess(list: List<TopicGeneral>?) {
                                handleSuccess(list, callback)
                            }
                            override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainFiltrateLabel 首页 onFailure pageIndex = ${iForumListRVView.pageIndex} , type = ${iForumListRVView.lunTanHomePageSearchType}")
                                handleFailure(list, e, callback)
                            }
                        })
            }else if (lunTanHomePageSearchType == LabelLunTanHomeSearch.TYPE_EXAMPLE){
                // Example filter: exampleId with the same forum type, page index and size as the
                // label filter.
                model?.refreshGeneralTopics(UserHelper.USERID.toLong(), TopicApi.lunTanType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.exampleId, iForumListRVView.pageIndex, 10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.disposables.add(disposable)
                            }
                            override fun onSuccsess(list: List<TopicGeneral>?) {
                                handleSuccess(list, callback)
                            }
                            override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainFiltrateExample 首页 onFailure pageIndex = ${iForumListRVView.pageIndex} , type = ${iForumListRVView.lunTanHomePageSearchType}")
                                handleFailure(list, e, callback)
                            }
                        })
            }else if (lunTanHomePageSearchType == LabelLunTanHomeSearch.TYPE_CATEGORY){
                // Category filter: categoryId is passed to the hot-topics request.
                model?.loadHotGeneralTopics(UserHelper.USERID.toLong(), TopicApi.lunTanType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.categoryId, iForumListRVView.pageIndex, 10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.disposables.add(disposable)
                            }
                            override fun onSuccsess(list: List<TopicGeneral>?) {
                                handleSuccess(list, callback)
                            }
                            override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainFiltrateCategory 首页 onFailure pageIndex = ${iForumListRVView.pageIndex} , type = ${iForumListRVView.lunTanHomePageSearchType}")
                                handleFailure(list, e, callback)
                            }
                        })
            }else if (lunTanHomePageSearchType == LabelLunTanHomeSearch.TYPE_SPECIAL){
                // Special filter: specialType is passed to the featured-topics request.
                model?.loadFeaturedGeneralTopics(UserHelper.USERID.toLong(), TopicApi.lunTanType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.specialType, iForumListRVView.pageIndex, 10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.disposables.add(disposable)
                            }
                            override fun onSuccsess(list: List<TopicGeneral>?) {
                                handleSuccess(list, callback)
                            }
                            override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainFiltrateSpecialTopic 首页 onFailure pageIndex = ${iForumListRVView.pageIndex} , type = ${iForumListRVView.lunTanHomePageSearchType}")
                                handleFailure(list, e, callback)
                            }
                        })
            }else if (lunTanHomePageSearchType == LabelLunTanHomeSearch.TYPE_KEY_WORD){
                // Keyword search on the home forum type. The qiuZhuKeyword branch further down
                // calls the same model method with TopicApi.lunTanQiuZhuType() instead.
                model?.loadGeneralTopicsByKeyword(UserHelper.USERID.toLong(), TopicApi.lunTanType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.topicKeyword, iForumListRVView.pageIndex, 10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>> {
                            override fun onSubscribe(disposable: Disposable) {
                                iForumListRVView.disposables.add(disposable)
                            }
                            override fun onSuccsess(list: List<TopicGeneral>?) {
                                handleSuccess(list, callback)
                            }
                            override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                                Log.e(TAG, "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = ${iForumListRVView.pageIndex} , type = ${iForumListRVView.lunTanHomePageSearchType}")
                                handleFailure(list, e, callback)
                            }
                        })
            }else{
                // An unknown search type throws in any build whose APK_LEVEL is not release. In a
                // release build it is only logged, so no request runs and the callback never
                // fires.
                if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE){
                    throw IllegalArgumentException("lunTanHomePageSearchType = ${iForumListRVView.lunTanHomePageSearchType} , 不在当前兼容范围内，若要兼容，@张三")
                }else{
                    Log.e(TAG, "lunTanHomePageSearchType = ${iForumListRVView.lunTanHomePageSearchType} , 不在当前兼容范围内，若要兼容，@张三")
                }
            }

        }else if (useWhere == ForumConstants.qiuZhu()){
            // This branch pages by the view's lastMinTopicId cursor instead of pageIndex, so the
            // view must update that id between loads.
            model?.refreshGeneralTopicsSimple(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId,10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicGeneral>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                    Log.e(TAG, "getTopicListQiuZhu onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} ")
                    handleFailure(list, e, callback)
                }
            })
        }else if (useWhere == ForumConstants.qiuZhuFixedNoFix()){
            // Same cursor paging as above, plus qiuZhuFixedNoFixType from the view as an extra
            // filter.
            model?.loadGeneralTopicsByTag(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId,10, iForumListRVView.qiuZhuFixedNoFixType,
                    object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicGeneral>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                    Log.e(TAG, "getTopicListQiuZhuFixedNoFix onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} ")
                    handleFailure(list, e, callback)
                }
            })
        }else if (useWhere == ForumConstants.qiuZhuKeyword()){
            // Keyword search that pages by pageIndex, using the qiuZhu forum type.
            model?.loadGeneralTopicsByKeyword(UserHelper.USERID.toLong(), TopicApi.lunTanQiuZhuType(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.topicKeyword, iForumListRVView.pageIndex, 10,
                    object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }
                        override fun onSuccsess(list: List<TopicGeneral>?) {
                            handleSuccess(list, callback)
                        }
                        override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                            Log.e(TAG, "getTopicListLunTanHomeMainSearchKeyWord 求助 onFailure pageIndex = ${iForumListRVView.pageIndex}")
                            handleFailure(list, e, callback)
                        }
                    })
        }else if (useWhere == ForumConstants.specialTopicA()
                || useWhere == ForumConstants.specialTopicB()
                || useWhere == ForumConstants.specialTopicC()){ // 专题话题
            // The three special-topic useWhere values share one request.
            // TopicSpecial.getTypeByUseWhere turns useWhere into the type argument, and paging
            // uses the lastMinTopicId cursor.
            model?.loadSpecialTopics(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinTopicId, 10,object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicSpecial>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicSpecial>?, e: Throwable) {
                    Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} , useWhere = $useWhere")
                    handleFailure(list, e, callback)
                }
            })
        } else if (useWhere == ForumConstants.dianTaiSearchSpecial()){
            // Keyword search over special topics. It pages by pageIndex and reads its keyword from
            // dianTaiSearchTopicKeyWord, not from topicKeyword.
            model?.loadSpecialTopicsByKeyword(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.dianTaiSearchTopicKeyWord, iForumListRVView.pageIndex, 10,
                    object : OnHttpResponseListenner2<List<TopicSpecial>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }
                        override fun onSuccsess(list: List<TopicSpecial>?) {
                            handleSuccess(list, callback)
                        }

                        override fun onFailure(list: List<TopicSpecial>?, e: Throwable) {
                            // The log names specialTopicC rather than the current useWhere, so
                            // this branch's failures show up under that label in logs.
                            Log.e(TAG, "getTopicListSpecial onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} , useWhere = ${ForumConstants.specialTopicC()}")
                            handleFailure(list, e, callback)
                        }
                    })
        } else if (useWhere == ForumConstants.thisUserCollectGeneral()){
            // Lists the collected topics of willSelectedUserId, with the current user id sent as
            // the second argument. It pages by lastMinCollectId, while the failure log prints
            // lastMinTopicId.
            model?.loadHotGeneralTopicsSimple(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), iForumListRVView.lastMinCollectId, 10,
                    object : OnHttpResponseListenner2<List<TopicGeneral>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }
                        override fun onSuccsess(list: List<TopicGeneral>?) {
                            handleSuccess(list, callback)
                        }
                        override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                            Log.e(TAG, "getTopicListThisUserCellectGeneral onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} , willSelectedUserId = ${iForumListRVView.willSelectedUserId}")
                            handleFailure(list, e, callback)
                        }
                    })
        }else if (useWhere == ForumConstants.thisUserCollectSpecialO()
                || useWhere == ForumConstants.thisUserCollectSpecialP()
                || useWhere == ForumConstants.thisUserCollectSpecialQ()){ // 专题话题
            // The three collected-special useWhere values share this request. Like the branch
            // above, it pages by lastMinCollectId, with the type taken from getTypeByUseWhere.
            model?.refreshSpecialTopics(iForumListRVView.willSelectedUserId, UserHelper.USERID.toLong(), TopicSpecial.getTypeByUseWhere(useWhere), iForumListRVView.lastMinCollectId, 10,
                    object : OnHttpResponseListenner2<List<TopicSpecial>> {
                        override fun onSubscribe(disposable: Disposable) {
                            iForumListRVView.disposables.add(disposable)
                        }
                        override fun onSuccsess(list: List<TopicSpecial>?) {
                            handleSuccess(list, callback)
                        }
                        override fun onFailure(list: List<TopicSpecial>?, e: Throwable) {
                            Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} , useWhere = $useWhere")
                            handleFailure(list, e, callback)
                        }
                    })
        }else if (useWhere == ForumConstants.thisUserCollectSpecialR()){
            // This branch sends only the current user id and the lastMinTopicId cursor, with no
            // group id or type.
            model?.loadSpecialTopicsSimple(UserHelper.USERID.toLong(), iForumListRVView.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicSpecial>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicSpecial>?, e: Throwable) {
                    Log.e(TAG, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} , userId = ${UserHelper.USERID}")
                    handleFailure(list, e, callback)
                }
            })
        }else if (useWhere == ForumConstants.shaiZheng()){
            // Pages by lastMinTopicId for the current user and group, 10 items at a time.
            model?.loadGeneralTopicsByUser(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), iForumListRVView.lastMinTopicId,10, object : OnHttpResponseListenner2<List<TopicGeneral>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicGeneral>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicGeneral>?, e: Throwable) {
                    Log.e(TAG, "getTopicListShaiZheng onFailure lastMinTopicId = ${iForumListRVView.lastMinTopicId} ")
                    handleFailure(list, e, callback)
                }
            })
        }else if (useWhere == ForumConstants.top3()){
            // The top-3 request sends no paging arguments. Its failures are not logged and go
            // straight to handleFailure.
            model?.loadTop3Topics(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner2<List<TopicGeneralTop3>> {
                override fun onSubscribe(disposable: Disposable) {
                    iForumListRVView.disposables.add(disposable)
                }
                override fun onSuccsess(list: List<TopicGeneralTop3>?) {
                    handleSuccess(list, callback)
                }
                override fun onFailure(list: List<TopicGeneralTop3>?, e: Throwable) {
                    handleFailure(list, e, callback)
                }
            })
        }else{
            // An unknown useWhere gets the same handling as an unknown search type: it throws in
            // non-release builds and is only logged in release builds, and no callback is invoked.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE){
                throw IllegalArgumentException("userWhere = ${iForumListRVView.useWhere} , 不在当前兼容范围内，若要兼容，@张三")
            }else{
                Log.e(TAG, "userWhere = ${iForumListRVView.useWhere} , 不在当前兼容范围内，若要兼容，@张三")
            }
        }
    }
}
