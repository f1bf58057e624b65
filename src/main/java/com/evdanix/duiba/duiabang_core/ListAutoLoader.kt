package com.evdanix.duiba.duiabang_core

import com.evdanix.duiba.luntan.topiclist.view.ForumListRV

/**
 * Starts the first load of a configured topic list; its loading, empty and error states go to the
 * MessageView the list was configured with.
 */
object ListAutoLoader {

    @JvmStatic
    fun attach(list: ForumListRV) {
        autoLoad(list)
    }

    @JvmStatic
    fun autoLoad(list: ForumListRV) {
        list.loadFirst(null)
    }
}
