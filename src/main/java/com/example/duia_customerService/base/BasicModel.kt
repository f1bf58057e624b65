/*
 * Serializable response wrapper with code, message, optional payload and timestamp, all defaulted.
 */
package com.example.duia_customerService.base

import java.io.Serializable

data class BasicModel<T>(val code: Int = 0, val message: String? = null, val data: T? = null, val timestamp:Long=0) : Serializable
