/*
 * Holds a role string, one right string and a list of left strings.
 */
package com.evdanix.guide.bean

data class ChatLeftAndRight(
        var role: String,
        var right: String,
        var left: List<String>
)
