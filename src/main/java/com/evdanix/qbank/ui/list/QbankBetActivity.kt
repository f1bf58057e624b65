/*
 * Shows a paged list of papers in mode 5 for the current user, filtered by a terrain that is
 * picked in a popup and saved per user in the "qbank-setting" preferences. The view model sends
 * pages, terrains and a loading flag through LiveData watched from initViewModel. papersObserver
 * merges each page into data and the adapters, steered by loadingMore and selectedPosition.
 * Refresh, terrain choice, retry and onReload go back to page one, while scrolling to the end
 * moves pageIndex forward. firstLoadData and onResume use historyBetViewMode, and setListener uses
 * terrainPop and historyAndBetAdapter, so these depend on initViewModel, initView and
 * firstLoadData having run first.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.list.PapersEntity
import com.evdanix.qbank_transfer.bean.list.TerrainEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.list.popup.TerrainPopupWindow
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.utils.WrongFooterHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class QbankBetActivity: QbankBaseActivity() {
    lateinit var historyBetViewMode: QbankHistoryAnBetViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    lateinit var historyPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var terrainPop: TerrainPopupWindow
    /**
     * Papers collected across every loaded page. Next-page appends and single-row replacement both
     * work on it, and every reset to page one clears it.
     */
    lateinit var data: ArrayList<PapersEntity.Papers>
    var userId: Long = 0
        private set
    private var terrainName: String? = null
    /**
     * Filter passed to loadPapers. It is -1 when this user has no saved terrain, since -1 is the
     * preference default.
     */
    var terrainCode: Int = 0
    /**
     * One-based page to request next. It drops by one when a page comes back empty, so it names
     * the last page that had rows.
     */
    var pageIndex: Int = 1
    var pageSize: Int = 10
    /**
     * Adapter position of the last tapped paper, or -1 for none. When it is 0 or more, the next
     * result is read as a single-row update.
     */
    var selectedPosition: Int = -1
    /**
     * True only while a next-page request is pending. It tells papersObserver to show the whole of
     * data instead of just the new page.
     */
    var loadingMore = false
    var popupShown = false
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    /**
     * Observers are bound with the activity as lifecycle owner, so results are delivered only
     * while it is active.
     */
    override fun initViewModel(): QbankBaseViewModel {
        historyBetViewMode = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.papersLiveData.observe(this, papersObserver)
        historyBetViewMode.terrainsLiveData.observe(this, terrainObserver)
        historyBetViewMode.loadingLiveData.observe(this, loadingObserver)
        return historyBetViewMode
    }

    override fun firstLoadData(savedInstanceState: Bundle?) {
        data = ArrayList<PapersEntity.Papers>()
        userId = QbankConfig.getUserId()
        // Preference keys are the user id plus a suffix, so each user keeps their own terrain; for
        // user 42 the key is "42betterrain".
        terrainName = SPUtils.getInstance("qbank-setting").getString(userId.toString() + "betterrain",
                baseContext.getString(R.string.qbank_list_terrain_default))
        terrainCode = SPUtils.getInstance("qbank-setting").getInt(userId.toString() + "betterrainCode", -1)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        // The wrapper adapter holds historyAndBetAdapter. The RecyclerView is given the wrapper,
        // and that is the adapter notified after each merged page.
        historyPullAdapter = QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        // Mode 5 matches the value passed to loadCities, loadPapers and TerrainPopupWindow.
        historyAndBetAdapter.mode = 5
        historyBetViewMode.loadCities(userId, 5)
        requestData(true)
    }

    override fun initView(view: View?) {
        terrainPop = TerrainPopupWindow(this, userId, 5)
    }

    override fun onResume() {
        super.onResume()
        if(NetworkUtils.isConnected()){
            // selectedPosition is set when a paper is tapped, so a resume after opening one
            // reloads the page holding that paper to show its updated state; a plain resume
            // does not reload.
            if(selectedPosition >= 0){
                if(findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility == View.GONE){
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.VISIBLE
                }
                this.loadingMore = false
                // Reloads the page that holds the tapped row. For example, selectedPosition 23
                // with pageSize 10 gives 23 / 10 + 1 = page 3. loadingMore is false, so the
                // observer takes the single-row path.
                historyBetViewMode.loadPapers(userId, 5, terrainCode, pageSize, selectedPosition / pageSize + 1, false)
            }
        }
    }

    private fun requestData(showLoading: Boolean) {
        loadingMore = false
        historyBetViewMode.loadPapers(userId, 5, terrainCode, pageSize, pageIndex, showLoading)
    }

    /**
     * When offline, only the cached terrains are loaded and the list is left as it is.
     */
    override fun onReload() {
        super.onReload()
        if (NetworkUtils.isConnected()) {
            pageIndex = 1
            selectedPosition = -1
            data.clear()
            requestData(true)
            historyBetViewMode.loadCities(userId, 5)
        } else {
            historyBetViewMode.loadCachedTerrains()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
    }

    override fun setListener() {
        findViewById<FrameLayout>(R.id.qbank_fl_history_back).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).setOnClickListener {
            // The current terrain name is passed so the popup can relate it to its entries.
            terrainPop.showAt(findViewById(R.id.qbank_fl_history_terrain),
                findViewById<TextView>(R.id.qbank_tv_history_terrainname).text.toString())
            popupShown = !popupShown
            historyBetViewMode.rotateArrow(findViewById(R.id.qbank_iv_history_arrow), popupShown)
            findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.VISIBLE
        }

        terrainPop.listener = (
            object : TerrainPopupWindow.TerrainSelectListener {
                // The dim background is hidden first, whatever the outcome. popupShown flips in
                // every branch, offline included, so the arrow turns back even when nothing loads.
                override fun onTerrainSelected(terrainEntity: TerrainEntity?) {
                    findViewById<View>(R.id.qbank_v_terrain_popbg).visibility = View.GONE
                    if(NetworkUtils.isConnected()){
                        // A null entry leaves the list, filter and saved terrain unchanged.
                        if (null != terrainEntity) {
                            findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainEntity.getCityName()
                            pageIndex = 1
                            selectedPosition = -1
                            data.clear()
                            loadingMore = false

                            // terrainCode is set before the load so later pages, refreshes and
                            // retries use the new filter. The choice is then saved under the same
                            // keys firstLoadData reads.
                            terrainCode = terrainEntity.cityCode
                            historyBetViewMode.loadPapers(QbankConfig.getUserId(), 5, terrainEntity.cityCode, pageSize, pageIndex, true)
                            SPUtils.getInstance("qbank-setting").put(userId.toString() + "betterrain", terrainEntity.getCityName())
                            SPUtils.getInstance("qbank-setting").put(userId.toString() + "betterrainCode", terrainEntity.cityCode)
                        }
                        findViewById<ImageView>(R.id.qbank_iv_history_arrow).setImageResource(R.drawable.nqbank_terrain_pulldown_arrow)
                    }else{
                        Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                    }
                    popupShown = !popupShown
                    historyBetViewMode.rotateArrow(findViewById(R.id.qbank_iv_history_arrow), popupShown)

                }
            }
        )
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(currentView: View) {
                super.onLoadMore(currentView)
                // Returns early while a page is Loading or after TheEnd, which keeps duplicate or
                // past-the-end requests from going out.
                val state = WrongFooterHelper.getFooterState(findViewById(R.id.qbank_rv_history_list))
                if (state == QbankWrongLoadingFooter.FooterState.Loading || state == QbankWrongLoadingFooter.FooterState.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Asks for more only when at least one full page is held. For example, 7
                    // papers with pageSize 10 means the first page was short, so no request is
                    // made.
                    if (data.size >= pageSize) {
                        WrongFooterHelper.showFooter(this@QbankBetActivity, findViewById(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                        // selectedPosition is cleared so the result is appended instead of being
                        // taken as a row update.
                        selectedPosition = -1
                        pageIndex += 1
                        loadingMore = true
                        loadData()
                    }
                } else {
                    WrongFooterHelper.showFooter(this@QbankBetActivity, findViewById(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryListener)
                }
            }
        })

        // Pull-to-refresh restarts at page one with no loading overlay; loadData ends the refresh
        // animation.
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pageIndex = 1
                selectedPosition = -1
                data.clear()
                loadingMore = false
                loadData()
            }
        })
        historyAndBetAdapter.setListener(object : QbankHistoryAndBetAdapter.OnPaperClickListener {
            // Only records the tapped position. The refresh of that row happens in onResume when
            // the user comes back.
            override fun onPaperClick(position: Int) {
                Log.e("papersObserver","position:"+position)
                selectedPosition = position
            }
        })
    }

    override fun initViewData() {
        findViewById<TextView>(R.id.qbank_tv_history_title).text = baseContext.getString(R.string.qbank_list_bet_title)
        // The terrain selector stays hidden until terrainObserver receives more than one terrain.
        findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
        findViewById<TextView>(R.id.qbank_tv_history_terrainname).text = terrainName
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.qbank_rv_history_list).setAdapter(historyPullAdapter)
    }


    /**
     * Handles three cases. A null list shows the network-error footer with retry, an empty list
     * shows the end footer, and rows are merged. An empty screen is only declared when nothing is
     * held and no next-page load was pending.
     */
    private val papersObserver = object : Observer<PapersEntity> {
        override fun onChanged(papersEntity: PapersEntity?) {
            papersEntity?.let {
                findViewById<RecyclerView>(R.id.qbank_rv_history_list).visibility = View.VISIBLE
                if (papersEntity.papers == null) {
                    WrongFooterHelper.showFooter(this@QbankBetActivity,findViewById(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.NetWorkError, retryListener)
                    if(!loadingMore && data.size == 0){
                        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
                        historyBetViewMode.notifyEmpty()
                    }
                    return
                }

                // An empty page marks the end. pageIndex steps back, so after page 4 comes back
                // empty it is 3 again.
                if (papersEntity.papers.size == 0) {
                    WrongFooterHelper.showFooter(this@QbankBetActivity,findViewById(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.TheEnd, null);
                    if(!loadingMore && data.size == 0){
                        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
                        historyBetViewMode.notifyEmpty()
                    }
                    historyAndBetAdapter.notifyDataSetChanged()
                    pageIndex -= 1
                    return
                }


                // New rows are appended only outside the single-row path, so data grows page by
                // page and keeps its positions for row replacement.
                if (selectedPosition < 0){
                    data.addAll(papersEntity.papers)
                }
                if (loadingMore) {
                    // A next-page load hands the adapter the whole accumulated list.
                    historyAndBetAdapter.setNewData(data)
                } else {
                    if (selectedPosition >= 0) {
                        // If no matching paper is found the row is left unchanged rather than
                        // cleared. data gets the row too, as a next page shows data.
                        val currentPaper = historyBetViewMode.findMatchingPaper(selectedPosition, historyAndBetAdapter.getData(), papersEntity.papers)
                        currentPaper?.let {
                            historyAndBetAdapter.setData(selectedPosition, currentPaper)
                            data[selectedPosition] = currentPaper
                        }
                        selectedPosition = -1
                    } else {
                        // For a first page or a refresh, the adapter gets just this page. data
                        // holds the same rows because it was cleared before the request.
                        historyAndBetAdapter.setNewData(papersEntity.papers)
                    }
                }
                // The wrapper is notified and the footer goes back to Normal, which lets
                // onLoadMore request again.
                historyPullAdapter.notifyDataSetChanged()
                WrongFooterHelper.setFooterState(findViewById<RecyclerView>(R.id.qbank_rv_history_list), QbankWrongLoadingFooter.FooterState.Normal)
            }
        }
    }


    /**
     * Does nothing while offline, so the error footer stays until a tap succeeds.
     */
    val retryListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (NetworkUtils.isConnected()) {
                WrongFooterHelper.showFooter(this@QbankBetActivity,findViewById(R.id.qbank_rv_history_list), pageSize, QbankWrongLoadingFooter.FooterState.Loading, null)
                // Retry reloads the current pageIndex, as a next-page load beyond page one;
                // selectedPosition is cleared so the result is not taken as a single-row update.
                loadingMore = pageIndex > 1
                selectedPosition = -1
                loadData()
            }
        }
    }


    /**
     * The selector is shown only when there are at least two terrains; one or none leaves nothing
     * to choose.
     */
    private val terrainObserver = object : Observer<List<TerrainEntity>> {
        override fun onChanged(terrains: List<TerrainEntity>?) {
            if (terrains != null && terrains.size > 1) {
                findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.VISIBLE
                terrainPop.setData(terrains)
            } else {
                findViewById<FrameLayout>(R.id.qbank_fl_history_terrain).visibility = View.GONE
            }
        }
    }

    /**
     * Requests pageIndex without the loading overlay. finishRefresh is called as soon as
     * loadPapers returns, without waiting for papersObserver.
     */
    override fun loadData() {
        historyBetViewMode.loadPapers(QbankConfig.getUserId(), 5, terrainCode, pageSize, pageIndex, false)
        findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).finishRefresh()
    }

    /**
     * While loading is true, the refresh layout and list are hidden; false shows them again.
     */
    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(aBoolean: Boolean?) {
            aBoolean?.let {
                if (it) {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.GONE
                } else {
                    findViewById<SmartRefreshLayout>(R.id.qbank_srl_betandhistroy).visibility = View.VISIBLE
                }
            }
        }
    }
}
