/*
 * Serializable record of an entity's id, number, name and up state, whose identity rests on one
 * key field.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class ChatBean(val entId: Int, val entNumber: Int, val entName: String, val upState: Int) : Serializable {
    /**
     * Builds a lookup key: ChatBean(5) equals ChatBean(3, 5, "x", 1) because only entNumber is
     * compared.
     */
    constructor(entNumber: Int) : this(0, entNumber, "", 0)

    // Equality and hash depend on entNumber only
    override fun equals(other: Any?): Boolean {
        return if (this === other){
            true
        }else if (javaClass != other?.javaClass){
            false
        }else{
            entNumber == (other as ChatBean).entNumber
        }
    }

    override fun hashCode(): Int {
        return entNumber
    }
}
