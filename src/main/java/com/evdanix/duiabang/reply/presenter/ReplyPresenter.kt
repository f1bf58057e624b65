/*
 * Connects the reply screens to the network, reporting to an optional MyReplyView. It deletes
 * single replies or all replies through ReplyApi and pages the replies-to-me topic list through
 * TopicListService. Failures are classified by getHttpApiFailureCause into three view callbacks,
 * and any other cause produces no error callback. Every view call is null-safe, so a presenter
 * built without a view still runs the requests but reports nothing.
 */
package com.evdanix.duiabang.reply.presenter

import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.reply.view.MyReplyView
import com.evdanix.duiba.luntan.reply.view.ReplyDialog
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.module.TopicListService
import com.evdanix.duiabang.reply.model.ReplyApi
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

/**
 * replyApi defaults to a fresh ReplyApi, so another instance can be passed in.
 */
class ReplyPresenter(private val context: Context, val view: MyReplyView? = null, val replyDialog: ReplyDialog? = null, private val replyApi: ReplyApi = ReplyApi()) {

    /**
     * Held as nullable; loadTopicList does nothing while it is null.
     */
    private var topicListModel: TopicListService? = TopicListModuleImp()

    /**
     * The position is passed through unchanged to onReplyDeleted so the view can remove the row
     * whose message was deleted.
     */
    fun deleteReplyMessage(position: Int, uid: Int, replyId: Int, rxFragment: RxFragment){
        // onSubscribe and onComplete are empty, so only onSuccess and onFailure reach the view.
        replyApi.deleteReplyMessage(uid, replyId, rxFragment, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onFailure(baseModule: BaseModleNoinfo?, throwable: Throwable) {
                // On failure, the position is dropped and the row stays; NO_INFO goes to
                // showNetworkError, WRONGSTATE to showLoadError and NO_NET to showError.
                when (getHttpApiFailureCause(throwable)) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view?.showNetworkError(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view?.showLoadError(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view?.showError(throwable)
                }
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.onReplyDeleted(position)
            }
        })
    }

    fun deleteAllReplyMessages(uid: Int, context: RxFragment){
        replyApi.deleteAllReplyMessages(uid, context, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {
            }
            override fun onComplete() {
            }
            override fun onFailure(baseModule: BaseModleNoinfo?, throwable: Throwable) {
                // onClearFailed is always reported first, then the same three-way error mapping as
                // single deletion.
                view?.onClearFailed()
                when (getHttpApiFailureCause(throwable)) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view?.showNetworkError(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view?.showLoadError(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view?.showError(throwable)
                }
            }

            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.onClearSuccess()
            }
        })
    }

    fun loadTopicList(position: Int, userId: Long, lastId: Long, pageSize: Int, pageNum: Int) {
        // userId, lastId, pageSize and pageNum go to the model unchanged; position is only echoed
        // back in onListLoaded.
        topicListModel?.loadRelyMeTopics(userId, lastId, pageSize, pageNum, object : OnHttpResponseListenner2<List<TopicGeneralRelyMe>> {
            override fun onSubscribe(disposable: Disposable) {
                // The subscription is handed to the view so that the view can dispose it.
                view?.addDisposable(disposable)
            }

            override fun onSuccsess(data: List<TopicGeneralRelyMe>?) {
                view?.hideLoading()
                view?.onListLoaded(position, data!!)
            }

            override fun onFailure(data: List<TopicGeneralRelyMe>?, throwable: Throwable) {
                view?.hideLoading()
                // A failure with no rows reports a null list plus an error callback; a failure
                // that still carries rows delivers them with no error shown. Example: 0 rows with
                // FAILURE_CAUSE_NO_NET gives onListLoaded(position, null) then showError, while 3
                // rows give onListLoaded(position, those 3 rows) only.
                if (data.isNullOrEmpty()) {
                    view?.onListLoaded(position, null)
                    when (getHttpApiFailureCause(throwable)) {
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view?.showNetworkError(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view?.showLoadError(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view?.showError(throwable)
                    }
                } else {
                    view?.onListLoaded(position, data)
                }
            }
        })
    }
}
