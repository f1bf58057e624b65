package com.evdanix.qbank.ui.report

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "考试报告".
 */
class QbankExamReportActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "考试报告"
}
