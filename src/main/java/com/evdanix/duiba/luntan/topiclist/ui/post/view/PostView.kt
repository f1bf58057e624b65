/*
 * Callbacks PostPresenter uses to hand post pages, delete results, load-state endings and
 * subscriptions back to the post list screen.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.view

import com.evdanix.duiba.duiabang_core.MessageView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

interface PostView: MessageView {

    fun onDataLoaded(type: Int, list: List<TopicGeneral>?)
    fun addDisposable(d: Disposable)
    fun finishRefresh()
    fun finishLoadMore()
    fun onDeleteSuccess(positon: Int)
}
