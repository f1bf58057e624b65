package com.evdanix.duiba.luntan.forumhome.presenter

import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment
import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengView

/** The certificates tab: its topic list, loaded first and on each pull. */
class ForumShaiZhengPresenter(private val view: ForumShaiZhengView) {

    fun startLoad() {
        (view as? ForumShaiZhengFragment)?.getListRv()?.loadFirst(null)
    }

    fun loadData(onComplete: () -> Unit) {
        (view as? ForumShaiZhengFragment)?.getListRv()?.refreshData {
            onComplete()
        }
    }
}
