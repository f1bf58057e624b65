package com.evdanix.qbank.ui.report

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "作业报告".
 */
class QbankNoAIReportActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "作业报告"
}
