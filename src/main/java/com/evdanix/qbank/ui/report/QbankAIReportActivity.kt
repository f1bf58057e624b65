package com.evdanix.qbank.ui.report

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "AI作业报告".
 */
class QbankAIReportActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "AI作业报告"
}
