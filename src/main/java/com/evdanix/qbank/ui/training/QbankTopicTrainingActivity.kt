/*
 * Lets the user pick question types from a three-column grid and start a training paper from the
 * picks. Each entity the view-model posts, on first load and on every refresh, reaches showTypes.
 * showTypes builds a new grid adapter and ties its change events to the selection summary text.
 * startTraining reads the current adapter's picks, packs them into a map with QbankConfig.userId
 * and a fixed mode value, and passes the map to QbankLauncher with source 20.
 */
package com.evdanix.qbank.ui.training

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.training.QbankTopicTrainingGvAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.ui.training.viewmodel.QbankTopicTrainingViewModel

/**
 * Question-type training (missing class, written from its callers: the home page opens it for
 * module code 20). Shows the subject's question types as a grid (QbankTopicTrainingGvAdapter, up
 * to three picks) and starts a type-training paper (source 20) whose request map (txjxInfo) holds
 * the subject and the picked types.
 */
class QbankTopicTrainingActivity : QbankBaseActivity() {
    private lateinit var viewModel: QbankTopicTrainingViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var selectedText: TextView
    private var adapter: QbankTopicTrainingGvAdapter? = null

    override fun getLayoutId(): Int = R.layout.nqbank_activity_topic_training

    override fun createViewModel(): QbankBaseViewModel {
        // Scoped to this activity, so the view-model and its loaded data outlive a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(QbankTopicTrainingViewModel::class.java)
        // Runs for every value posted, including reloads from refreshData, and each one replaces
        // the grid.
        viewModel.getTopic().observe(this, Observer { showTypes(it) })
        return viewModel
    }

    override fun initView(view: View?) {
        recyclerView = findViewById(R.id.qbank_training_rv)
        selectedText = findViewById(R.id.qbank_training_selected_tv)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
    }

    override fun setListeners() {
        findViewById<View>(R.id.qbank_training_back).setOnClickListener { finish() }
        findViewById<View>(R.id.qbank_training_start_tv).setOnClickListener { startTraining() }
    }

    override fun initData(savedInstanceSaved: Bundle?) {
        viewModel.loadTopic(QbankConfig.userId)
    }

    override fun refreshData() {
        viewModel.loadTopic(QbankConfig.userId)
    }

    private fun showTypes(entity: QbankTopicTrainingEntity?) {
        // A null entity or null titleTypes leaves the current grid and adapter as they are, so an
        // empty reload keeps the earlier picks.
        if (entity?.titleTypes == null) return
        val gvAdapter = QbankTopicTrainingGvAdapter(entity)
        // Only onChanged is overridden, so the summary follows full data-set notifications;
        // item-range notifications leave it unchanged.
        gvAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                selectedText.text = gvAdapter.getSelectedSummary()
            }
        })
        // Replacing the adapter discards the picks held by the previous one.
        adapter = gvAdapter
        recyclerView.adapter = gvAdapter
    }

    private fun startTraining() {
        val gvAdapter = adapter
        // The toast shows both before any entity has loaded and when nothing is picked; no paper
        // is launched in either case.
        if (gvAdapter == null || gvAdapter.selectedPositions.isEmpty()) {
            Toast.makeText(this, "请选择题型", Toast.LENGTH_SHORT).show()
            return
        }
        val txjx = HashMap<String, Any>()
        txjx["subId"] = QbankConfig.userId
        txjx["bigTitleTypes"] = gvAdapter.getBigTitleTypesText()
        txjx["modelType"] = 2
        QbankLauncher(this, 20, -1).setTxjxInfo(txjx).launch()
    }
}
