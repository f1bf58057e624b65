package com.evdanix.duiba.luntan.forumhome.view

/**
 *页面：论坛电台页面
 **/
interface ForumDianTaiView : ForumView {
}
