/*
 * Shows the wrong-question exam points as a tree and acts on them through a view-model it shares
 * with the hosting activity. initData reads type, mId and info from the activity's intent,
 * refreshData requests the points while online, and pointsObserver stores them for showPoints to
 * render. Row clicks at each level call saveCtTopic with that level's number, and the three result
 * texts share one observer that reloads on success. The activity's deleteEnabled flag switches
 * export mode, which changes the adapter mode and lets the export button send the checked point
 * ids for a PDF.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.ItemActionListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.ExportUtils
import com.evdanix.qbank.utils.TestingPointsUtils

/**
 * Second page of the wrong-question book: the wrong questions by exam point, a three-level tree
 * (missing class, written after its favourites twin QbankCollectSetFragment, with the CT
 * requests). A point opens its wrong questions (source -100); a row's slid-out delete removes the
 * point's wrong questions; in export mode (the activity's "导出") the rows get check marks and the
 * bottom button asks for a PDF of the chosen points, which ExportUtils then downloads.
 */
class QbankWrongTopicSetFragment : QbankBaseFragment() {
    /**
     * List type taken from the intent; 0 when absent. It is passed to saveCtTopic and to the
     * launched question page.
     */
    var type = 0
    var memberId: Long = QbankConfig.userId
    var info = HashMap<String, Any>()
    /**
     * Replaced as a whole by each non-empty load. The export check marks live on these entities,
     * where TestingPointsUtils reads and clears them.
     */
    var points = ArrayList<TestingPointsEntity>()
    lateinit var recyclerView: RecyclerView
    lateinit var viewModel: QbankWrongTopicSetViewModel
    lateinit var notDataView: View
    lateinit var netErrorView: View
    lateinit var retryView: TextView
    lateinit var exportView: TextView
    var adapter: QbankWrongTopicSetOneAdapter? = null
    /**
     * Mirrors deleteEnabled and chooses adapter mode 2 (export) or 1.
     */
    var exportMode = false

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun initViewModel(): QbankBaseViewModel? {
        // Getting the view-model from the activity shares one instance with it, so a deleteEnabled
        // value set there reaches this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(QbankWrongTopicSetViewModel::class.java)
        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so a
        // recreated view does not add duplicates.
        viewModel.ctPoints.observe(viewLifecycleOwner, pointsObserver)
        viewModel.ctSecondText.observe(viewLifecycleOwner, deleteObserver)
        viewModel.ctThirdText.observe(viewLifecycleOwner, deleteObserver)
        viewModel.ctFourthText.observe(viewLifecycleOwner, deleteObserver)
        viewModel.deleteEnabled.observe(viewLifecycleOwner, Observer { enabled ->
            exportMode = enabled == true
            // Leaving export mode clears every check mark, so the next export starts with nothing
            // chosen.
            if (!exportMode) TestingPointsUtils.deselectAllForExport(points)
            exportView.visibility = if (exportMode) View.VISIBLE else View.GONE
            // Rebuilds the adapter so the rows switch mode; this does nothing while points is
            // empty.
            showPoints()
        })
        viewModel.exportPdf.observe(viewLifecycleOwner, Observer<ExportPdfVo> { vo ->
            ExportUtils.handleExportResponse(requireActivity(), vo, null)
        })
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Any exception while reading the extras, such as a ClassCastException when "info" is not
        // a HashMap, is printed and the defaults are kept.
        try {
            val bundle = requireActivity().intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                memberId = bundle.getLong("mId", QbankConfig.userId)
                if (bundle.getSerializable("info") != null) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView(view: View?) {
        // Throws at once if no view was passed.
        view!!
        recyclerView = view.findViewById(R.id.qbank_list_wrong_rv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        notDataView = view.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorView = view.findViewById(R.id.qbank_net_error_wrong_set)
        retryView = view.findViewById(R.id.qbank_status_retry)
        exportView = view.findViewById(R.id.qbank_wrong_export_tv)
    }

    override fun initListener() {
        retryView.setOnClickListener { refreshData() }
        exportView.setOnClickListener {
            val ids = TestingPointsUtils.getExportIds(points)
            if (ids.isEmpty()) {
                showToast("请选择要导出的考点")
            } else {
                // ids is non-empty here, so cutting its last character stays in range. The request
                // uses QbankConfig.userId, not memberId.
                viewModel.exportPdf(QbankConfig.userId, ids.substring(0, ids.length - 1))
            }
        }
    }

    override fun loadData() {
        refreshData()
    }

    override fun refreshData() {
        // When offline, only the error view is shown and the list on screen stays as it was.
        if (NetworkUtils.isConnected()) {
            netErrorView.visibility = View.GONE
            // Loads for QbankConfig.userId, while the row actions use memberId.
            viewModel.loadCtPoints(QbankConfig.userId, 0, 0, 0)
        } else {
            netErrorView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return only when the shared change flag is set; this method does not reset
        // the flag.
        if (ListLiveDataManager.getInstance().isChange) {
            refreshData()
        }
    }

    private fun openPoint(pointId: Long) {
        QbankLauncher(activity as Context, -100, -1)
                .setPaperId(memberId.toString())
                .setClassInfo(info)
                .setPointId(pointId)
                .setListType(type)
                .launch()
    }

    private val itemListener = object : ItemActionListener {
        override fun onOneLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter) {
            // The level number 1, 2 or 3 matches the adapter the click came from. Its result text
            // arrives at deleteObserver.
            viewModel.saveCtTopic(memberId, data[position].id, 1, 0, type, info)
        }

        override fun onTwoLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter) {
            viewModel.saveCtTopic(memberId, data[position].id, 2, 0, type, info)
        }

        override fun onThreeLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter) {
            viewModel.saveCtTopic(memberId, data[position].id, 3, 0, type, info)
        }

        override fun onOneLevelPointSelected(pointId: Long) = openPoint(pointId)

        override fun onTwoLevelPointSelected(pointId: Long) = openPoint(pointId)

        override fun onThreeLevelPointSelected(pointId: Long) = openPoint(pointId)

        override fun onSubListCreated(pointId: Long, subRv: RecyclerView) {}
    }

    private fun showPoints() {
        // With no points the old adapter stays in place; clearing it is left to the empty branch
        // of pointsObserver.
        if (points.isEmpty()) return
        // A new adapter is built on each call, so any state held by the old one is lost. The
        // trailing lambda ignores both of its arguments.
        adapter = QbankWrongTopicSetOneAdapter(points, itemListener, if (exportMode) 2 else 1) { _, _ -> }
        recyclerView.adapter = adapter
    }

    private val pointsObserver = Observer<ArrayList<TestingPointsEntity>> { result ->
        if (result == null || result.isEmpty()) {
            // Clears the stored points, notifies the old adapter, and swaps the error view for the
            // empty view.
            points.clear()
            adapter?.notifyDataSetChanged()
            netErrorView.visibility = View.GONE
            notDataView.visibility = View.VISIBLE
        } else {
            (activity as? QbankWrongTopicSetActivity)?.exitEditMode()
            notDataView.visibility = View.GONE
            points = result
            showPoints()
        }
    }

    private val deleteObserver = Observer<String> { result ->
        if ("删除成功" == result) {
            refreshData()
        } else {
            showToast("删除失败")
        }
    }
}
