/*
 * Serializable reply message with an id and a sort number.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class ReplyMsgs(
        val id: Int,
        val replyMsg: String,
        val sortNum: Int
) : Serializable
