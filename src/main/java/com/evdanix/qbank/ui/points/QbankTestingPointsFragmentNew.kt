/*
 * Drives a two-level list of exam points from one view-model. loadData and refreshData request the
 * first level (parent 0, type 1), and each result replaces the whole first-level adapter.
 * Expanding a row requests that row's children (type 2), and their result is attached to the
 * existing first-level adapter. The fragment is the PointActionListener for both levels, so
 * clicks, checks, expands and collapses all come back here. loadData needs viewModel, which only
 * createViewModel assigns and observes. expandedId remembers the last expanded parent so onResume
 * can reload its children.
 */
package com.evdanix.qbank.ui.points

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.PointActionListener
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.home.dialog.QbankLoginDialog
import com.evdanix.qbank.ui.points.viewmodel.QbankTestingPointsViewModel
import com.evdanix.qbank.utils.IntegralDialogUtils
import com.evdanix.user.UserSession

/**
 * Exam-point practice list (missing class, written from its callers: the home page's module code 21
 * and QbankPSCListActivity code 10 put it in a frame with the arguments "flistener",
 * "model_vip_state" and "showTitle", as for the chapter and special lists). First-level points come
 * from QbankTestingPointsViewModel type 1; expanding a point loads its children (type 2) into the
 * second-level adapter. A point with questions opens a knowledge-point paper (source 10) whose
 * last state decides whether it starts, resumes or shows the report.
 */
class QbankTestingPointsFragmentNew : QbankBaseFragment(), PointActionListener {
    private lateinit var rv: RecyclerView
    private lateinit var pointsLl: LinearLayout
    private lateinit var titleLayout: LinearLayout
    private lateinit var vipIcon: ImageView
    private lateinit var viewModel: QbankTestingPointsViewModel
    private var oneAdapter: QbankPointOneAdapter? = null
    private var listener: QbankHomeNotDataListener? = null
    private var isVip = false
    private var showTitle = true
    /**
     * Id of the last parent whose children were requested. 0 means none was expanded, the same id
     * the first-level request uses as parent.
     */
    private var expandedId: Long = 0

    /**
     * Builds a fresh fragment carrying the given arguments. As a member rather than a companion
     * function, it needs an existing instance to be called on.
     */
    fun newInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        val fragment = QbankTestingPointsFragmentNew()
        fragment.arguments = bundle
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_list_points

    override fun createViewModel(): QbankBaseViewModel {
        // Both observers use the fragment itself as lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(QbankTestingPointsViewModel::class.java)
        viewModel.listOne.observe(this, Observer { showPoints(it) })
        viewModel.listTwo.observe(this, Observer { showChildren(it) })
        return viewModel
    }

    override fun initView(view: View?) {
        titleLayout = view!!.findViewById(R.id.ll_points_layout)
        vipIcon = view.findViewById(R.id.qbank_gv_vip)
        pointsLl = view.findViewById(R.id.qbank_fragment_points_ll)
        rv = view.findViewById(R.id.qbank_fragment_list_points_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        // If reading the arguments throws, listener stays null and isVip stays false. The list
        // then acts as a non-VIP module with no empty-data callback.
        try {
            if (arguments != null) {
                listener = arguments?.getParcelable<QbankHomeNotDataListener>("flistener")
                isVip = arguments!!.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Missing arguments or a missing key fall back to showing the title.
        showTitle = arguments?.getBoolean("showTitle", true) ?: true
        titleLayout.visibility = if (showTitle) View.VISIBLE else View.GONE
        vipIcon.visibility = if (isVip) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        viewModel.loadPoints(QbankConfig.userId, 0, 1)
    }

    override fun refreshData() {
        viewModel.loadPoints(QbankConfig.userId, 0, 1)
    }

    private fun showPoints(list: ArrayList<TestingPointsEntity>?) {
        // An empty or null first level is reported to the host through listener. The fragment
        // shows the view-model's empty state itself only when the title is hidden, and it hides
        // the list area in both cases.
        if (list == null || list.size == 0) {
            listener?.onNotData()
            if (!showTitle) viewModel.showEmpty()
            pointsLl.visibility = View.GONE
            return
        }
        pointsLl.visibility = View.VISIBLE
        // Every first-level result builds a new adapter, dropping any children attached to the
        // previous one.
        oneAdapter = QbankPointOneAdapter(list, this)
        rv.adapter = oneAdapter
    }

    private fun showChildren(list: ArrayList<TestingPointsEntity>?) {
        // Children that arrive before any first-level list are dropped. A null list attaches an
        // empty list instead.
        val adapter = oneAdapter ?: return
        adapter.attachTwoAdapter(list ?: ArrayList(), this)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only a selection starts a load. Deselecting keeps expandedId, so onResume still reloads that
     * parent's children.
     */
    override fun onPointsSelected(id: Long, recyclerView: RecyclerView, isSelect: Boolean) {
        if (isSelect) {
            expandedId = id
            viewModel.loadPoints(QbankConfig.userId, id, 2)
        }
    }

    override fun onPointsClick(item: TestingPointsEntity) = openPoint(item)

    override fun onPointsExpand(item: TestingPointsEntity) {
        onPointsSelected(item.id, rv, true)
    }

    override fun onPointsCollapse(item: TestingPointsEntity) {
        // Collapsing only redraws the list; the attached children and expandedId are kept.
        oneAdapter?.notifyDataSetChanged()
    }

    override fun onPointsCheck(item: TestingPointsEntity) = openPoint(item)

    override fun onPointsDelete(item: TestingPointsEntity) {
    }

    override fun onPointsShare(item: TestingPointsEntity) {
    }

    /** Login first, then the VIP rule of the module, as in the chapter and special lists. */
    private fun openPoint(item: TestingPointsEntity) {
        val ctx = context ?: return
        // Login is checked before the VIP rule, so a logged-out user gets the login dialog even on
        // a VIP module.
        if (!UserSession.isLogin()) {
            QbankLoginDialog(ctx, "r_ztmkzckd_tikuregister").show()
            return
        }
        // The block applies only when the host marked the module VIP and the user is not a VIP.
        // When the qbank-setting flag is set, the integral redeem dialog is shown instead of the
        // toast.
        if (isVip && !QbankUserInfo.instance.isVipUser()) {
            if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false)) {
                IntegralDialogUtils.showIntegralRedeemDialog(ctx, childFragmentManager)
            } else {
                Toast.makeText(ctx, "本项目只有VIP成员可以学习哈!", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // The point id serves as both paper id and point id, and lastDoStatus is passed as the
        // launcher's state.
        QbankLauncher(ctx, 10, item.lastDoStatus)
            .setPaperId(item.id.toString())
            .setPointId(item.id)
            .launch()
    }

    override fun onResume() {
        super.onResume()
        // On return, reloads the children of the last expanded parent. An expandedId of 0 skips
        // this because no parent was expanded.
        if (expandedId != 0L) viewModel.loadPoints(QbankConfig.userId, expandedId, 2)
    }
}
