package com.evdanix.qbank.ui.report

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.report.QbankReportKnowOneAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.viewmodel.QbankPractiesViewModel

/**
 * Report of a finished paper (missing class, written from its caller QbankLauncher, which opens it
 * for state 100 with QBANK_USERPAPERNUMBER, QBANK_PAPER_SOURCE and the source's extras). Loads the
 * report through QbankPractiesViewModel (userPaperId) and shows accuracy, right/total and score,
 * and the knowledge-point tree (QbankReportKnowOneAdapter) when the paper qualifies
 * (QbankPractiesViewModel.isQualified); "全部解析" opens the paper again in analysis mode through
 * QbankLauncher (report type 1), "错题解析" with report type 2. The other report screens show the
 * same summary under their own title, each through its own view-model.
 */
open class QbankPractiseReportActivity : QbankBaseActivity() {

    lateinit var summaryText: TextView
    lateinit var titleText: TextView
    lateinit var lockedText: TextView
    lateinit var knowList: RecyclerView
    lateinit var knowAdapter: QbankReportKnowOneAdapter
    var report: ReportEntity? = null
    var practiesViewModel: QbankPractiesViewModel? = null

    open val reportTitle: String = "练习报告"

    val paperSource: Int get() = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
    val userPaperId: String? get() = intent.getStringExtra("QBANK_USERPAPERNUMBER")

    override fun getLayoutId(): Int = com.evdanix.qbank.R.layout.nqbank_activity_report

    override fun createViewModel(): QbankBaseViewModel? {
        val viewModel = ViewModelProviders.of(this).get(QbankPractiesViewModel::class.java)
        viewModel.reportLiveData.observe(this, Observer { showReport(it) })
        viewModel.loadFailedLiveData.observe(this, Observer { if (it == true) showFailed() })
        viewModel.noPermissionLiveData.observe(this, Observer { if (it == true) showNoPermission() })
        practiesViewModel = viewModel
        return viewModel
    }

    override fun initView(view: View?) {
        titleText = findViewById(com.evdanix.qbank.R.id.qbank_report_title_tv)
        summaryText = findViewById(com.evdanix.qbank.R.id.qbank_report_summary_tv)
        lockedText = findViewById(com.evdanix.qbank.R.id.qbank_report_locked_tv)
        knowList = findViewById(com.evdanix.qbank.R.id.qbank_report_know_rv)
        knowList.layoutManager = LinearLayoutManager(this)
        knowAdapter = QbankReportKnowOneAdapter()
        knowAdapter.setMode(paperSource)
        knowList.adapter = knowAdapter
        titleText.text = reportTitle
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_back_iv).setOnClickListener { finish() }
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_analysis_tv).setOnClickListener { openAnalysis(1) }
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_wrong_tv).setOnClickListener { openAnalysis(2) }
    }

    override fun initData() {
        loadReport()
    }

    override fun reloadData() {
        loadReport()
    }

    private fun loadReport() {
        val id = userPaperId
        if (id.isNullOrEmpty()) {
            summaryText.text = "没有找到这份报告"
            return
        }
        summaryText.text = "报告加载中…"
        requestReport(id)
    }

    /** Asks the screen's view-model for the report of this user paper. */
    open fun requestReport(userPaperId: String) {
        practiesViewModel?.loadReport(userPaperId)
    }

    /** The accuracy the qualification is judged by. */
    open fun rateOf(entity: ReportEntity): Double = practiesViewModel!!.getRatePercent(paperSource, entity)

    open fun isQualified(entity: ReportEntity): Boolean = practiesViewModel!!.isQualified(rateOf(entity))

    open fun showReport(entity: ReportEntity) {
        report = entity
        summaryText.text = summaryOf(entity)
        val qualified = isQualified(entity)
        lockedText.visibility = if (qualified) View.GONE else View.VISIBLE
        knowList.visibility = if (qualified) View.VISIBLE else View.GONE
        knowAdapter.setDataList(entity.pointInfos ?: ArrayList())
    }

    fun showFailed() {
        summaryText.text = "报告加载失败，请检查网络后重试"
    }

    fun showNoPermission() {
        summaryText.text = "暂无权限查看这份报告"
    }

    fun summaryOf(entity: ReportEntity): String {
        val rate = if (entity.count > 0) entity.rightCount * 100 / entity.count else 0
        return "正确率 $rate%\n答对 ${entity.rightCount} / ${entity.count} 题\n得分 ${entity.score}"
    }

    /** Opens the paper again in analysis mode (1 all questions, 2 wrong ones) with the extras the report came with. */
    open fun openAnalysis(reportType: Int) {
        QbankLauncher(this, paperSource, 100)
            .setUserPaperNumber(userPaperId)
            .setPaperId(report?.paperId)
            .setClassId(intent.getIntExtra("QBANK_CLASS_ID", -1))
            .setExamId(intent.getLongExtra("QBANK_EXAM_ID", -1))
            .setMockType(intent.getIntExtra("qbank_mock_type", -1))
            .setClassifyId(intent.getStringExtra("QBANK_CLASSIFY_ID"))
            .setExamGameEndTime(intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1))
            .setTopicId(intent.getIntExtra("QBANK_TOPIC_ID", -1))
            .setReportType(reportType)
            .launch()
    }
}
