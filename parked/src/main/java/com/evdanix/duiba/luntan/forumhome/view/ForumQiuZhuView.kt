package com.evdanix.duiba.luntan.forumhome.view

/**
 *页面：论坛求助页面
 **/
interface ForumQiuZhuView : ForumView {
}
