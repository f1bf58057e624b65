package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiView
import com.evdanix.duiba.luntan.label.source.DefaultLabelProvider

/**
 * The help tab: the solved / unsolved chips and the list of help topics. The view's
 * disableRefresh / enableRefresh clear and set the list's "no more data" footer: a refresh clears
 * it (the fragment's callback), an empty page sets it.
 */
class ForumQiuZhuPresenter(private val view: ForumDianTaiView) {

    fun autoLoad() {
        view.showLabels(DefaultLabelProvider().getDefaultLabels(view.getContext2()))
        view.getListView().loadFirst(null)
    }

    fun refreshData(onComplete: () -> Unit) {
        view.getListView().refreshData {
            onComplete()
        }
    }

    fun loadMore(onComplete: () -> Unit) {
        view.getListView().loadMore { list ->
            onComplete()
            if (list.isNullOrEmpty()) view.enableRefresh()
        }
    }
}
