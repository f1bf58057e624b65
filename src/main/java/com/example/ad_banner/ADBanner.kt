package com.example.ad_banner

import java.io.Serializable

/**
 * One ad of a position: id, image, place in the position (order) and what a click opens.
 */
data class ADBanner(
    var id: Int = 0,
    var image: String? = null,
    var position: Int = 0,
    var order: Int = 0,
    var type: Int = 0,
    var typeContent: String? = null,
    var title: String? = null
) : Serializable
