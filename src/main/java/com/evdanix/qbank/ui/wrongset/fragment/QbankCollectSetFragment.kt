/*
 * Shows the user's collected points as a list that can go three levels deep, and reacts to the
 * load and delete results held in a view model shared with the host activity. initViewModel
 * registers five observers. initView then calls refreshData, which needs the lateinit viewModel to
 * be set already. pointsObserver swaps in a new adapter whose callbacks save the tapped item with
 * its level number or open the launcher for a selected point. The four delete observers either
 * empty the list locally or reload it.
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
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.ItemActionListener
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel

class QbankCollectSetFragment : QbankBaseFragment() {
    /**
     * initData fills type, memberId and info from the intent extras, and all three are passed
     * unchanged to every saveScTopic call made by the item click callbacks.
     */
    var type = 0
    var memberId: Long = QbankConfig.userId
    var info = HashMap<String, Any>()
    /**
     * Set to the data list of the latest third-level click and the latest second-level click.
     */
    var selectedOnePoints = ArrayList<TestingPointsEntity>()
    var selectedTwoPoints = ArrayList<TestingPointsEntity>()
    /**
     * The current top-level list. A non-empty load replaces it, and an empty load or a successful
     * delete-all clears it in place before the adapter is notified.
     */
    var points = ArrayList<TestingPointsEntity>()
    lateinit var recyclerView: RecyclerView
    lateinit var subRecyclerView: RecyclerView
    lateinit var adapterListener: ItemActionListener
    lateinit var viewModel: QbankWrongTopicSetViewModel
    lateinit var notDataView: View
    lateinit var netErrorView: View
    lateinit var retryView: TextView
    /**
     * Created only in pointsObserver on a non-empty result. Until then it is uninitialized, which
     * is why the empty and delete paths guard notifyDataSetChanged with loaded or a try/catch.
     */
    lateinit var adapter: QbankWrongTopicSetOneAdapter
    /**
     * Position of the last clicked item at each level; -1 means nothing has been clicked at that
     * level yet.
     */
    var twoIndex = -1
    var oneIndex = -1
    var threeIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun initViewModel(): QbankBaseViewModel? {
        // Checked before assignment so the stored delete-result check below runs only on this
        // fragment instance's first call.
        val firstObserve = !::viewModel.isInitialized
        // Scoped to the activity, so fragments of the same activity share this view model and its
        // LiveData values. The activity must be attached here, or the !! throws.
        viewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        // A delete-all result that the shared view model already holds is from before this page
        // was made (a recreated screen), so its redelivery is not applied to the new page.
        if (firstObserve) skipStoredDelete = viewModel.scFirstText.value != null
        // The observers follow this fragment's lifecycle. LiveData hands a value it already holds
        // to a newly active observer, which is the delivery skipStoredDelete covers for
        // scFirstText.
        viewModel.scPoints.observe(this, pointsObserver)
        viewModel.scFirstText.observe(this, deleteObserver)
        viewModel.scSecondText.observe(this, removeObserver)
        viewModel.scThirdText.observe(this, removeAllObserver)
        viewModel.scFourthText.observe(this, clearObserver)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        try {
            // A missing key keeps its default. If info is not a HashMap, the cast throws and the
            // catch below keeps whatever fields were already set.
            val bundle = activity!!.intent.extras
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

    override fun initEvents() {

    }

    override fun initView(view: View?) {
        // Asserts that view is non-null; the smart cast lets the lines below use it directly.
        view!!
        recyclerView = view.findViewById(R.id.qbank_list_wrong_rv)
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        notDataView = view.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorView = view.findViewById(R.id.qbank_net_error_wrong_set)
        retryView = view.findViewById(R.id.qbank_status_retry)
        // Loading starts as soon as the views exist, and the result arrives through
        // pointsObserver.
        refreshData()
    }

    override fun refreshData() {
        // When offline, only the error view is shown and no request is made; the retry button
        // calls this method again.
        if (NetworkUtils.isConnected()) {
            netErrorView.setVisibility(View.GONE)
            viewModel.loadScPoints(QbankConfig.userId, 0, 0)
        } else {
            netErrorView.setVisibility(View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on returning to this page only when the shared change flag is set; otherwise the
        // list shown before is kept.
        if (ListLiveDataManager.getInstance().isChange) {
            refreshData()
        }
    }

    override fun initListener() {
        retryView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                refreshData()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun showDeleteDialog(pointId: Long) {
        // Every point-selected callback, at any level, comes here with its point id, and the
        // launcher receives the user id as its paper id.
        QbankLauncher(activity as Context, -101, -1)
                .setPaperId(QbankConfig.userId.toString())
                .setPointId(pointId)
                .setListType(0)
                .launch()
    }

    /**
     * Becomes true on the first non-empty load and stays true. The empty branch notifies the
     * adapter only once this is set.
     */
    var loaded = false
    /**
     * Set once in initViewModel and cleared by the first deleteObserver call, so at most one
     * delivery is ignored.
     */
    private var skipStoredDelete = false
    private val pointsObserver = object : Observer<ArrayList<TestingPointsEntity>> {
        override fun onChanged(result: ArrayList<TestingPointsEntity>?) {
            // A null or size-0 result clears points, hides the error view and shows the no-data
            // view, leaving recyclerView's visibility as it was.
            if (result == null || result.size <= 0) {
                points.clear()
                if (loaded) {
                    try {
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                netErrorView.setVisibility(View.GONE)
                notDataView.setVisibility(View.VISIBLE)
            } else {
                (activity as QbankCollectSetActivity).exitEditMode()
                loaded = true
                notDataView.setVisibility(View.GONE)
                recyclerView.setVisibility(View.VISIBLE)
                points = result
                // Each non-empty load builds a new adapter rather than updating the old one, so
                // the previous adapter and its callbacks are dropped.
                adapter = QbankWrongTopicSetOneAdapter(points, object : ItemActionListener {
                    // data is the sub-list the tapped item came from, so data[position] is that
                    // item, and its id is saved with level 3.
                    override fun onThreeLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter) {
                        selectedOnePoints = data
                        threeIndex = position
                        viewModel.saveScTopic(memberId, data[position].id, 3, 0, type, info)
                    }

                    override fun onThreeLevelPointSelected(pointId: Long) {
                        showDeleteDialog(pointId)
                    }

                    // Keeps the latest sub-list RecyclerView and this listener; each newly created
                    // sub-list replaces the one stored before.
                    override fun onSubListCreated(pointId: Long, subRv: RecyclerView) {
                        subRecyclerView = subRv
                        adapterListener = this
                    }

                    override fun onOneLevelPointSelected(pointId: Long) {
                        showDeleteDialog(pointId)
                    }

                    override fun onTwoLevelPointSelected(pointId: Long) {
                        showDeleteDialog(pointId)
                    }

                    // The level passed to saveScTopic (1, 2 or 3) matches the depth of the clicked
                    // item, while memberId, type and info are the same for all three.
                    override fun onOneLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter) {
                        oneIndex = position
                        viewModel.saveScTopic(memberId, data[position].id, 1, 0, type, info)
                    }

                    override fun onTwoLevelItemClick(position: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter) {
                        twoIndex = position
                        selectedTwoPoints = data
                        viewModel.saveScTopic(memberId, data[position].id, 2, 0, type, info)
                    }

                }, pdfListener = { _: Int, _: Boolean -> })
                recyclerView.setAdapter(adapter)
            }
        }
    }
    private val deleteObserver = object : Observer<String> {
        override fun onChanged(result: String?) {
            // Swallows exactly one delivery, the result already stored when this page was made.
            if (skipStoredDelete) {
                skipStoredDelete = false
                return
            }
            // On delete-all success the list is emptied locally without a reload. Any other value,
            // null included, shows the failure toast.
            if ("删除成功" == result) {
                points.clear()
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This path hides recyclerView; a later non-empty load shows it again.
                recyclerView.setVisibility(View.GONE)
                netErrorView.setVisibility(View.GONE)
                notDataView.setVisibility(View.VISIBLE)
            } else {
                showToast("删除失败")
            }
        }
    }
    /**
     * On success, the other three delete results reload the list from the server instead of
     * clearing it locally; otherwise each shows the same failure toast.
     */
    private val removeObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            if ("删除成功" == t) {
                refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val removeAllObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            if ("删除成功" == t) {
                refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val clearObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            if ("删除成功" == t) {
                refreshData()
            } else {
                showToast("删除失败")
            }
        }
    }
}
