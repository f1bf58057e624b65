/*
 * Shows a vertical list of course goods under a banner carousel, driven by three view models.
 * GoodsViewModel supplies the list and its network state, BannerViewModel the banner items, and
 * PayViewModel the outcome of a direct signup. onViewCreated wires the views and adapters,
 * subscribes every LiveData to the view lifecycle in observeViewModels, then refreshes the
 * banners. initData re-reads the sku id into both models and refreshes them; pull-to-refresh, the
 * error retry button and a successful signup all reuse it. Banner, detail and login clicks are not
 * handled here but sent as local broadcasts whose bundle travels under "COURSE_BUNDLE_NAME".
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.BAdapter
import com.android.duia.courses.adapters.SpecialCourseAdapter
import com.android.duia.courses.calendar.ViewModelFactories
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.Status
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.GoodsViewModel
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.common.CommonUtils2
import com.evdanix.user.UserSession
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 专题课
 */
class SpecialCoursesFragment : BaseFragment(),
    BAdapter.BannerItemClickedListener,
    SpecialCourseAdapter.OnSpecialClassItemClickedListener,
    OnRefreshListener {
    override val pageName: String
        get() = "专题课"

    /**
     * The factory runs lazily, on the first read of goodsViewModel, so the sku id is taken from
     * the context attached at that moment; initData later overwrites skuId on the same instance.
     */
    private val goodsViewModelLazy = createViewModelLazy(
        GoodsViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = {
            ViewModelFactories.createGoodsViewModelFactory(
                CommonUtils2.getSkuId(context).toInt(),
                1
            )
        }
    )

    /**
     * Like the goods factory, but the second argument is the special-class tab index read from
     * CoursesMainFragment.
     */
    private val bannerViewModelLazy = createViewModelLazy(
        BannerViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = {
            ViewModelFactories.createBannerViewModelFactory(
                CommonUtils2.getSkuId(context).toInt(),
                CoursesMainFragment.getSpecialClassTabIndex()
            )
        }
    )

    /**
     * Both getters go through the lazies, so every access returns the one instance kept in this
     * fragment's viewModelStore.
     */
    private val goodsViewModel: GoodsViewModel get() = goodsViewModelLazy.value
    private val bannerViewModel: BannerViewModel get() = bannerViewModelLazy.value

    /**
     * These lateinit fields are only set in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SpecialCourseAdapter
    private lateinit var bAdapter: BAdapter
    private lateinit var payViewModel: PayViewModel

    /**
     * Exposes the list adapter's live data list, so it is only readable after onViewCreated has
     * created the adapter.
     */
    val adapterData: ArrayList<GoodsBean> get() = adapter.data

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ssx_course_fragment_banner_recycler,
            container,
            false
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers the empty-hint view in the content container, which the network-state observer
        // later shows or hides.
        addEmptyHintView(R.id.ssx_course_cl_content)
        // The shared refresh header is applied only when the base fragment provides one.
        refreshLayout?.also {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)
                .setRefreshHeader(it)
        }
        // Unlike the other two models, PayViewModel uses the default provider with no factory.
        payViewModel = ViewModelProvider(this)[PayViewModel::class.java]
        //刷新回调
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            // Inside apply the bare adapter is the RecyclerView's; also copies the same instance
            // into the fragment field that the observers update.
            adapter = SpecialCourseAdapter(view.context, ArrayList()).apply {
                listener = this@SpecialCoursesFragment
            }.also {
                this@SpecialCoursesFragment.adapter = it
            }
        }

        // Placeholder banner adapter with no items; the banner observer replaces it whenever
        // non-empty data arrives.
        bAdapter = BAdapter(view.context, ArrayList()).apply {
            listener = this@SpecialCoursesFragment
        }

        requireView().findViewById<Banner>(R.id.ssx_course_bn).apply {
            setIndicator(
                requireView().findViewById<RectAngleIndicator>(
                    R.id.ssx_course_indicator
                ), false
            )
        }
        // Only the banners are refreshed here; the goods list is loaded by initData.
        observeViewModels()
        bannerViewModel.refresh()
    }


    override fun initData() {
        // The sku id is read again on each call, so a changed sku reaches the existing view model
        // instances.
        goodsViewModel.skuId = CommonUtils2.getSkuId(context).toInt()
        bannerViewModel.skuId = CommonUtils2.getSkuId(context).toInt()
        bannerViewModel.refresh()
        goodsViewModel.refresh()
    }

    private fun observeViewModels() {

        // Each emission stops the refresh animation and swaps in the whole list, followed by a
        // full redraw.
        goodsViewModel.goodsList.observe(viewLifecycleOwner, { data ->
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            adapter.data = data
            adapter.notifyDataSetChanged()
        })

        // A null or empty list hides both the banner and its indicator; otherwise a new BAdapter
        // is built around the data, attached and started.
        bannerViewModel.bannerList.observe(viewLifecycleOwner, { data ->
            if (data.isNullOrEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)
                    .visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)
                    .visibility = View.GONE
            } else {
                requireView().findViewById<Banner>(R.id.ssx_course_bn)
                    .visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator)
                    .visibility = View.VISIBLE
                // With no attached context the views become visible but keep their previous
                // adapter.
                context?.run {
                    BAdapter(this, data).apply {
                        listener = this@SpecialCoursesFragment
                    }.apply {
                        bAdapter = this
                    }

                    requireView().findViewById<Banner>(R.id.ssx_course_bn).apply {
                        adapter = bAdapter
                    }

                    bAdapter.notifyDataSetChanged()

                    requireView().findViewById<Banner>(R.id.ssx_course_bn).start()
                }
            }
        })

        // The refresh animation is stopped for every status, LOADING included, which otherwise
        // leaves the page as it was.
        goodsViewModel.networkState.observe(viewLifecycleOwner, { state ->
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            when (state.status) {
                Status.LOADING -> {
                }
                // On failure the list is hidden and the error hint's retry button calls initData
                // to reload both models.
                Status.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)
                        .visibility = View.GONE
                    setEmptyHint(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener { initData() }
                    )
                }
                else -> {
                    // Any status other than LOADING or FAILED shows the list again and removes the
                    // hint.
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)
                        .visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })

        // Success shows a toast and reloads everything; any other result shows the returned
        // message and redraws the rows.
        payViewModel.payStatus.observe(viewLifecycleOwner, { status ->
            when (status.result) {
                Result.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    initData()
                }
                else -> {
                    Toast.makeText(
                        context,
                        status.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }


    /**
     * The tapped banner is serialized to JSON with Gson and sent with the BANNER event type and
     * the special-class tab index as its position.
     */
    override fun onItemClicked(bean: BannerBean?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putString(
            "COURSE_JUMP_BANNER",
            GsonBuilder().create().toJson(
                bean,
                BannerBean::class.java
            )
        )
        bundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.BANNER.type)
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getSpecialClassTabIndex())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        // Nothing is sent once the fragment is detached and has no context.
        context?.also { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    override fun onRefresh(layout: RefreshLayout) {
        initData()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Opens the detail page by broadcasting the goods id with the PAY_DETAIL event type and
     * COURSE_TYPE set to true.
     */
    override fun goDetailPage(position: Int, data: GoodsBean) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putBoolean("COURSE_TYPE", true)
        bundle.putInt("COURSE_JUMP_DETAIL", data.id)
        bundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.also { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    /**
     * A logged-in user starts payDirectly only when no earlier request exists or its disposable is
     * already disposed. A tap while a request is still pending does nothing. A logged-out user
     * triggers a login broadcast instead.
     */
    override fun getDirectly(position: Int, data: GoodsBean) {
        val login: Boolean = UserSession.isLogin()
        if (login) {
            if (payViewModel.disposable != null) {
                if (payViewModel.disposable!!.isDisposed) {
                    payViewModel.payDirectly(data.id, data)
                }
            } else {
                payViewModel.payDirectly(data.id, data)
            }
        } else if (!login) {
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.also { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
        }
    }

    /**
     * Scans the user's classes for one with courseType 1 and the tapped goods' classTypeId. With a
     * null list or no match, nothing happens.
     */
    override fun go2ClassStudy(position: Int, data: GoodsBean) {
        run {
            context?.also { context ->
                goodsViewModel.userClasses.value?.apply {
                    for (classListBean in this) {
                        if (classListBean.courseType == 1 && classListBean.classTypeId == data.classTypeId) {
                            // The first match whose type is not 6 opens the class and ends the
                            // scan through return@run. Each match with type 6 shows the expired
                            // toast and the loop goes on, so several such matches give several
                            // toasts.
                            if (classListBean.type != 6) {
                                AiClassFrameHelper.jumpAiClassActivity(context, classListBean)
                                // After 1000 ms the parent fragment is switched to tab 0, once the
                                // class screen has been launched.
                                Handler().postDelayed(
                                    { (parentFragment as CoursesMainFragment).selectTab(0) }, 1000
                                )
                                return@run
                            } else {
                                Toast.makeText(
                                    context,
                                    "课程已过期",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }
}
