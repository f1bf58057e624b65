/*
 * Extends the shared report screen by loading through QbankModelTestViewModel and adding the mock
 * ranking below the summary. The base class calls requestReport, rateOf, isQualified and
 * showReport, and this class overrides all four. The rank row is therefore filled each time a
 * report arrives, after the base summary. report, set by the base showReport, is what openRankPage
 * and shareRank read. Before a report loads, openRankPage does nothing and shareRank only shows a
 * toast. The mock type, exam id and classify id come from the launching intent.
 */
package com.evdanix.qbank.ui.report

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.viewmodel.QbankModelTestViewModel
import com.evdanix.qbank.utils.b.MockRankShareView
import com.evdanix.qbank.utils.b.ScreenshotCallback
import com.evdanix.qbank.utils.b.ScreenshotSaver

/**
 * Report screen opened by QbankLauncher for state 100 (missing class, written from its caller):
 * the report summary of QbankPractiseReportActivity under the title "模考报告", loaded through
 * QbankModelTestViewModel, with the mock rank ("排名x 共y", time used), the top of the rank list
 * (QbankMockRankListShareAdapter), "查看排行榜" (QbankModelTestViewModel.openRankPage ->
 * QbankMockRankActivity) and "分享": the rank card of MockRankShareView saved as a picture by
 * ScreenshotSaver.
 */
class QbankModelTestActivity : QbankPractiseReportActivity() {
    override val reportTitle: String = "模考报告"

    lateinit var modelTestViewModel: QbankModelTestViewModel
    lateinit var rankText: TextView
    lateinit var rankAdapter: QbankMockRankListShareAdapter
    var sharePath: String? = null

    /**
     * Read from the intent on every access; it defaults to 1 when the extra is absent.
     */
    val mockType: Int get() = intent.getIntExtra("qbank_mock_type", 1)

    /**
     * The base's QbankPractiesViewModel is not created here, so practiesViewModel stays null.
     * Because rateOf and isQualified are overridden, the base's !! calls on it are not reached
     * through them.
     */
    override fun createViewModel(): QbankBaseViewModel? {
        modelTestViewModel = ViewModelProviders.of(this).get(QbankModelTestViewModel::class.java)
        modelTestViewModel.reportLiveData.observe(this, Observer { showReport(it) })
        modelTestViewModel.loadFailedLiveData.observe(this, Observer { if (it == true) showFailed() })
        modelTestViewModel.noPermissionLiveData.observe(this, Observer { if (it == true) showNoPermission() })
        return modelTestViewModel
    }

    override fun initView(view: View?) {
        super.initView(view)
        rankText = findViewById(com.evdanix.qbank.R.id.qbank_report_rank_tv)
        rankAdapter = QbankMockRankListShareAdapter()
        val rankList = findViewById<RecyclerView>(com.evdanix.qbank.R.id.qbank_report_rank_rv)
        rankList.layoutManager = LinearLayoutManager(this)
        rankList.adapter = rankAdapter
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_rank_page_tv).setOnClickListener { openRankPage() }
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_share_tv).setOnClickListener { shareRank() }
    }

    override fun requestReport(userPaperId: String) {
        modelTestViewModel.loadReport(userPaperId)
    }

    /**
     * The entity's correct value is used as is, with no conversion to a percent.
     */
    override fun rateOf(entity: ReportEntity): Double = entity.correct.toDouble()

    /** A mock report always shows in full. */
    override fun isQualified(entity: ReportEntity): Boolean = true

    override fun showReport(entity: ReportEntity) {
        super.showReport(entity)
        val bigData = entity.bigData
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_rank_ll).visibility = View.VISIBLE
        // Without big data, 0 is passed as the total.
        val rank = modelTestViewModel.rankText(entity.rank, bigData?.d ?: 0)
        // The time used is appended only when big data exists; otherwise only the rank text shows.
        rankText.text = if (bigData != null) TextUtils.concat(rank, "  用时 " + modelTestViewModel.formatDuration(bigData.b)) else rank
        val users = entity.rankList
        // The rank list is hidden when it is null or empty, but the adapter still receives an
        // empty list in that case.
        findViewById<View>(com.evdanix.qbank.R.id.qbank_report_rank_rv).visibility =
            if (users != null && users.isNotEmpty()) View.VISIBLE else View.GONE
        rankAdapter.setNewData(users ?: ArrayList())
    }

    private fun openRankPage() {
        // Does nothing until a report has loaded, because the paper id and paper name come from
        // it.
        val entity = report ?: return
        modelTestViewModel.openRankPage(
            this, userPaperId, entity.paperId ?: "", intent.getLongExtra("QBANK_EXAM_ID", -1),
            intent.getStringExtra("QBANK_CLASSIFY_ID") ?: "", entity.paperName ?: "", mockType
        )
    }

    /** Draws the rank card for this mock and saves it as a picture to share. */
    private fun shareRank() {
        val bigData = report?.bigData
        // Sharing needs the big data the rank card is drawn from.
        if (bigData == null) {
            Toast.makeText(this, "暂无排名数据", Toast.LENGTH_SHORT).show()
            return
        }
        // A missing exam id is passed to the card as the string "-1".
        val card = MockRankShareView(this).renderShareView(bigData, intent.getLongExtra("QBANK_EXAM_ID", -1).toString(), mockType)
        ScreenshotSaver(this, object : ScreenshotCallback {
            override fun onSaved(path: String) {
                // The saved path is kept in sharePath. The file name depends only on the user
                // paper id, so sharing the same paper again uses the same name.
                sharePath = path
                Toast.makeText(this@QbankModelTestActivity, "分享图已保存：$path", Toast.LENGTH_SHORT).show()
            }

            override fun onFailed() {
                Toast.makeText(this@QbankModelTestActivity, "分享图保存失败", Toast.LENGTH_SHORT).show()
            }
        }).saveViewAsImage(card, "qbank_mock_rank_$userPaperId.png")
    }
}
