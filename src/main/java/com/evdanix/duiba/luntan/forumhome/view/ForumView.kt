package com.evdanix.duiba.luntan.forumhome.view

import com.evdanix.duiba.duiabang_core.MessageView

/**
 *页面：论坛页面
 **/
interface ForumView : MessageView {
}
