/*
 * Holds one course notice. toString joins id, type and time with "&&" and leaves out noticed.
 */
package com.android.duia.courses.model

class CourseNoticeBean(
        var id: String = "",
        var type: Int = 0,
        var time: Long = 0L,
        var noticed: Boolean = false
) {
    override fun toString(): String {
        return "id->" + id + "&&type->" + type + "&&time->" + time
    }
}
