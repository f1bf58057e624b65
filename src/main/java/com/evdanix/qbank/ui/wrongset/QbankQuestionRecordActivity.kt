/*
 * Shows a paged list of answer records that loads more on scroll, refreshes on swipe and opens a
 * record when its row is tapped. initViewModel obtains the view model and observes its record
 * list; initDataBeforeView builds the row list and adapters and asks for page one, so it needs
 * initViewModel to have run first, since recordViewModel is lateinit. Scroll, retry, refresh,
 * resume and network-restore paths all request pages through the view model. The observer receives
 * each result and uses the shared page, loadingMore and data fields to decide whether to append,
 * replace or roll back, setting the list footer state each time.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankQuestionRecordViewModel
import com.evdanix.qbank.utils.WrongFooterHelper
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*

/*
* 答题记录
* */
class QbankQuestionRecordActivity : QbankBaseActivity() {
    lateinit var recordViewModel: QbankQuestionRecordViewModel
    lateinit var recordAdapter: QbankQuestionRecordAdapter
    lateinit var recordPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var data: ArrayList<QuestionRecordEntity>
    // Tells the observer whether the incoming page is appended (true) or replaces the held rows
    // (false); only the scroll listener and the retry listener set it to true.
    var loadingMore: Boolean = false
    // One-based page number sent with every request; it goes up on load-more and back down when an
    // empty page arrives.
    var page: Int = 1
    var pageSize: Int = 10
    // Attached to the network-error footer; it re-requests the current page as a load-more without
    // changing page, so the failed page is fetched again.
    val retryListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            WrongFooterHelper.showFooter(this,
                    qbank_rv_recordlist,
                    pageSize,
                    QbankWrongLoadingFooter.FooterState.Loading,
                    null)
            loadingMore = true
            requestRecords()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_questionrecord
    }

    override fun initViewModel(): QbankBaseViewModel {
        recordViewModel = ViewModelProviders.of(this).get<QbankQuestionRecordViewModel>(QbankQuestionRecordViewModel::class.java)
        recordViewModel.getRecordList().observe(this, recordObserver)
        return recordViewModel
    }

    override fun onFirstShow() {
    }

    // The list and its adapters are set up before the views, which initView hands the adapter.
    override fun initDataBeforeView(savedInstanceState: Bundle?) {
        data = ArrayList<QuestionRecordEntity>()
        recordAdapter = QbankQuestionRecordAdapter()
        // Rows live in recordAdapter, but the RecyclerView is given this wrapping adapter, and it
        // is the one notified after each page arrives.
        recordPullAdapter = QbankWrongNewsetRecyclerViewAdapter(recordAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        loadRecords(true)
    }

    // Resets to page one in replace mode; isReloadCache is passed straight through, true from
    // first load and network restore, false from onResume.
    private fun loadRecords(isReloadCache: Boolean) {
        loadingMore = false
        page = 1
        recordViewModel!!.loadRecords(page, pageSize, isReloadCache)
    }

    override fun initView(view: View?) {

        val manager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = manager
        qbank_rv_recordlist.adapter = recordPullAdapter
    }

    override fun initListener() {
        qbank_rv_recordlist.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                val state = WrongFooterHelper.getFooterState(qbank_rv_recordlist)
                // Prevents a second request while one is in flight and stops paging once the end
                // footer is shown.
                if (state === QbankWrongLoadingFooter.FooterState.Loading || state === QbankWrongLoadingFooter.FooterState.TheEnd) return
                if (NetworkUtils.isConnected()) {
                    // Only asks for more once at least one full page is held; with 7 rows and
                    // pageSize 10 nothing is requested and no footer appears.
                    if (data!!.size >= pageSize) {
                        WrongFooterHelper.showFooter(this@QbankQuestionRecordActivity,
                                qbank_rv_recordlist,
                                pageSize,
                                QbankWrongLoadingFooter.FooterState.Loading,
                                null)
                        page += 1
                        loadingMore = true
                        requestRecords()
                    }
                } else {
                    WrongFooterHelper.showFooter(this@QbankQuestionRecordActivity,
                            qbank_rv_recordlist,
                            pageSize,
                            QbankWrongLoadingFooter.FooterState.NetWorkError,
                            retryListener)
                }
            }
        })

        // A swipe refresh drops the held rows and asks for page one; finishRefresh in
        // requestRecords runs right after the request is made, not when its result comes back.
        qbank_srl_record.setOnRefreshListener {
            page = 1
            loadingMore = false
            data!!.clear()
            requestRecords()
        }

        qbank_fl_record_back.setOnClickListener {
            finish()
        }
        recordAdapter.setOnItemClickListener{adapter, view, position ->
            val item = recordAdapter.getItem(position)
            val baseContext= baseContext
            recordViewModel.startRecordPaper(baseContext,item!!)
        }
    }

    // Re-fetches page one on every return to the screen, but only when connected and rows were
    // already shown.
    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()){
            if(data!!.size > 0){
                if(qbank_rv_recordlist.visibility == View.GONE){
                    qbank_rv_recordlist.visibility =View.VISIBLE
                }
                loadRecords(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        data!!.clear()
        System.gc()
    }

    /**
     * 重新加载有网络重连时
     */
    override fun reloadOnNetworkRestore() {
        super.reloadOnNetworkRestore()
        if(NetworkUtils.isConnected()){
            loadRecords(true)
        }
    }

    // Requests the current page without reloading cache; used by load-more, retry and refresh.
    fun requestRecords() {
        recordViewModel.loadRecords(page, pageSize, false)
        qbank_srl_record.finishRefresh()
    }

    private val recordObserver = Observer<List<QuestionRecordEntity>?> { recordBeans ->
        if (recordBeans == null) {
            //加载异常,刷新异常
            WrongFooterHelper.showFooter(this@QbankQuestionRecordActivity,
                    qbank_rv_recordlist,
                    pageSize,
                    QbankWrongLoadingFooter.FooterState.NetWorkError,
                    retryListener)
            // recordViewModel.finish is called only when a first or refreshed page fails and no
            // rows are held.
            if (!loadingMore && data!!.size == 0) {
                recordViewModel.finish()
            }

        } else if (recordBeans.size == 0) {
            //到底啦
            WrongFooterHelper.showFooter(this@QbankQuestionRecordActivity,
                    qbank_rv_recordlist,
                    pageSize,
                    QbankWrongLoadingFooter.FooterState.TheEnd,
                    null)
            if (!loadingMore && data!!.size == 0) {
                recordViewModel.finish()
            }
            // Undoes the increment made for the empty page: if page 3 is empty, page returns to 2.
            // The TheEnd footer then blocks further scroll loads until a refresh or reload.
            page -= 1
        } else {
            // On a load-more page the rows are appended to the running list and the whole list is
            // shown; on a first or refreshed page the held rows are replaced by the new rows, and
            // only the new rows are shown.
            if (!loadingMore) {
                data!!.clear()
            }
            data!!.addAll(recordBeans)
            if (loadingMore) {
                // On load-more the full running list is shown, so earlier pages stay visible.
                recordAdapter.setNewData(data)
            } else {
                recordAdapter.setNewData(recordBeans)
            }
            recordPullAdapter!!.notifyDataSetChanged()
            // Resetting the footer to Normal lets the scroll guard accept the next load-more.
            WrongFooterHelper.setFooterState(qbank_rv_recordlist, QbankWrongLoadingFooter.FooterState.Normal)
        }
    }
}
