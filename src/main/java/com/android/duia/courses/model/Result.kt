package com.android.duia.courses.model

/**
 * State of a purchase or free enrolment.
 */
enum class Result {
    SUCCESS, ONGOING, FAILED, ERROR
}
