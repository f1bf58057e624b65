/*
 * Presenter between the topic-posting view and the network layer. It loads categories, publishes a
 * topic through `SendTopicApi`, and publishes a new post or reply through `TopicDetailModuleImpl`.
 * Each operation shows loading first and hides it on both success and failure. Results reach the
 * view only as empty, hidden, or failed states. `context` is force-unwrapped on use, so it must
 * still be set when `loadTopicCates` or `sendTopic` is called.
 */
package com.evdanix.duiba.luntan.sendtopic.presenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.model.SendTopicApi
import com.evdanix.duiba.luntan.sendtopic.ui.TopicCatesView
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailModuleImpl
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable
import java.io.File

class SendTopicPresenter(view: TopicCatesView, context: RxAppCompatActivity) {

    private var topicCates: MutableList<TopicCates> = ArrayList()
    private var view: TopicCatesView? = view
    private var api: SendTopicApi? = SendTopicApi()
    private var context: RxAppCompatActivity? = context
    private var picPaths: ArrayList<String>? = ArrayList()


    /**
     * 获取帖子类型
     */
    fun loadTopicCates() {

        view?.showLoading()
        // Throws if `context` is null; if `api` is null the request is silently skipped and
        // loading stays visible.
        api?.getTopicCates(context!!,
            object : ApiObserver<BaseModle<List<com.evdanix.duiba.luntan.sendtopic.entity.TopicCates>>>(false) {

                // `hideLoading` also runs in the success and failure handlers, so it can be called
                // twice per request and the view must accept repeated calls.
                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(baseModule: BaseModle<List<TopicCates>>) {
                    handleTopicCatesSuccess(baseModule)
                }

                override fun onFailure(data: BaseModle<List<TopicCates>>?, e: Throwable) {
                    handleTopicCatesFailure(data, e)
                }

                private fun handleTopicCatesSuccess(data: BaseModle<List<TopicCates>>) {
                    // A success without a list is shown as an empty category list.
                    val cates = data.resInfo
                    // A non-null but empty list is still passed to `showTopicCates`, not shown as
                    // the empty state.
                    if (cates != null) view?.showTopicCates(cates) else view?.showCatesEmpty()
                    view?.hideLoading()
                }

                private fun handleTopicCatesFailure(data: BaseModle<List<TopicCates>>?, throwable: Throwable?) {
                    // Every failure, whatever the cause, is presented the same as a missing list.
                    view?.showCatesEmpty()
                    view?.hideLoading()
                }

            })

    }

    /**
     * 发送帖子
     */
    fun sendTopic(cates: Int, title: String, content: String, s: Long, picList: ArrayList<File>, audioFile: File?, postId: Int) {

        view?.showLoading()
        // Same call-site rules as `loadTopicCates`: a null context throws, and a null api skips
        // the request.
        api?.sendTopic(context!!, object : ApiObserver<BaseModle<String>>(true) {
            override fun onSuccess(baseModule: BaseModle<String>) {
                handleSendSuccess(baseModule)
            }

            override fun onFailure(data: BaseModle<String>?, e: Throwable) {
                handleSendFailure(data, e)
            }

            private fun handleSendSuccess(data: BaseModle<String>) {

                // The response body is not read; success only clears the empty-category state.
                view?.hideCatesEmpty()
                view?.hideLoading()
            }

            private fun handleSendFailure(data: BaseModle<String>?, throwable: Throwable?) {
                // All send failures map to `onCatesFailed`; the error itself is not passed on.
                view?.onCatesFailed()
                view?.hideLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {

            }

        }, cates, title, content, s, picList, audioFile, postId)
    }


    /**
     * 发送帖子
     */
    fun sendTopicWithDetails(
        isSpecial:Boolean,
        uid:Long,
        tid: Long,
        at: Int,
        frid: Long,
        content: String,
        sourceType: Int,
        tno: Int,
        stid: Long,
        aus: Long,
        imageRequestBodyFileList: ArrayList<File>,
        audioFilePath: String?,
        rxAppCompatActivity: RxAppCompatActivity) {

        view?.showLoading()
        // Uses a fresh `TopicDetailModuleImpl` and the `rxAppCompatActivity` argument, not the
        // presenter's own `api` or `context`.
        val api = TopicDetailModuleImpl()
        // An stid of -1 means no daily-training question: postTopic sends the reply without tno and
        // stid. Any other value goes through postTopicReply, which sends both as well.
        if(stid == -1L) {
            //新帖
            api.postTopic(
                isSpecial, uid, tid, at,
                frid, content, sourceType,
                aus, imageRequestBodyFileList, audioFilePath, rxAppCompatActivity, object: OnHttpResponseListenner<Any> {
                // Both branches handle results identically, so the view cannot tell a new post
                // from a reply by the callback.
                override fun onSuccsess(t: Any?) {
                    view?.hideCatesEmpty()
                    view?.hideLoading()
                }

                override fun onFailure(t: Any?, error: Throwable) {
                    view?.onCatesFailed()
                    view?.hideLoading()
                }
            })
        } else {
            //评论
            api.postTopicReply(
                isSpecial, uid, tid, at,
                frid, content, sourceType, tno, stid,
                aus, imageRequestBodyFileList, audioFilePath, rxAppCompatActivity, object: OnHttpResponseListenner<Any> {
                override fun onSuccsess(t: Any?) {
                    view?.hideCatesEmpty()
                    view?.hideLoading()
                }

                override fun onFailure(t: Any?, error: Throwable) {
                    view?.onCatesFailed()
                    view?.hideLoading()
                }
            })
        }
    }
}
