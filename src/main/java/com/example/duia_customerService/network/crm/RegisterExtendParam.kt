/*
 * Serializable pair of a chat ID and a selected-options string.
 */
package com.example.duia_customerService.network.crm

import java.io.Serializable

data class RegisterExtendParam(
    val chatId: String = "",   // 聊天ID
    val optionIds: String = "" // 选中的选项值
) : Serializable
