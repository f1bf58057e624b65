package com.evdanix.duiba.luntan.forumhome.view

/**
 *页面：论坛晒证页面
 **/
interface ForumShaiZhengView : ForumView {
}
