/*
 * A chat message row whose roleType picks the left or right layout, carrying its avatar, colors,
 * text and loading flag.
 */
package com.evdanix.guide.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ChatBean(
        var roleType: String?,//消息类型
        val headImg: String?,//头像
        var boxColor: String?,//消息气泡背景颜色
        var fontColor: String?,//消息气泡文字颜色
        var messages: String?,//消息
        var showAni: Boolean//是否需要显示恢复动画
) : MultiItemEntity {
    override fun getItemType(): Int {
        // Only roleType "1" gives 35, the left layout; any other value, null included, gives 36.
        if (roleType == "1") {
            return 35
        } else {
            return 36
        }
    }

}
