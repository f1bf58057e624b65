package com.example.duia_customerService.model

import java.io.Serializable

/**
 * Serializable wrapper that pairs an integer type code with a payload and a mutable runFirst flag.
 */
data class ChatInfo<out T>(val type: Int, var runFirst: Boolean = true, val data: T) : Serializable{
    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    fun <T> getDada(): T = data as T

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatInfo<*>) return false

        if (type != other.type) return false
        // Because runFirst is a var, flipping it changes equality and hash after the object is
        // created.
        if (runFirst != other.runFirst) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (if (runFirst) 1 else 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
