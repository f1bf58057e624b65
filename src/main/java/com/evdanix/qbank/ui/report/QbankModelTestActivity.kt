package com.evdanix.qbank.ui.report

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "模考报告".
 */
class QbankModelTestActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "模考报告"
}
