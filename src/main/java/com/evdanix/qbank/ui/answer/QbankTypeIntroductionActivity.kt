/*
 * Shows the introduction screen for a question-bank paper before answering. The launch intent
 * supplies the paper source, id and exam id, and the view model loads the paper with them. When
 * the paper LiveData emits, the screen fills in the title, time, score and section list, and a
 * Boolean state LiveData hides or shows the body. The start button checks for a network
 * connection, then reuses the intent to open QbankAnswerActivity. createViewModel must run before
 * initData, and initData before initView, because each one uses a lateinit field the earlier one
 * sets.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankTypeIntroductionAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankTypeIntroductionViewModel

import kotlinx.android.synthetic.main.nqbank_activity_typeintroduction.*

class QbankTypeIntroductionActivity : QbankBaseActivity() {

    lateinit var mViewModel: QbankTypeIntroductionViewModel

    lateinit var typeIntoductionAdapter: QbankTypeIntroductionAdapter

    // Each of these three keeps its initial value when the matching extra is absent. qbankId also
    // keeps it when the extra is an empty string.
    var paperSource = -1
        private set
    var qbankId = ""
        private set
    var examId = -1L
        private set

    override fun getLayoutId() = R.layout.nqbank_activity_typeintroduction

    override fun createViewModel(): QbankBaseViewModel {
        mViewModel = ViewModelProviders.of(this).get(QbankTypeIntroductionViewModel::class.java)
        mViewModel.paperLiveData.observe(this, paperObserver)
        mViewModel.stateLiveData.observe(this, loadingObserver)
        return mViewModel
    }

    /**
     * 观察到paper数据加载完成
     */
    private val paperObserver = Observer<PaperEntity?> { paperEntity ->
        qbank_tv_t_title.text = paperEntity?.name
        qbank_tv_type_time.text = "${paperEntity?.totalTime}分钟"
        qbank_tv_type_score.text = "${paperEntity?.totalScore}分"
        qbank_tv_type_num.text = "共分为${paperEntity?.typeScore?.size}个部分："
        // The typeScore list goes straight to the adapter. A null paper therefore hands the
        // adapter null.
        typeIntoductionAdapter.setNewData(paperEntity?.typeScore)
    }

    /**
     * 监听数据状态
     */
    private val loadingObserver = Observer<Boolean?> {
        // true hides the body, false shows it
        it?.let { if (it) qbank_nsv_typebody.visibility = View.GONE else qbank_nsv_typebody.visibility = View.VISIBLE }
    }

    override fun initData(savedInstanceState: Bundle?) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        intent.getStringExtra("QBANK_ID")?.run {
            if (this.isNotEmpty()) {
                qbankId = this
            }
        }
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1L)
        typeIntoductionAdapter = QbankTypeIntroductionAdapter()
        // The adapter is created before the load starts, so paperObserver never touches an
        // uninitialized lateinit adapter.
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }

    override fun initView(view: View?) {
        val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL,
                false)
        qbank_rv_type_list.layoutManager = layoutManager
        qbank_rv_type_list.adapter = typeIntoductionAdapter
    }

    override fun bindListeners() {
        qbank_fl_record_back.setOnClickListener { finish() }
        qbank_tv_type_start.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                // The incoming intent is reused, so any other extras it carried also reach the
                // answer screen.
                intent.setClass(this@QbankTypeIntroductionActivity, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
                intent.putExtra("QBANK_ID", qbankId)
                // examId is put only when positive. An existing QBANK_EXAM_ID extra in the reused
                // intent stays there either way.
                if (examId > 0) {
                    intent.putExtra("QBANK_EXAM_ID", examId)
                }
                startActivity(intent)
                // Finishing here means leaving the answer screen does not return to this
                // introduction.
                finish()
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Reloading repeats the same load with the values read in initData.
    override fun reloadData() {
        super.reloadData()
        mViewModel.loadPaper(paperSource, qbankId, examId)
    }

    override fun afterInit() {
    }
}
