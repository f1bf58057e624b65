/*
 * Loads the awards the current user has acquired for the current sku and maps the outcome onto the
 * view's loading, content, no-data, no-network and error states. Each request starts by showing
 * loading and hands its Disposable to the view. The view can become null, and every callback then
 * does nothing.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.api2.AcquiredAwardDataSource
import com.evdanix.clockin.api2.AcquiredAwardRepository
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.view.AcquiredAwardView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable

/**
 * 奖品库Presenter
 */
class AcquiredAwardPresenter(view: AcquiredAwardView) {
    /**
     * Built in init as an AcquiredAwardRepository; every load goes through it.
     */
    private val api: AcquiredAwardDataSource
    /**
     * Nullable, so all view calls go through getView() with safe calls and are skipped when it is
     * null.
     */
    private var view: AcquiredAwardView? = null

    init {
        api = AcquiredAwardRepository()
        this.view = view
    }

    fun getView(): AcquiredAwardView? {
        return view
    }

    /**
     * 加载奖品
     */
    fun loadAcquiredAwards() {
        getView()?.showLoading()
        // The sku and user come from global helpers at call time, so a reload uses whatever ids
        // are current then.
        api.loadAcquiredAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong(), object : OnHttpResponseListenner2<List<AcquiredAward>> {
            override fun onSubscribe(d: Disposable) {
                getView()?.addDisposable(d)
            }

            override fun onFailure(data: List<AcquiredAward>?, throwable: Throwable) {
                // A no-info cause counts as an empty result rather than an error; only no-network
                // has its own state, and any other cause shows the generic error.
                val reason = getHttpApiFailureCause(throwable)
                if (reason == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    getView()?.showNoData()
                } else if (reason == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    getView()?.showNoNetwork()
                } else {
                    getView()?.showError()
                }
            }

            override fun onSuccsess(data: List<AcquiredAward>?) {
                // Only null shows no data; an empty list still shows content and passes the empty
                // list on.
                if (data == null) {
                    getView()?.showNoData()
                } else {
                    getView()?.showContent()
                    getView()?.showAcquiredAwards(data)
                }
            }
        })
    }

    /**
     * 重新加载
     */
    fun reload() {
        // Identical to a first load, so the view goes back through the loading state.
        loadAcquiredAwards()
    }
}
