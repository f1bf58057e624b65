/*
 * Callbacks ReplyPresenter uses to hand over subscriptions and report page-load, single-delete and
 * clear-all results back to the reply list screen.
 */
package com.evdanix.duiba.luntan.reply.view

import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

interface MyReplyView : BaseView {

    fun addDisposable(disposable: Disposable)

    fun onReplyDeleted(position: Int)

    fun onClearSuccess()

    fun onClearFailed()

    fun onListLoaded(type: Int, postList: List<TopicGeneralRelyMe>?)
}
