package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuView
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.source.LabelRepository
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

/**
 * The forum home tab: label chips (label/g-lbs), the ad banner (appBanner/getAppBanner), the
 * top-3 list and the main topic list. The first load fills everything; a later pull only loads
 * the latest topics; load more pages the main list and turns load more off when a page comes
 * back empty.
 */
class ForumHomePresenter(private val view: ForumQiuZhuView) {

    private val labelRepository = LabelRepository()
    private var page = 1

    fun resetPage() {
        page = 1
    }

    fun startLoad(onComplete: () -> Unit) {
        loadLabels()
        loadAd()
        view.getTop3List().loadFirst(null)
        view.getListRv().loadFirst { list ->
            onComplete()
            if (!list.isNullOrEmpty()) view.enableLoadMore()
        }
    }

    fun loadLoadLatest(onComplete: () -> Unit) {
        view.getTop3List().refreshData(null)
        view.getListRv().refreshData { list ->
            onComplete()
            if (!list.isNullOrEmpty()) view.enableLoadMore()
        }
    }

    fun loadLoadMore(onComplete: () -> Unit) {
        page++
        view.getListRv().loadMore { list ->
            onComplete()
            if (list.isNullOrEmpty()) view.disableLoadMore()
        }
    }

    private fun loadLabels() {
        val fragment = view as? RxFragment ?: return
        labelRepository.getLabelList(fragment, SkuHelper.GROUP_ID.toLong(),
            object : OnHttpResponseListenner<MutableList<LabelLunTanHomeSearch>> {
                override fun onSuccsess(t: MutableList<LabelLunTanHomeSearch>?) {
                    view.updateLabels(t)
                }

                override fun onFailure(t: MutableList<LabelLunTanHomeSearch>?, throwable: Throwable) {
                    // a failed request still shows the labels of the cached answer, if any
                    view.updateLabels(t)
                }
            })
    }

    private fun loadAd() {
        val fragment = view as? ForumHomePageFragment ?: return
        labelRepository.loadHottestAdvertise(fragment, object : ApiObserver<BaseModle<HottestAdvertiseInfo?>>() {
            override fun onSuccess(baseModule: BaseModle<HottestAdvertiseInfo?>) {
                fragment.updateAd(baseModule.resInfo)
            }

            override fun onFailure(baseModule: BaseModle<HottestAdvertiseInfo?>?, e: Throwable) {
                fragment.updateAd(null)
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }
        })
    }
}
