/*
 * Serializable scene with an id, a name and an up state.
 */
package com.example.duia_customerService.model

import java.io.Serializable

data class Scene(
        val id: Int,
        val sceneName: String,
        val upState: Int
) : Serializable
