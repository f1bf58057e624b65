/*
 * Models a serializable chat entry that carries a nested Dialogue. Equality and hashing cover all
 * six fields, so two chats match only when their whole dialogue trees also match through
 * Dialogue.equals.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class Chat(val id: Int, val chatName: String, val teacherImg: String, val manualswitch: Int, val upState: Int, val dialogue: Dialogue) : Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Chat) return false

        if (id != other.id) return false
        if (chatName != other.chatName) return false
        if (teacherImg != other.teacherImg) return false
        if (manualswitch != other.manualswitch) return false
        if (upState != other.upState) return false
        if (dialogue != other.dialogue) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold in field order. Int arithmetic wraps on overflow, and that
        // is harmless for a hash. Reordering the lines changes every hash value.
        var result = id
        result = 31 * result + chatName.hashCode()
        result = 31 * result + teacherImg.hashCode()
        result = 31 * result + manualswitch
        result = 31 * result + upState
        result = 31 * result + dialogue.hashCode()
        return result
    }
}
