/*
 * Shows a banner carousel above a vertical list of course goods, backed by two view models keyed
 * by the sku id from CommonUtils2. onViewCreated wires the refresh layout, list and observers,
 * then asks for banners. initData re-reads the sku id and refreshes both models; pull-to-refresh
 * and the error retry button both call it. The observed goods, network state and banners feed the
 * list, the error hint and the carousel. Tapping a banner sends it as JSON in a local broadcast.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.duia.courses.BaseFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.adapters.BAdapter
import com.android.duia.courses.adapters.SystemClassAdapter
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.NetworkState
import com.android.duia.courses.net.Status
import com.android.duia.courses.calendar.ViewModelFactories
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.GoodsViewModel
import com.evdanix.common.CommonUtils2
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

/**
 * 系统班：顶部横幅与课程商品列表
 */
internal class SystemClassFragment : BaseFragment(), BAdapter.BannerItemClickedListener, OnRefreshListener {

    // Built lazily in the fragment's own store on first access, so context must be attached then;
    // the factory gets the sku id as an Int and 0.
    private val goodsViewModel by createViewModelLazy(GoodsViewModel::class,
        { viewModelStore },
        { ViewModelFactories.createGoodsViewModelFactory(CommonUtils2.getSkuId(context).toInt(), 0)
        }
    )

    // The factory gets the sku id and the current tab index from
    // CoursesMainFragment.getMyClassTabIndex().
    private val bannerViewModel by createViewModelLazy(BannerViewModel::class,
        { viewModelStore },
        { ViewModelFactories.createBannerViewModelFactory(CommonUtils2.getSkuId(context).toInt(), CoursesMainFragment.getMyClassTabIndex())
        }
    )
    // Set in onViewCreated; submitGoods does nothing while it is still null.
    private var adapter: SystemClassAdapter? =null

    // Assigned only when a non-empty banner list arrives while a context is attached.
    private lateinit var bAdapter: BAdapter

    override val pageName: String
        get() = "系统班"

    @Nullable
    override fun onCreateView(
        @NonNull inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            CourseResources.Layout.ssx_course_fragment_banner_recycler,
            container,
            false
        )
    }

    override fun onViewCreated(@NonNull view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the inherited refreshLayout is non-null, it becomes the header of
        // ssx_course_refresh.
        refreshLayout?.run {
            ssx_course_refresh.setRefreshHeader(this)
        }

        // Registers the content container that setEmptyHint and hideEmptyHint later show or hide.
        addEmptyHintView(CourseResources.Id.ssx_course_cl_content)

        adapter=SystemClassAdapter()
        ssx_course_rv.run {
            // The qualified reference is needed because a bare adapter inside run would resolve to
            // the RecyclerView's own property.
            adapter=this@SystemClassFragment.adapter
            layoutManager=androidx.recyclerview.widget.LinearLayoutManager(context).apply {
                orientation=androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
            }
        }
        // Only pull-to-refresh stays enabled, and it routes to onRefresh.
        ssx_course_refresh.setEnableLoadMore(false)
        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_bn.setIndicator(ssx_course_indicator,false)
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed.
        observeViewModels()
        bannerViewModel.refresh()
    }

    override fun initData() {
        // The sku id is read again on every call, so a changed sku reaches both models before they
        // reload.
        goodsViewModel.skuId = CommonUtils2.getSkuId(context).toInt()
        bannerViewModel.skuId = CommonUtils2.getSkuId(context).toInt()
        bannerViewModel.refresh()
        goodsViewModel.refresh()
    }

    private fun observeViewModels() {
        goodsViewModel.goodsList.observe(viewLifecycleOwner, Observer { submitGoods(it) })
        goodsViewModel.networkState.observe(
            viewLifecycleOwner,
            Observer { networkState -> renderNetworkState(networkState) })
        bannerViewModel.bannerList.observe(viewLifecycleOwner, Observer { renderBanners(it) })
    }


    private fun renderNetworkState(networkState: NetworkState?) {

        // Stops the refresh spinner for every state, LOADING included.
        ssx_course_refresh.finishRefresh()
        // A null state throws here.
        when (networkState!!.status) {
            Status.LOADING -> {
            }
            // Failure hides the list and shows an error hint whose retry click reruns initData.
            Status.FAILED -> {
                ssx_course_rv.visibility = View.GONE
                setEmptyHint(
                    CourseResources.Drawable2.ssx_course_net_error, CourseResources.Strings.ssx_course_net_error,
                    CourseResources.Drawable2.ssx_course_click_retry,  View.OnClickListener { initData() }
                )
            }
            else -> {
                // Any other status shows the list again and removes the hint.
                ssx_course_rv.visibility = View.VISIBLE
                hideEmptyHint()
            }
        }
    }

    private fun renderBanners(bannerList: ArrayList<BannerBean>?) {
        // A null or empty list hides both the carousel and its indicator.
        if (bannerList == null || bannerList.isEmpty()) {
            ssx_course_bn.visibility = View.GONE
            ssx_course_indicator.visibility=View.GONE
        } else {
            ssx_course_bn.visibility = View.VISIBLE
            ssx_course_indicator.visibility=View.VISIBLE
            // A new BAdapter is built for each emission; with no context nothing is rebound,
            // although the views were already made visible.
            context?.run {
                bAdapter = BAdapter(this, bannerList)
                bAdapter.listener = this@SystemClassFragment
                ssx_course_bn.setAdapter(bAdapter)
                bAdapter.notifyDataSetChanged()
                ssx_course_bn.start()
            }
        }
    }

    private fun submitGoods(goodsBeanList: MutableList<GoodsBean>?) {
        ssx_course_refresh.finishRefresh()
        adapter?.run {
            // Wraps the goods in a new ArrayList so submitList receives a fresh instance each
            // time.
            submitList(ArrayList(goodsBeanList))
            notifyDataSetChanged()
        }
    }

    // Pull-to-refresh reloads both banners and goods.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
    }




    override fun onItemClicked(bannerBean: BannerBean?) { //点击了banner
        // The receiver is expected to read the nested bundle by action and key: the banner JSON,
        // the BANNER event type and a position.
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        val json = GsonBuilder().create().toJson(bannerBean, BannerBean::class.java)
        bundle.putString("COURSE_JUMP_BANNER", json)
        bundle.putInt(
            "COURSE_EVENT_TYPE",
            BroadCastEvent.CourseEventType.BANNER.type
        )
        // The position key carries the system-class banner position, not the banner's index in the list.
        bundle.putInt(
            "COURSE_BANNER_POSITION",
            CoursesMainFragment.getMyClassTabIndex()
        )
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        // The broadcast is sent only while the fragment has a context.
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }



    // Adds nothing beyond the superclass behaviour.
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
