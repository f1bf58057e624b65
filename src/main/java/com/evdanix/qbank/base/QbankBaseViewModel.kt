package com.evdanix.qbank.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the question-bank view-models: the page state, toasts, the end of a pull-to-refresh and
 * closing the page go to the screen through LiveData.
 */
open class QbankBaseViewModel : ViewModel() {

    val pageStateLiveData = MutableLiveData<Int>()
    val toastLiveData = MutableLiveData<String>()
    val refreshFinishedLiveData = MutableLiveData<Boolean>()
    val finishLiveData = MutableLiveData<Boolean>()

    fun showLoading() = setState(STATE_LOADING)
    fun showLoadingDialog() = showLoading()
    fun showProgressDialog() = showLoading()
    fun showLoadingView() = showLoading()

    fun hideLoading() = setState(STATE_CONTENT)
    fun dismissLoading() = hideLoading()
    fun finishLoading() = hideLoading()
    fun showContent() = hideLoading()
    fun showContentView() = hideLoading()

    fun showEmpty() = setState(STATE_EMPTY)
    fun showEmptyView() = showEmpty()
    fun showNoData() = showEmpty()
    fun notifyEmpty() = showEmpty()

    fun showError() = setState(STATE_ERROR)
    fun showErrorView() = showError()
    fun showServerError() = showError()

    fun showNetError() = setState(STATE_NET_ERROR)
    fun showNetworkError() = showNetError()
    fun showNoNetwork() = showNetError()

    /** Offline reload of the list screens: no list is cached, so the no-network state shows. */
    fun showCache() = showNetError()
    fun loadCachedTerrains() = showNetError()

    /** Forgets the last page state, so the next load starts from a clean page. */
    fun resetState() = setState(STATE_NONE)

    fun showToast(msg: String?) {
        if (msg != null) toastLiveData.postValue(msg)
    }

    /** The end of a load: the refresh ends and the loading cover goes (an empty or error state posted after it stays). */
    fun stopRefreshing() {
        refreshFinishedLiveData.postValue(true)
        hideLoading()
    }

    fun finish() = finishLiveData.postValue(true)

    private fun setState(state: Int) = pageStateLiveData.postValue(state)

    companion object {
        const val STATE_NONE = -1
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
        const val STATE_NET_ERROR = 4
    }
}
