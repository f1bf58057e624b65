/*
 * Shows a paged, pull-to-refresh list of papers for one chosen city, with a popup for switching
 * city, and is backed by QbankHistoryAnBetViewModel. Every fetch goes through the view model's
 * loadPapers, and each answer comes back through papersObserver. That observer reads the shared
 * fields page, data, loading and selectedPosition to decide whether to replace the list, append a
 * page or patch a single row. The chosen city is stored per user in the qbank-setting preferences.
 * Load-more, retry and end states appear in a footer that WrongFooterHelper sets on the wrapping
 * adapter historyPullAdapter.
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
import com.evdanix.qbank.QbankResources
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

/**
 *desc   : 真题历年统考列表界面
 */
class QbankHistoryActivity : QbankBaseActivity() {
    lateinit var historyBetViewMode: QbankHistoryAnBetViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    lateinit var historyPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    private var terrainName: String? = null
    /**
     * Tracks which way the terrain arrow points; it is flipped both when the popup opens and when
     * a city is picked.
     */
    var terrainPopShown : Boolean = false
    lateinit var terrainPop: TerrainPopupWindow
    /**
     * Papers gathered across all loaded pages; renderPapers appends each new page to it while no
     * row is selected.
     */
    lateinit var data: ArrayList<PapersEntity.Papers>
    /**
     * Stays 0 when no city code has been saved for this user.
     */
    var terrainCode: Int = 0
    /**
     * One-based page number; onLoadMore raises it, and an empty response lowers it again.
     */
    var page: Int = 1
    /**
     * Also serves as the threshold for load-more and as the divisor when onResume works out which
     * page holds the opened paper.
     */
    var pageSize: Int = 10
    // position of the paper opened from the list, -1 when none
    var selectedPosition = -1
    /**
     * True only for load-more and footer-retry requests; it makes renderPapers show the whole of
     * data and keeps the empty view hidden.
     */
    var loading : Boolean = false;


    override fun getLayoutId(): Int {
        return QbankResources.LayoutRes.nqbank_activity_historyandbet
    }

    override fun initViewModel(): QbankBaseViewModel {
        // The view model is scoped to this activity, and its three LiveData streams are observed
        // with the activity as lifecycle owner, so their callbacks stop once it is destroyed.
        historyBetViewMode = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.papersLiveData.observe(this,papersObserver)
        historyBetViewMode.terrainsLiveData.observe(this,terrainObserver)
        historyBetViewMode.loadingLiveData.observe(this,loadingObserver);
        return historyBetViewMode
    }


    override fun firstLoadData(bundle: Bundle?) {
        // data and both adapters are lateinit and are created here, so initRecyclerView and
        // initListener, which use them, must run after this method.
        data = ArrayList()
        terrainName =   SPUtils.getInstance("qbank-setting").getString(QbankConfig.instance.userId.toString() + "historyterrain", baseContext.getString(QbankResources.StringRes.qbank_list_terrain_default))
        terrainCode =  SPUtils.getInstance("qbank-setting").getInt(QbankConfig.instance.userId.toString() + "historyterrainCode", 0)
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        // The list adapter is wrapped so that the footer helper can add a footer row; the wrapper
        // is what the RecyclerView gets.
        historyPullAdapter = QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter)
        historyAndBetAdapter.mode = 3
        historyBetViewMode.loadCities(QbankConfig.instance.userId,3)
        // The first page is fetched with the loading indicator, using the city code read just
        // above.
        reloadPapers(true);
    }

    override fun initView(view: View?) {
        terrainPop = TerrainPopupWindow(this,QbankConfig.instance.userId,3)
    }

    override fun initListener() {
        findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_terrain).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                terrainPop.showAt(findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_terrain),
                    findViewById<TextView>(QbankResources.IdRes2.qbank_tv_history_terrainname).text.toString())
                // Opening the popup flips the flag, so the arrow turns and the dim background view
                // is shown behind the popup.
                terrainPopShown = !terrainPopShown
                historyBetViewMode.rotateArrow(findViewById<ImageView>(QbankResources.IdRes2.qbank_iv_history_arrow),terrainPopShown)
                findViewById<View>(QbankResources.IdRes2.qbank_v_terrain_popbg).visibility = View.VISIBLE
            }

        })

        terrainPop.listener = (object:TerrainPopupWindow.TerrainSelectListener{
            override fun onTerrainSelected(entity: TerrainEntity?) {
                findViewById<View>(QbankResources.IdRes2.qbank_v_terrain_popbg).visibility = View.GONE
                // When offline, only a toast appears and the current list and saved city stay
                // unchanged.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(
                        baseContext,
                        getString(QbankResources.StringRes.qbank_nonetwork_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }else if(entity!=null){
                    findViewById<TextView>(QbankResources.IdRes2.qbank_tv_history_terrainname).text = entity.getCityName()
                    // Choosing a city resets paging to a fresh first page, which is loaded with
                    // the loading indicator; with loading false and no row selected, renderPapers
                    // replaces the list.
                    page = 1
                    selectedPosition = -1
                    data.clear()
                    loading = false
                    terrainCode = entity.cityCode
                    historyBetViewMode.loadPapers(QbankConfig.instance.userId,3,
                        entity.cityCode,pageSize,page,true);
                    // The chosen city name and code are saved per user. firstLoadData reads them back
                    // under the same keys, so the choice survives a restart.
                    SPUtils.getInstance("qbank-setting").put(
                        QbankConfig.instance.userId.toString() + "historyterrain",
                        entity.getCityName()
                    )
                    SPUtils.getInstance("qbank-setting").put(
                        QbankConfig.instance.userId.toString() + "historyterrainCode",
                        entity.cityCode
                    )
                }
                // Runs in every case, including offline or a null entity, so the arrow turns back
                // whenever the popup reports a choice.
                terrainPopShown = !terrainPopShown
                historyBetViewMode.rotateArrow(findViewById<ImageView>(QbankResources.IdRes2.qbank_iv_history_arrow),terrainPopShown)

            }
        })

        findViewById<RecyclerView>(QbankResources.IdRes2.qbank_rv_history_list).addOnScrollListener(object :EndlessRecyclerOnScrollListener(){
            override fun onLoadMore(view: View) {
                super.onLoadMore(view)
                // A load already in progress, or a previous empty page, stops further requests.
                if (WrongFooterHelper.getFooterState(findViewById(QbankResources.IdRes2.qbank_rv_history_list)) == QbankWrongLoadingFooter.FooterState.Loading ||
                    WrongFooterHelper.getFooterState(findViewById(QbankResources.IdRes2.qbank_rv_history_list)) == QbankWrongLoadingFooter.FooterState.TheEnd){
                    return
                }
                if(NetworkUtils.isConnected()){
                    // More pages are asked for only after at least one full page is held; with 7
                    // papers and pageSize 10 nothing more is fetched.
                    if(data.size>=pageSize){
                        WrongFooterHelper.showFooter(this@QbankHistoryActivity,findViewById(QbankResources.IdRes2.qbank_rv_history_list),pageSize,QbankWrongLoadingFooter.FooterState.Loading,null);
                        // selectedPosition is reset so that the response is appended to data
                        // instead of patching a row.
                        page++
                        selectedPosition = -1
                        loading = true
                        requestPapers();
                    }
                }else{
                    // Offline, the footer shows an error, and tapping it runs reloadClickListener.
                    WrongFooterHelper.showFooter(this@QbankHistoryActivity,findViewById(QbankResources.IdRes2.qbank_rv_history_list),pageSize,QbankWrongLoadingFooter.FooterState.NetWorkError,reloadClickListener);
                }
            }
        })
        findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh clears the list and loads page 1 without the loading indicator;
                // loading false makes renderPapers replace the adapter's contents.
                page = 1
                selectedPosition = -1
                data.clear()
                loading = false
                requestPapers()
            }
        })

        historyAndBetAdapter.setListener(object:QbankHistoryAndBetAdapter.OnPaperClickListener{
            override fun onPaperClick(position: Int) {
                Log.e("papersObserver", "position:$position")
                // The recorded position lets onResume refresh only that row once the user comes
                // back.
                selectedPosition = position;
            }

        })
    }

    override fun initRecyclerView() {
        findViewById<TextView>(QbankResources.IdRes2.qbank_tv_history_title).text = baseContext.getString(QbankResources.StringRes.qbank_list_zt_title)
        // The terrain picker stays hidden until terrainObserver receives more than one city.
        findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_terrain).visibility = View.GONE
        findViewById<TextView>(QbankResources.IdRes2.qbank_tv_history_terrainname).text = terrainName
        val layoutManager = LinearLayoutManager(baseContext,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(QbankResources.IdRes2.qbank_rv_history_list).layoutManager = layoutManager
        findViewById<RecyclerView>(QbankResources.IdRes2.qbank_rv_history_list).adapter = historyPullAdapter
    }

    override fun reload() {
        super.reload()
        // Online, everything restarts from page 1 with the loading indicator, and the city list is
        // fetched again; offline, the view model is asked to show its cache.
        if(NetworkUtils.isConnected()){
            page = 1
            selectedPosition = -1
            data.clear()
            reloadPapers(true)
            historyBetViewMode.loadCities(QbankConfig.instance.userId,3)
        }else{
            historyBetViewMode.showCache()
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing happens when offline or when no paper was opened since the list was last reset.
        if(!NetworkUtils.isConnected() || selectedPosition < 0){
            return
        }
        // The list is shown again in case an empty view or a loading state hid it.
        if(findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility == View.GONE){
            findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility = View.VISIBLE
        }
        // The page holding the opened paper is fetched again without a loading indicator, and
        // selectedPosition is kept, so the response updates that single row and the loaded pages
        // and current page number stay as they were.
        val selectedPage = selectedPosition / pageSize + 1
        // For example, with selectedPosition 23 and pageSize 10, the page asked for is 23 / 10 + 1
        // = 3.
        loading = false
        historyBetViewMode.loadPapers(
            QbankConfig.instance.userId,3,terrainCode,pageSize,selectedPage,false);
    }

    private fun reloadPapers(showLoading: Boolean) {
        // loading false means the response replaces the list instead of adding to it.
        loading = false
        historyBetViewMode.loadPapers(
            QbankConfig.instance.userId,3,terrainCode,pageSize,page,showLoading);
    }

    override fun onDestroy() {
        super.onDestroy()
        data.clear()
    }

    /**
     * Retries the page number already in page, without raising it again, and puts the footer back
     * into its loading state.
     */
    val reloadClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                if (NetworkUtils.isConnected()) {
                    WrongFooterHelper.showFooter(this@QbankHistoryActivity,findViewById(QbankResources.IdRes2.qbank_rv_history_list),pageSize,QbankWrongLoadingFooter.FooterState.Loading,null);
                    loading = true
                    selectedPosition = -1
                    requestPapers()
                }
        }
    }

    private val papersObserver = object : Observer<PapersEntity> {
        override fun onChanged(t: PapersEntity?) {
            renderPapers(t)
        }
        private fun renderPapers(papersEntity: PapersEntity?) {
            if(papersEntity!=null){
                findViewById<RecyclerView>(QbankResources.IdRes2.qbank_rv_history_list).visibility = View.VISIBLE
                // A null paper list shows the retry footer; the empty view appears only when this
                // was not a load-more and nothing is held yet.
                if (papersEntity.papers == null) {
                    WrongFooterHelper.showFooter(this@QbankHistoryActivity,findViewById(QbankResources.IdRes2.qbank_rv_history_list),pageSize,QbankWrongLoadingFooter.FooterState.NetWorkError,reloadClickListener);
                    if(!loading && data.size == 0){
                        findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility = View.GONE
                        historyBetViewMode.showEmptyView()
                    }
                    Log.e("papersObserver", "pa null")
                } else if (papersEntity.papers!!.size == 0) {
                    // An empty page marks the end of the list. Lowering page means that after an
                    // empty load-more, page again names the last page that held papers.
                    WrongFooterHelper.showFooter(this@QbankHistoryActivity,findViewById(QbankResources.IdRes2.qbank_rv_history_list),pageSize,QbankWrongLoadingFooter.FooterState.TheEnd,null);
                    if(!loading && data.size == 0){
                        findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility = View.GONE
                        historyBetViewMode.showEmptyView()
                    }
                    page--
                }else{
                    // Papers are appended only when no row is being patched, so an onResume
                    // refresh does not add the same page twice.
                    if(selectedPosition<0){
                        data.addAll(papersEntity.papers!!)
                    }
                    if(loading){
                        // On a load-more the adapter gets the whole accumulated data, not just the
                        // new page.
                        historyAndBetAdapter.setNewData(data)
                    }else{
                        // After returning from a paper, only the row at selectedPosition is
                        // replaced, using the entry findMatchingPaper picks from the fresh page;
                        // if it returns null the row is left as it was. data gets the row too,
                        // as a load-more shows data.
                        if (selectedPosition >= 0){
                            historyBetViewMode.findMatchingPaper(selectedPosition,
                                historyAndBetAdapter.data,papersEntity.papers!!)?.let {
                                historyAndBetAdapter.setData(selectedPosition,
                                    it
                                )
                                data[selectedPosition] = it
                            }
                        }else{
                            // A first-page load with data cleared beforehand, so the fresh page
                            // and data hold the same papers.
                            historyAndBetAdapter.setNewData(papersEntity.papers)
                        }
                    }
                    // The wrapper adapter is notified because it is the one attached to the
                    // RecyclerView; the footer then returns to normal.
                    historyPullAdapter.notifyDataSetChanged()
                    WrongFooterHelper.setFooterState(findViewById(QbankResources.IdRes2.qbank_rv_history_list),QbankWrongLoadingFooter.FooterState.Normal);
                }
            }
        }
    }

    private val terrainObserver = object : Observer<List<TerrainEntity>> {
        override fun onChanged(t: List<TerrainEntity>?) {
            renderTerrains(t)
        }

        private fun renderTerrains(list: List<TerrainEntity>?) {
            // The picker is worth showing only when there is more than one city to choose from.
            if (list!= null && list.size > 1) {
                findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_terrain).visibility = View.VISIBLE
                terrainPop.setData(list)
            } else {
                findViewById<FrameLayout>(QbankResources.IdRes2.qbank_fl_history_terrain).visibility = View.GONE
            }
        }
    }
    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            renderLoading(t)
        }

        private fun renderLoading(load: Boolean?) {
            if(load!=null){
                // While the view model reports loading, the refresh layout is hidden, and it is
                // shown again once loading ends.
                if(load){
                    findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility = View.GONE
                }else{
                    findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).visibility = View.VISIBLE
                }
            }
        }
    }

    fun requestPapers(){
        // Loads the current page and terrain without the loading indicator. finishRefresh then
        // stops the pull-to-refresh animation as soon as the request is issued, not when the
        // response arrives.
        historyBetViewMode.loadPapers(
            QbankConfig.instance.userId,3,terrainCode,pageSize,page,false);
        findViewById<SmartRefreshLayout>(QbankResources.IdRes2.qbank_srl_betandhistroy).finishRefresh()
    }
}
