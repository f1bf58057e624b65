package com.evdanix.qbank.ui.report

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.report.QbankReportGraspAdapter
import com.evdanix.qbank.adpater.report.QbankReportPowerAdapter
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.PowerPopupWindow

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report of QbankExamReportActivity (QbankReportViewModel) under the title "AI作业报告", plus
 * the mastery of each AI knowledge point (QbankReportGraspAdapter, pointInfoForAi) and the power
 * report (QbankReportPowerAdapter, stars before and after this paper; "?" explains them in
 * PowerPopupWindow).
 */
class QbankAIReportActivity : QbankExamReportActivity() {
    override val reportTitle: String = "AI作业报告"

    lateinit var graspAdapter: QbankReportGraspAdapter
    lateinit var powerAdapter: QbankReportPowerAdapter

    override fun initView(view: View?) {
        super.initView(view)
        graspAdapter = QbankReportGraspAdapter()
        val graspList = findViewById<RecyclerView>(com.evdanix.qbank.R.id.qbank_report_grasp_rv)
        graspList.layoutManager = LinearLayoutManager(this)
        graspList.adapter = graspAdapter
        powerAdapter = QbankReportPowerAdapter()
        val powerList = findViewById<RecyclerView>(com.evdanix.qbank.R.id.qbank_report_power_rv)
        powerList.layoutManager = LinearLayoutManager(this)
        powerList.adapter = powerAdapter
        val tip = findViewById<View>(com.evdanix.qbank.R.id.qbank_report_power_tip_iv)
        tip.setOnClickListener { PowerPopupWindow(this).showAsDropDown(tip) }
    }

    override fun showReport(entity: ReportEntity) {
        super.showReport(entity)
        val qualified = isQualified(entity)
        val grasp = entity.pointInfoForAi
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_grasp_rv).visibility =
            if (qualified && grasp != null && grasp.isNotEmpty()) View.VISIBLE else View.GONE
        graspAdapter.setNewData(grasp ?: ArrayList())
        val points = entity.pointInfos
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_power_ll).visibility =
            if (qualified && points != null && points.isNotEmpty()) View.VISIBLE else View.GONE
        powerAdapter.setNewData(points ?: ArrayList())
    }
}
