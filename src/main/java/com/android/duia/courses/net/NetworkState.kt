/*
 * Request progress as a Status with an optional message; values come only from error(), LOADED and
 * LOADING, and only error carries one.
 */
package com.android.duia.courses.net

data class NetworkState private constructor(val status: Status,val msg:String?=null){

    companion object {
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
        val LOADED:NetworkState= NetworkState(Status.SUCCESS)
        val LOADING:NetworkState= NetworkState(Status.LOADING)
    }
}
