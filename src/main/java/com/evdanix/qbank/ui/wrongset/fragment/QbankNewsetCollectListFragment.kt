/*
 * Shows a paged list of collected questions, loading pages of pageSize titles through the
 * activity-scoped QbankWrongTopicSetViewModel and appending them to data. requestData stores
 * pageNum in ListLiveDataManager and asks the view model for that page. newsetObserver then shows
 * the error view, the empty view, the end footer, or appends the titles. The endless scroll
 * listener raises pageNum to fetch later pages, and four delete-result observers clear the list
 * and either reload page one or show the empty view. ListLiveDataManager carries the list to the
 * question screen on item click, and brings it back through listObserver when mReceiver is 1.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.QbankResources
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
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.WrongFooterHelper

class QbankNewsetCollectListFragment : QbankBaseFragment() {
    lateinit var adapter: QbankWrongNewsetAdapter
    lateinit var newsetRv: RecyclerView
    /**
     * Created in initView and passed by reference to adapter. On item click it is also handed as
     * titles to the entity posted to ListLiveDataManager.
     */
    lateinit var data: java.util.ArrayList<TitleEntity>
    /**
     * Wraps adapter and is the one attached to the RecyclerView; each change to data in this class
     * is announced through it with notifyDataSetChanged.
     */
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    var type = 0
    /**
     * Used both as the page size sent with each request and as the minimum list size needed before
     * onLoadMore fetches another page.
     */
    val pageSize = 10
    /**
     * One-based page index sent by requestData; it is reset to 1 whenever the list is cleared for
     * a reload.
     */
    var pageNum = 1
    /**
     * Defaults to the configured user id; initData replaces it with the "mId" extra when one is
     * present.
     */
    var mId = QbankConfig.instance.userId
    var info = HashMap<String, Any>()
    lateinit var notData: View
    lateinit var netError: ConstraintLayout
    lateinit var retry: TextView
    /**
     * Holds the last non-empty page or the entity received through listObserver. The item click
     * listener reads its titleCount, so a click needs one of those to have arrived first.
     */
    lateinit var entity: WrongTopicNewsetEntity
    private var cache: HashMap<Any, Any>? = null
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel
    lateinit var backView: View


    /**
     * 获取布局id
     *
     * @return
     */
    override fun getLayoutId(): Int = QbankResources.LayoutRes.nqbank_fragment_wrong_newset

    /**
     * 绑定ViewModel
     *
     * @return
     */
    override fun initViewModel(): QbankBaseViewModel {
        // Obtained from the activity rather than the fragment, so the same instance and its
        // LiveData are shared with whatever else in that activity asks for it.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.scPage.observe(this, newsetObserver)
        qbankWrongViewModel.scFirstText.observe(this, deleteStatusObserver)
        qbankWrongViewModel.scSecondText.observe(this, batchDeleteObserver)
        qbankWrongViewModel.scThirdText.observe(this, clearObserver)
        qbankWrongViewModel.scFourthText.observe(this, removeObserver)
        return qbankWrongViewModel
    }

    /**
     * 获取传参数据
     * 数据界面数据初始化
     *
     * @param savedInstanceState
     */
    override fun initData(savedInstanceState: Bundle?) {
        // A failing read or cast of the extras is caught and printed, leaving type, mId and info
        // at their defaults.
        try {
            val intent = activity!!.intent
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", QbankConfig.instance.userId)
                if (extras.getSerializable("info") != null) {
                    var serializable = extras.getSerializable("info")
                    info = serializable as java.util.HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ListLiveDataManager.getInstance().resetData()
        // Observed with the fragment as lifecycle owner; listObserver acts on a value only while
        // mReceiver is 1.
        ListLiveDataManager.getInstance().mListLiveData.observe(this, listObserver)
    }

    /**
     * 页面恢复时 刷新
     */
    override fun onResume() {
        super.onResume()
        // When the shared manager flags a change, the list is emptied and reloaded from page one
        // so stale pages are not kept.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    private val listObserver = object : Observer<WrongTopicNewsetEntity> {
        override fun onChanged(newScEntity: WrongTopicNewsetEntity?) {
            // The item click listener sets mReceiver to 2 before it posts, so this fragment
            // ignores the value it posts itself.
            if (1 == ListLiveDataManager.getInstance().mReceiver) {
                data?.apply {
                    clear()
                    // Replaces the list rather than appending, then takes pageNum from the manager
                    // so the next scroll load continues after the pages already held.
                    addAll(newScEntity!!.titles)
                    entity = newScEntity
                    pageNum = ListLiveDataManager.getInstance().mPageNum
                    rvAdapter.notifyDataSetChanged()
                    // Scrolls to the index equal to the title count; with 25 titles the target is
                    // position 25.
                    scrollToPosition(newsetRv, entity.titles.size)
                }
            }
        }
    }

    /**
     * view界面初始化
     *
     * @param view
     */
    override fun initView(view: View?) {
        view!!
        data = ArrayList()
        newsetRv = view.findViewById(QbankResources.IdRes.qbank_wrong_newset_rv)
        newsetRv.let {
            val layoutManager = LinearLayoutManager(activity)
            it.layoutManager = layoutManager
            adapter = QbankWrongNewsetAdapter(data, -101, itemClickListener)
            // Unchecked cast so the wrapper can take the typed adapter as a generic RecyclerView
            // adapter.
            rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            it.adapter = rvAdapter
        }
        notData = view.findViewById(QbankResources.IdRes.qbank_not_data_wrong_set)
        netError = view.findViewById(QbankResources.IdRes.qbank_net_error_wrong_set)
        retry = view.findViewById(QbankResources.IdRes.qbank_status_retry)
        backView = view.findViewById(QbankResources.IdRes.qbank_fragment_back_view)
        // The first page is requested here, so initViewModel must already have set
        // qbankWrongViewModel before initView runs.
        requestData()
    }

    override fun onLazyLoad() {

    }

    /**
     * listener监听初始化
     */
    override fun initListeners() {
        retry.setOnClickListener {
            // The error views are hidden and a reload started only when connected; otherwise they
            // stay shown.
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state: QbankWrongLoadingFooter.FooterState? = WrongFooterHelper.getFooterState(newsetRv!!)
                // 正在加载或已到底，禁止操作
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd)
                    return
                if (NetworkUtils.isConnected()) {
                    // Fewer than pageSize items means the first page was already the last. For
                    // example, 7 titles stop here, while 10 titles go on to request page 2.
                    if (data.size < pageSize)
                        return
                    WrongFooterHelper.showFooter(activity, newsetRv!!, pageSize,
                                    QbankWrongLoadingFooter.FooterState.Loading, null)
                    // Raised before the request. If that page fails, retryListener asks for the
                    // same pageNum again instead of skipping it.
                    pageNum++
                    requestData()
                } else {
                    // 显示加载错误，点击重试
                    WrongFooterHelper.showFooter(activity, newsetRv!!, pageSize,
                                    QbankWrongLoadingFooter.FooterState.NetWorkError, retryListener)
                }
            }


        })
    }

    val retryListener = View.OnClickListener {
        // Does nothing when offline, leaving the error footer in place; it keeps pageNum
        // unchanged.
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(activity, newsetRv, pageSize,
                            QbankWrongLoadingFooter.FooterState.Loading, null)
            requestData()
        }
    }

    /**
     * 条目点击，跳转到对应题目
     */
    private val itemClickListener: QbankItemClickListener = QbankItemClickListener { position ->
        ListLiveDataManager.getInstance().mReceiver = 2
        // The posted entity shares this fragment's data list instead of copying it, so the
        // question screen sees the same titles object.
        var entityJump = WrongTopicNewsetEntity().apply { titleCount = entity.titleCount; titles = data }
        ListLiveDataManager.getInstance().mListLiveData.value = entityJump
        QbankLauncher(activity as Context, -101, -1)
                .setPaperId(mId.toString())
                .setClassInfo(info)
                .setListType(type)
                .setSyncData(true)
                .setJumpTitleId(data[position].titleId)
                .launch()
    }

    /**
     * 在界面销毁时清除内存信息
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        cache?.clear()
    }


    /**
     * 加载收藏题目数据
     */
    fun requestData() {
        // Recorded in the manager so listObserver, and anything else reading mPageNum, knows how
        // far this list has loaded.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.loadScPage(mId, pageNum, pageSize, type, info)
    }

    private fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
        // Layout positions of the first and last attached children bound the visible range.
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        when {
            position < firstItem -> // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
                recyclerView.smoothScrollToPosition(position)
            position <= lastItem -> { // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前
                // Example: with items 3 to 8 visible and a target of 5, movePosition is 2, and
                // scrolling by that child's top brings item 5 to the top edge.
                val movePosition = position - firstItem
                if (movePosition in 0 until recyclerView.childCount) {
                    val top = recyclerView.getChildAt(movePosition).top
                    recyclerView.smoothScrollBy(0, top)
                }
            }
            else -> // 第三种可能:跳转位置在最后可见项之后，使用smoothScrollToPosition
                recyclerView.smoothScrollToPosition(position)
        }
    }


    private val newsetObserver = object : Observer<WrongTopicNewsetEntity> {
        override fun onChanged(newTopicSc: WrongTopicNewsetEntity?) {
            // A null value means the request failed. For a later page only the footer shows the
            // error; for page one the full error view is shown and the host activity, which must
            // be a QbankCollectSetActivity, enters edit mode.
            if (newTopicSc == null) {
                if (pageNum > 1) {
                    netError.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize,
                                    QbankWrongLoadingFooter.FooterState.NetWorkError, retryListener)
                } else {
                    netError.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankCollectSetActivity).enterEditMode()
                }
            } else if (newTopicSc.titles.size == 0) {
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    WrongFooterHelper.showFooter(activity, newsetRv, pageSize,
                                    QbankWrongLoadingFooter.FooterState.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankCollectSetActivity).enterEditMode()
                }
            } else {
                if (pageNum == 1) {
                    (activity as QbankCollectSetActivity).exitEditMode()
                    newsetRv.visibility = View.VISIBLE
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                }
                // Titles are appended, so any restart at page one must clear data first, as
                // onResume and the delete observers do.
                data.addAll(newTopicSc.titles)
                entity = newTopicSc
                rvAdapter.notifyDataSetChanged()//通知view刷新更新视图
                // Resetting the footer to Normal lets the onLoadMore guard allow the next page.
                WrongFooterHelper.setFooterState(newsetRv, QbankWrongLoadingFooter.FooterState.Normal)
            }
        }
    }


    /**
     * 操作一
     */
    private val deleteStatusObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            // Only the exact success text counts. Any other value, null included, shows the
            // failure toast.
            if (t == "删除成功") {
                data.clear()
                try {
                    rvAdapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Unlike the other three delete observers, this one does not reload; it just shows
                // the empty view.
                newsetRv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            } else {
                showToast("删除失败")
            }
        }

    }

    /**
     * 操作二
     */
    private val batchDeleteObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            // On success the list is rebuilt from page one, so remaining items are fetched again
            // in order.
            if (t == "删除成功") {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }

    }

    /**
     * 操作三
     */
    private val clearObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            // Same flow as the batch delete: clear, reset to page one and reload.
            if (t == "删除成功") {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }

    }

    /**
     * 操作四
     */
    private val removeObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            // Same flow as the batch delete: clear, reset to page one and reload.
            if (t == "删除成功") {
                data.clear()
                rvAdapter.notifyDataSetChanged()
                pageNum = 1
                requestData()
            } else {
                showToast("删除失败")
            }
        }

    }
}
