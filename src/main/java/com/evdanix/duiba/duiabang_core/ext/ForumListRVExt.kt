package com.evdanix.duiba.duiabang_core.ext

import com.evdanix.duiba.duiabang_core.ListAutoLoader
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV

/** The first load of this list (see ListAutoLoader). */
fun ForumListRV.autoLoad() {
    ListAutoLoader.autoLoad(this)
}
