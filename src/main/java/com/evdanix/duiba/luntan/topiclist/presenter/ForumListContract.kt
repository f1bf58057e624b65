package com.evdanix.duiba.luntan.topiclist.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Loading a topic list: ForumListRV (first load, reload, pull to refresh, load more) hands each
 * step to TopicListPresenter (refresh, load more, load by use site). The callback gets the page
 * that came back, or null.
 */
interface ForumListContract {
    fun loadFirst(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {}

    fun reloadData(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {}

    fun refreshData(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {}

    fun refresh(callback: ((List<MultiItemEntity>?) -> Unit)?) {}

    fun loadTopicList(callback: ((List<MultiItemEntity>?) -> Unit)?) {}

    fun loadMore(callback: ((List<MultiItemEntity>?) -> Unit)?)
}
