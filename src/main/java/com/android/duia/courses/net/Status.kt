package com.android.duia.courses.net

/**
 * Stage of a network load, carried by [NetworkState].
 */
enum class Status {
    LOADING, SUCCESS, FAILED
}
