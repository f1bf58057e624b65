package com.evdanix.qbank.ui.report

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.request.ReportRequest
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Report of a finished paper (missing class, written from its caller QbankLauncher, which opens it
 * for state 100 with QBANK_USERPAPERNUMBER, QBANK_PAPER_SOURCE and the source's extras). Loads the
 * report (ReportRequest, userPaperId) and shows accuracy, right/total and score; "查看解析" opens
 * the paper again in analysis mode through QbankLauncher (report type 1), "错题解析" with report
 * type 2. The other report screens show the same summary under their own title.
 */
open class QbankPractiseReportActivity : QbankBaseActivity() {

    lateinit var summaryText: TextView
    lateinit var titleText: TextView
    var report: ReportEntity? = null

    open val reportTitle: String = "练习报告"

    override fun getLayoutId(): Int = com.evdanix.qbank.R.layout.nqbank_activity_report

    override fun initView(view: View?) {
        titleText = findViewById(com.evdanix.qbank.R.id.qbank_report_title_tv)
        summaryText = findViewById(com.evdanix.qbank.R.id.qbank_report_summary_tv)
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
        val userPaperId = intent.getStringExtra("QBANK_USERPAPERNUMBER")
        if (userPaperId.isNullOrEmpty()) {
            summaryText.text = "没有找到这份报告"
            return
        }
        summaryText.text = "报告加载中…"
        val map = HashMap<String, Any>()
        map["userPaperId"] = userPaperId
        ReportRequest().requestReport(map, object : Observer<BaseModle<ReportEntity>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseModle<ReportEntity>) {
                if (t.data != null) {
                    report = t.data
                    summaryText.text = summaryOf(t.data)
                } else {
                    summaryText.text = "暂无报告数据"
                }
            }

            override fun onError(e: Throwable) {
                summaryText.text = "报告加载失败，请检查网络后重试"
            }

            override fun onComplete() {}
        })
    }

    fun summaryOf(entity: ReportEntity): String {
        val rate = if (entity.count > 0) entity.rightCount * 100 / entity.count else 0
        return "正确率 $rate%\n答对 ${entity.rightCount} / ${entity.count} 题\n得分 ${entity.score}"
    }

    private fun openAnalysis(reportType: Int) {
        QbankLauncher(this, intent.getIntExtra("QBANK_PAPER_SOURCE", -1), 100)
            .setUserPaperNumber(intent.getStringExtra("QBANK_USERPAPERNUMBER"))
            .setClassId(intent.getIntExtra("QBANK_CLASS_ID", -1))
            .setReportType(reportType)
            .launch()
    }
}
