/*
 * Sits between PostView and the data layer. deletePost runs the request through PostModel, and
 * loadPosts pages topics through a TopicListModuleImp. Both hand their subscriptions to the view
 * through addDisposable. Failures in both are routed by failure cause to one of three view error
 * methods.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.presenter

import android.content.Context
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.module.TopicListService
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.ui.post.model.PostModel
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment
import com.evdanix.duiba.luntan.topiclist.ui.post.view.PostView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable

class PostPresenter(private val context: Context, val view: PostView, private val postModel: PostModel = PostModel()) {
    /**
     * Assigned once in init to a TopicListModuleImp; it is never null in the shown code, but calls
     * still go through a safe call.
     */
    private val topicDataSource: TopicListService?

    init {
        topicDataSource = TopicListModuleImp()
    }

    fun deletePost(position: Int, userId: Long, topicId: Long, context: RxAppCompatActivity) {
        postModel.deleteTopic(userId, topicId, context, object : ApiObserver<BaseModleNoinfo>(true) {

            // The loading indicator appears as soon as the request subscribes, and the disposable
            // goes to the view so it can be disposed with it.
            override fun onSubscribe(d: Disposable) {
                view.showLoading()
                view.addDisposable(d)
            }

            override fun onSuccess(baseModleNoinfo: BaseModleNoinfo) {
                view.hideLoading()
                // The view receives the original row position, which it can pass to the adapter's
                // removeAt.
                view.onDeleteSuccess(position)
            }

            override fun onFailure(baseModleNoinfo: BaseModleNoinfo?, t: Throwable) {
                view.hideLoading()
                // Only these three causes produce a message; any other cause just hides the
                // loading indicator and shows nothing.
                when (t.getHttpApiFailureCause()) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                        view.showNetworkError(t)
                    }

                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                        view.showLoadError(t)
                    }

                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        view.showError(t)
                    }
                }
            }

            override fun onComplete() {
            }
        })
    }

    fun loadPosts(refreshType: Int, forumId: Long, userId: Long, currPage: Int, pageCount: Int) {
        // The global UserHelper.USERID and the userId argument are passed side by side, together
        // with the forumId and paging values.
        topicDataSource?.refreshGeneralTopicsPage(forumId, UserHelper.USERID.toLong(), userId, currPage, pageCount, object : OnHttpResponseListenner2<List<TopicGeneral>> {
            override fun onSubscribe(d: Disposable) {
                // Only the initial load drives the loading state
                if (refreshType == PostFragment.refreshType) {
                    view.finishLoadMore()
                    view.addDisposable(d)
                }
            }

            override fun onFailure(list: List<TopicGeneral>?, t: Throwable) {
                // Refresh is finished on failure too, so a pull-to-refresh spinner never stays
                // stuck.
                view.finishRefresh()
                when (t.getHttpApiFailureCause()) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                        view.showNetworkError(t)
                    }

                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                        view.showLoadError(t)
                    }

                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                        view.showError(t)
                    }
                }
                // The view still gets the callback's list, possibly null, after the error display,
                // with the same refreshType it started with.
                view.onDataLoaded(refreshType, list)
            }

            override fun onSuccsess(list: List<TopicGeneral>?) {
                // The list is passed on unchanged; any null or empty handling and any merging by
                // refreshType are left to the view.
                view.finishRefresh()
                view.onDataLoaded(refreshType, list)
            }
        })
    }
}
