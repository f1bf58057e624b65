/*
 * Holds one dialogue node: its reply messages plus an optional list of Options, each of which
 * holds a child Dialogue. equals and hashCode recurse through that tree and stop only where
 * options is null or empty.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class Dialogue(val id: Int, val diaType: Int, val showType: String, val wheelNum: Any?, val replyMsgs: List<ReplyMsgs>, val options: List<Options>?) :
    Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Dialogue) return false

        if (id != other.id) return false
        if (diaType != other.diaType) return false
        if (showType != other.showType) return false
        // wheelNum is untyped, so it is compared with its runtime class's equals.
        if (wheelNum != other.wheelNum) return false
        if (replyMsgs != other.replyMsgs) return false
        // A null options list and an empty one are unequal.
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + diaType
        result = 31 * result + showType.hashCode()
        result = 31 * result + (wheelNum?.hashCode() ?: 0)
        result = 31 * result + replyMsgs.hashCode()
        // A null list contributes 0.
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }
}
