package com.evdanix.qbank.ui.report

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.viewmodel.QbankReportViewModel

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "考试报告", loaded through
 * QbankReportViewModel; the detailed report shows when QbankReportViewModel.shouldShowReport
 * allows it, and the analysis buttons open the paper through its startAnalysis and startWrongAnalysis.
 */
open class QbankExamReportActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "考试报告"

    lateinit var reportViewModel: QbankReportViewModel

    override fun createViewModel(): QbankBaseViewModel? {
        reportViewModel = ViewModelProviders.of(this).get(QbankReportViewModel::class.java)
        reportViewModel.reportLiveData.observe(this, Observer { showReport(it) })
        reportViewModel.loadingLiveData.observe(this, Observer { if (it == true) showFailed() })
        reportViewModel.errorLiveData.observe(this, Observer { if (it == true) showNoPermission() })
        return reportViewModel
    }

    override fun requestReport(userPaperId: String) {
        reportViewModel.loadReport(userPaperId)
    }

    override fun rateOf(entity: ReportEntity): Double = reportViewModel.getCorrectRate(entity).toDouble()

    override fun isQualified(entity: ReportEntity): Boolean = reportViewModel.shouldShowReport(rateOf(entity))

    override fun openAnalysis(reportType: Int) {
        @Suppress("UNCHECKED_CAST")
        val classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as HashMap<*, *>?
        val classId = intent.getIntExtra("QBANK_CLASS_ID", -1)
        if (reportType == 2) {
            reportViewModel.startWrongAnalysis(this, report?.paperId ?: "", userPaperId, paperSource, classId, classInfo)
        } else {
            reportViewModel.startAnalysis(this, report?.paperId ?: "", userPaperId, paperSource, classId, classInfo)
        }
    }
}
