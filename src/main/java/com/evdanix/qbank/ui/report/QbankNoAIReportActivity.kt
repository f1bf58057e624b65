package com.evdanix.qbank.ui.report

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report of QbankExamReportActivity (QbankReportViewModel) under the title "作业报告".
 */
class QbankNoAIReportActivity : QbankExamReportActivity() {
    override val reportTitle: String = "作业报告"
}
