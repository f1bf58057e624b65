/*
 * Shows a paged list of wrong-answer titles loaded through a QbankWrongTopicSetViewModel shared
 * with the host activity, and opens a tapped title through QbankLauncher. loadData requests a page
 * using pageNum and pageSize, and newsetObserver appends each page to titleList, which the wrapped
 * adapter reads. It also switches between the no-data view, the network-error view and the list,
 * and uses a footer for pages after the first. Four string observers react to delete or reset
 * results by clearing the list, and three of them then reload from page one. The
 * ListLiveDataManager singleton carries shared state: mReceiver gates listObserver, mPageNum
 * mirrors the page counter, and isChange triggers a reload in onResume.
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
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.listener.QbankItemClickListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.WrongFooterHelper

/**
 * 错题集页面
 */
class QbankNewsetWrongListFragment : QbankBaseFragment() {
    lateinit var newsetRecyclerView: RecyclerView
    /**
     * Backing list handed to QbankWrongNewsetAdapter in initView. Observers change it in place and
     * then notify rvAdapter, so it must keep the same instance after initView.
     */
    lateinit var titleList: ArrayList<TitleEntity>
    /**
     * Latest entity delivered by either list observer; only its titleCount is read, by
     * itemClickListener.
     */
    lateinit var entity: WrongTopicNewsetEntity
    lateinit var wrongAdapter: QbankWrongNewsetAdapter
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var notDataView: View
    lateinit var netErrorView: View
    lateinit var retryView: TextView
    lateinit var backView:View

    /**
     * 页条件变量
     */
    var pageNum = 1
    /**
     * Fixed page size, also used as the threshold in onLoadMore: with fewer titles loaded than
     * this, no next page is requested.
     */
    val pageSize = 10
    var wrongType = 0
    /**
     * Defaults to the user id from QbankConfig; onPreInit may replace it with the intent's mId. It
     * is sent to loadCtPage and, as a string, to setPaperId.
     */
    var categoryId = QbankConfig.instance.userId
    /**
     * Optional map from the intent's info extra, passed unchanged to loadCtPage and setClassInfo.
     */
    var extraInfo: HashMap<String, Any> = HashMap()

    /**
     * viewModel初始化
     */
    private lateinit var viewModel: QbankWrongTopicSetViewModel

    /**
     *关键观察者
     */
    private val listObserver = Observer<WrongTopicNewsetEntity> { entity ->
        if (ListLiveDataManager.getInstance().mReceiver == 1) {
            // Runs only while mReceiver is 1. itemClickListener sets it to 2 before posting, so
            // its own post is ignored here. An accepted post replaces the whole list rather than
            // appending to it.
            titleList.clear()
            titleList.addAll(entity!!.titles)
                this.entity = entity
                // Takes the page counter from the manager, so the next onLoadMore continues after
                // the pages already held there.
                pageNum = ListLiveDataManager.getInstance().mPageNum
                rvAdapter.notifyDataSetChanged()
                // The target is the list size, one past the last title index; with 25 titles it
                // scrolls toward position 25.
                smoothScrollRecycler(newsetRecyclerView, entity.titles.size)
        }
    }

    /**
     * 重试监听
     */
    val retryClickListener = View.OnClickListener {
        // Footer retry action after a failed later page. onLoadMore has already advanced pageNum,
        // so loadData asks for that same page again. Without a connection the click does nothing.
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(activity, newsetRecyclerView, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
            loadData()
        }
    }

    /**
     * 错题页面观察者
     */
    private val newsetObserver = Observer<WrongTopicNewsetEntity> { entity ->
        if (null == entity) {
            // A null entity means the request failed. After page one, only the footer shows the
            // error with retry, and the loaded items stay visible. On page one, the full-screen
            // error view and backView are shown and the activity enters edit mode.
            if (pageNum > 1) {
                netErrorView.visibility = View.GONE
                backView.visibility=View.GONE
                WrongFooterHelper.showFooter(activity, newsetRecyclerView, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryClickListener)
            } else {
                netErrorView.visibility = View.VISIBLE
                backView.visibility=View.VISIBLE
                (activity as QbankWrongTopicSetActivity).enterEditMode()
            }
        } else {
            // An empty later page marks the end; the footer becomes TheEnd, which makes onLoadMore
            // return early. An empty first page shows the no-data view instead.
            if (0 == entity.titles.size) {
                if (pageNum > 1) {
                    notDataView.visibility = View.GONE
                    backView.visibility=View.GONE
                    WrongFooterHelper.showFooter(activity, newsetRecyclerView, pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null)
                } else {
                    notDataView.visibility = View.VISIBLE
                    backView.visibility=View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).enterEditMode()
                }
            } else {
                // Only the first page with data hides the empty state and leaves edit mode.
                if (1 == pageNum) {
                    notDataView.visibility = View.GONE
                    backView.visibility = View.GONE
                    newsetRecyclerView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).exitEditMode()
                }
                // Appends rather than replaces, so any path that restarts at page one must clear
                // titleList first, as the delete, reset and resume paths do.
                titleList.addAll(entity.titles)
                this.entity = entity
                rvAdapter.notifyDataSetChanged()
                // Back to Normal so onLoadMore accepts the next scroll-triggered request.
                WrongFooterHelper.setFooterState(newsetRecyclerView, QbankWrongLoadingFooter.FooterState.Normal)
            }
        }
    }

    /**
     * 错题集删除观察者
     */
    private val deleteObserver = Observer<String> {
        // Success is detected by an exact match on the result text. This path clears the list and
        // shows the no-data view without reloading.
        if (it == "删除成功") {
            titleList.clear()
                // An exception from the notify call is only printed, and the view changes below
                // still run.
                try {
                    rvAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            newsetRecyclerView.visibility = View.GONE
            netErrorView.visibility = View.GONE
            notDataView.visibility = View.VISIBLE
            backView.visibility=View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除结果观察者，成功后重新加载第一页
     */
    private val deleteAllObserver = Observer<String> {
        // On success, paging restarts: the list is cleared, pageNum goes back to 1 and page one is
        // requested. newsetObserver then appends that page to the empty list.
        if (it == "删除成功") {
            titleList.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除结果观察者，成功后重新加载第一页
     */
    private val resetObserver = Observer<String> {
        // Same restart-from-page-one flow as deleteAllObserver, fed by ctThirdText.
        if (it == "删除成功") {
            titleList.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 删除结果观察者，成功后重新加载第一页
     */
    private val refreshObserver = Observer<String> {
        // Same restart-from-page-one flow, fed by ctFourthText.
        if (it == "删除成功") {
            titleList.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            loadData()
        } else {
            showToast("删除失败")
        }
    }

    /**
     * 点击item监听
     */
    private val itemClickListener: QbankItemClickListener = object : QbankItemClickListener {
        override fun onItemClick(position: Int) {
            // Sets mReceiver to 2 before posting so listObserver skips this post. The posted
            // entity carries the current titleCount and titles.
            ListLiveDataManager.getInstance().mReceiver = 2
            ListLiveDataManager.getInstance().mListLiveData.value =
                WrongTopicNewsetEntity().apply { titleCount = entity.titleCount; titles = titleList }
                // The launch is skipped for an empty list; position indexes titleList to choose
                // the title id to jump to.
                if (!titleList.isNullOrEmpty()) {
                    QbankLauncher(activity as Context, -100, -1)
                            .setPaperId(categoryId.toString())
                            .setClassInfo(extraInfo)
                            .setListType(wrongType)
                            .setSyncData(true)
                            .setJumpTitleId(titleList[position].titleId)
                            .launch()
                }
        }
    }

    override fun initViewModel(): QbankBaseViewModel {
        // The ViewModel is scoped to the activity, so it is shared with it. Each LiveData feeds
        // one observer, and each is bound to this fragment's lifecycle.
        viewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        viewModel.ctPage.observe(this, newsetObserver)
        viewModel.ctFirstText.observe(this, deleteObserver)
        viewModel.ctSecondText.observe(this, deleteAllObserver)
        viewModel.ctThirdText.observe(this, resetObserver)
        viewModel.ctFourthText.observe(this, refreshObserver)
        return viewModel
    }

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_wrong_newset

    override fun onPreInit(savedInstanceState: Bundle?) {
        try {
            // Reads type, mId and info from the activity intent. Any exception, such as a failed
            // HashMap cast, is printed, and fields not yet set keep their defaults.
            val bundle = requireActivity().intent.extras
            if (bundle != null) {
                wrongType = bundle.getInt("type", 0)
                categoryId = bundle.getLong("mId", QbankConfig.instance.userId)
                if (bundle.getSerializable("info") != null) {
                    extraInfo = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The shared manager is reset before listObserver starts observing its LiveData.
        ListLiveDataManager.getInstance().resetData()
        ListLiveDataManager.getInstance().mListLiveData.observe(this, listObserver)
    }

     override fun initView(view: View?) {
        view!!
        newsetRecyclerView = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The list is created before the adapter that receives it. The observers and listeners use
        // these fields, so initView must run before any data or click arrives.
        titleList = ArrayList()
        wrongAdapter = QbankWrongNewsetAdapter(titleList, -100, itemClickListener)
        // The RecyclerView gets the wrapper, so notifications go to rvAdapter and not to
        // wrongAdapter.
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(wrongAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        newsetRecyclerView.adapter = rvAdapter
        notDataView = view.findViewById(R.id.qbank_not_data_wrong_set)
        netErrorView = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView=view.findViewById(R.id.qbank_fragment_back_view)
        retryView=view.findViewById(R.id.qbank_status_retry)
    }

    override fun onResume() {
        super.onResume()
        // isChange on the shared manager forces a full reload from page one on return, and
        // mPageNum is kept in step.
        if(ListLiveDataManager.getInstance().isChange){
            titleList.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            loadData()
        }
    }

    override fun setListeners() {
        // Full-screen retry: when connected, hides the error view and reloads the current pageNum;
        // otherwise the error view stays shown.
        retryView.setOnClickListener {
            //判断有没有网络
            if (NetworkUtils.isConnected()) {
                netErrorView.visibility = View.GONE
                backView.visibility=View.GONE
                loadData()
            } else {
                netErrorView.visibility = View.VISIBLE
                backView.visibility=View.VISIBLE
            }
        }
        newsetRecyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(currentPage: View) {
                super.onLoadMore(currentPage)
                // Returns while a request is running or after TheEnd, which avoids duplicate page
                // requests and requests past the last page.
                val state = WrongFooterHelper.getFooterState(newsetRecyclerView)
                if (state == QbankWrongLoadingFooter.FooterState.Loading ||
                        state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }

                //判断有没有网络
                if (NetworkUtils.isConnected()) {
                    // Fewer titles than pageSize means everything fits on one page, so no request
                    // is made. For example, 7 titles stop here, while 10 go on to page 2.
                    if (titleList.size < pageSize) {
                        return
                    }
                    WrongFooterHelper.showFooter(activity, newsetRecyclerView, pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                    pageNum++
                    loadData()
                } else {
                    // Offline: the footer shows the error with retryClickListener, and pageNum is
                    // not advanced.
                    WrongFooterHelper.showFooter(activity, newsetRecyclerView, pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryClickListener)
                }
            }
        })
    }

    override fun initData() {}

    /**
     * 加载数据
     */
    override fun loadData() {
        // Records the page being requested in the shared manager before the request is sent.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        viewModel.loadCtPage(categoryId, pageNum, pageSize, wrongType, extraInfo)
    }

    /**
     * 滑到预期的position
     * @param view RecyclerView
     * @param target Int
     */
    private fun smoothScrollRecycler(view: RecyclerView, target: Int) {
        // Compares target with the layout positions of the first and last attached children. A
        // target outside that range uses smoothScrollToPosition. A target inside it scrolls by
        // that child's top offset so the child lands at the top. For example, with first 4, last 9
        // and target 6, move is 2 and the list scrolls by the third child's top.
        val firstItem = view.getChildLayoutPosition(view.getChildAt(0))
        val lastItem = view.getChildLayoutPosition(view.getChildAt(view.childCount - 1))
        if (target < firstItem) {
            view.smoothScrollToPosition(target)
        } else if (target <= lastItem) {
            val move = target - firstItem
            // Guards getChildAt against an index outside the attached children.
            if (move >= 0 && move < view.childCount) {
                val top = view.getChildAt(move).top
                view.smoothScrollBy(0, top)
            }
        } else {
            view.smoothScrollToPosition(target)
        }
    }
}
