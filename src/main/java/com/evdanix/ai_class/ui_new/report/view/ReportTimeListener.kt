/*
 * Single-method callback that passes a Long time value to its implementer.
 */
package com.evdanix.ai_class.ui_new.report.view

interface ReportTimeListener {
    fun onTimeUpdate(time: Long)
}
