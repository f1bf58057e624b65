/*
 * Combines sku and entity identifiers, a name, an up state, a Scene and a Chat into one
 * serializable record. Equality checks every field. For scene and chat it calls their own equals,
 * and for chat that descends into its Dialogue and options. hashCode mixes the same seven fields
 * in the same order, keeping it consistent with equals.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class CustomerServiceBean(val skuId: Int, val entId: Int, val entNumber: Int, val entName: String, val upState: Int, val scene: Scene, val chat: Chat) :
    Serializable{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomerServiceBean) return false

        if (skuId != other.skuId) return false
        if (entId != other.entId) return false
        if (entNumber != other.entNumber) return false
        if (entName != other.entName) return false
        if (upState != other.upState) return false
        if (scene != other.scene) return false
        if (chat != other.chat) return false

        return true
    }

    override fun hashCode(): Int {
        var result = skuId
        result = 31 * result + entId
        result = 31 * result + entNumber
        result = 31 * result + entName.hashCode()
        result = 31 * result + upState
        // Scene's hash comes from its own hashCode, and chat's hash folds in its whole dialogue.
        result = 31 * result + scene.hashCode()
        result = 31 * result + chat.hashCode()
        return result
    }
}
