/*
 * Mutable event that the chat holders post on EventBus, carrying a dialogue and the details of the
 * choice.
 */
package com.example.duia_customerService.events

import com.example.duia_customerService.model.Dialogue

class TextEvent(
    var dialogue: Dialogue,
    var userInfo: String?,
    var optionId: Int,
    var manualswitch: Int,
    var showType: Int//1 用户真正点出去了聊天框的，2 按钮，3，聊天框上面点回答的，4 跳客服，-1 人工
)
