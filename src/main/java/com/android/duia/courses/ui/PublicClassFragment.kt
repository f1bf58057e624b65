/*
 * Shows a pull-to-refresh list of public classes above a banner carousel, fed by two view models
 * whose LiveData observers fill the adapters and show or hide the error hint. Pull-to-refresh and
 * the error hint's retry both rerun initData. The companion object holds static state set from
 * outside: a pending class id and a first-class flag. Observers read that state when data arrives
 * and open either the live room or the detail screen. Subscribing updates the row at once, asks
 * the server for the real count, and adds a calendar reminder once calendar permissions are
 * granted; clicks leave the fragment as local broadcasts.
 */
package com.android.duia.courses.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.BAdapter
import com.android.duia.courses.adapters.PublicClassListAdapter
import com.android.duia.courses.calendar.AppNameHelper
import com.android.duia.courses.calendar.CalendarReminderUtils
import com.android.duia.courses.calendar.TimeParser
import com.android.duia.courses.calendar.ViewModelFactories
import com.android.duia.courses.model.BannerBean
import com.android.duia.flash.model.BaseModel
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.Status
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.PublicClassViewModel
import com.evdanix.common.CommonUtils2
import com.evdanix.user.UserSession
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

class PublicClassFragment : BaseFragment(), BAdapter.BannerItemClickedListener,
        PublicClassListAdapter.OnPublicClassItemClickedListener, OnRefreshListener {

    // Class whose calendar reminder waits on the permission dialog; set in checkCalendarPermission
    // and read in onRequestPermissionsResult.
    private var pendingBean: PublicClassBean? = null
    private lateinit var bAdapter: BAdapter
    private lateinit var adapter: PublicClassListAdapter
    private lateinit var viewModel: PublicClassViewModel
    // The factory runs only when the delegate is first read, so the sku id taken from context at
    // that moment fixes the initial sku; initData overwrites it later.
    private val bannerViewModel by viewModels<BannerViewModel> {
        ViewModelFactories.createBannerViewModelFactory(CommonUtils2.getSkuId(context).toInt(), CoursesMainFragment.getPublicClassTabIndex())
    }

    // These fields are static, so they are shared by every instance of this fragment and outlive
    // its views.
    companion object {
        private var shouldAutoEnterLiving = false
        /**
         * -1 means no pending class; the class-list observer resets it to -1 after each delivery.
         */
        private var enterClassId: Long = -1
        private var callback: LoadingCallback? = null
        fun setFirstClassPending(should: Boolean) {
            shouldAutoEnterLiving = should
        }

        fun isFirstClassPending(): Boolean {
            return shouldAutoEnterLiving
        }

        fun setPendingClassId(classId: Long) {
            this.enterClassId = classId
        }

        fun getPendingClassId(): Long {
            return enterClassId
        }

        fun getLoadingCallback(): LoadingCallback? {
            return callback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addEmptyHintView(R.id.ssx_course_cl_content)
        refreshLayout?.let {
            ssx_course_refresh.setRefreshHeader(it)
        }
        ssx_course_refresh.setOnRefreshListener(this)
        with(ssx_course_rv) {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            // Inside with(ssx_course_rv), a bare adapter means RecyclerView.adapter, so the
            // fragment field needs the this@ qualifier.
            adapter = PublicClassListAdapter(view.context, arrayListOf()).apply {
                this@PublicClassFragment.adapter = this
                listener = this@PublicClassFragment
            }
        }
        // Starts empty; the banner observer replaces it with a new adapter whenever banners
        // arrive.
        bAdapter = BAdapter(view.context, arrayListOf()).apply {
            listener = this@PublicClassFragment
        }
        ssx_course_bn.setIndicator(ssx_course_indicator, false)
        // viewModel must be assigned before observeViewModels, which reads it.
        viewModel = ViewModelProvider(this).get(PublicClassViewModel::class.java)
        observeViewModels()
        context?.let {
            viewModel.fetchPublicClasses(CommonUtils2.getSkuId(it).toInt())
            bannerViewModel.refresh()
        }
    }

    // The sku id is written to bannerViewModel before refresh, so the refreshed banners match the
    // current sku.
    override fun initData() {
        context?.let {
            viewModel.fetchPublicClasses(CommonUtils2.getSkuId(it).toInt())
            bannerViewModel.skuId = CommonUtils2.getSkuId(it).toInt()
            bannerViewModel.refresh()
        }
    }

    private fun observeViewModels() {
        viewModel.publicClasses.observe(viewLifecycleOwner, Observer { classes ->
            ssx_course_refresh.finishRefresh()
            // The list is replaced wholesale, so any local changes to the old beans are dropped.
            adapter.data = classes
            adapter.notifyDataSetChanged()

            // Open the class that was requested before the list was loaded: 1 = living, 0 = not started
            for (bean in classes) {
                // Only the first bean with the pending id and a live or not-started state is acted
                // on; a matching bean in another state is skipped and the loop continues. Example:
                // pending id 5, bean 5 live, so setPending(true) and jump2Living.
                if (bean.id == getPendingClassId()) {
                    if (bean.states == PublicClassBean.CLASS_STATE_IN_CLASS) {
                        getLoadingCallback()?.setPending(true)
                        jump2Living(bean)
                        break
                    } else if (bean.states == PublicClassBean.CLASS_STATE_NOT_STARTED) {
                        getLoadingCallback()?.setPending(false)
                        classItemClicked(bean)
                        break
                    }
                }
            }
            // Runs on every delivery, matched or not, so a pending id is honoured only for the
            // first list that arrives after it is set.
            getLoadingCallback()?.onLoadComplete()
            setPendingClassId(-1)
        })
        viewModel.networkState.observe(viewLifecycleOwner, Observer { networkState ->
            ssx_course_refresh.finishRefresh()
            // Only FAILED hides the list and shows the retry hint; every other status shows the
            // list again.
            when (networkState.status) {
                Status.FAILED -> {
                    ssx_course_rv.visibility = View.GONE
                    setEmptyHint(
                            R.drawable.ssx_course_net_error,
                            R.string.ssx_course_net_error,
                            R.drawable.ssx_course_click_retry
                    ) { initData() }
                }
                else -> {
                    ssx_course_rv.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })
        bannerViewModel.bannerList.observe(viewLifecycleOwner) {
            // A null or empty list hides both the carousel and its indicator.
            if (it.isNullOrEmpty()) {
                ssx_course_bn.visibility = View.GONE
                ssx_course_indicator.visibility = View.GONE
            } else {
                ssx_course_bn.visibility = View.VISIBLE
                ssx_course_indicator.visibility = View.VISIBLE
                context?.let { ctx ->
                    bAdapter = BAdapter(ctx, it)
                    bAdapter.listener = this
                    ssx_course_bn.setAdapter(bAdapter)
                    bAdapter.notifyDataSetChanged()
                    ssx_course_bn.start()
                }
            }
        }

        viewModel.firstClass.observe(viewLifecycleOwner) {
            // The flag is cleared whether or not the class is live, so auto-entry fires at most
            // once per setFirstClassPending(true).
            if (isFirstClassPending() && it.states == PublicClassBean.CLASS_STATE_IN_CLASS) {
                jump2Living(it)
            }
            setFirstClassPending(false)
        }
    }

    private fun addToCalendar(publicClass: PublicClassBean) {
        // Start time is the parsed startTime millis added to startDate. For example, 3,600,000
        // added to startDate D gives D + 3,600,000. Any event with the same title, description and
        // start is deleted first, so subscribing twice leaves one reminder.
        CalendarReminderUtils.deleteEvent(activity,
                TimeParser.parseDurationMillis(publicClass.startTime) + publicClass.startDate,
                AppNameHelper.getAppName(context) + "预约课程提醒",
                "<" + publicClass.title + ">开课了")
        CalendarReminderUtils.addEvent(activity,
                AppNameHelper.getAppName(context) + "预约课程提醒",
                "<" + publicClass.title + ">开课了",
                TimeParser.parseDurationMillis(publicClass.startTime) + publicClass.startDate,
                TimeParser.parseDurationMillis(publicClass.endTime) + publicClass.startDate)
    }

    // Logged-in users get an optimistic update (state 1, count plus one); loadSubscribeNum later
    // overwrites the count with the server value. Logged-out users trigger a login broadcast
    // instead.
    override fun subscribeClass(publicClass: PublicClassBean, position: Int) {
        if (UserSession.isLogin()) {
            loadSubscribeNum(publicClass, position)
            checkCalendarPermission(publicClass)
            publicClass.state = 1
            publicClass.subscribeNum += 1
            adapter.notifyDataSetChanged()
        } else {
            val showLoginIntent = Intent("COURSE_LOGIN_ACTION")
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(showLoginIntent)
            }
        }
    }

    override fun classItemClicked(publicClass: PublicClassBean) {
        // Request code 27 and the "open_course" key are matched again in onActivityResult.
        startActivityForResult(
                Intent(activity, OpenCourseDetailActivity::class.java).apply {
                    putExtra("open_course", Gson().toJson(publicClass))
                },
                27
        )
    }

    private fun loadSubscribeNum(publicClass: PublicClassBean, position: Int) {
        // The request runs on the io scheduler and the result is handled on the main thread.
        // Failures only reach ErrorLogger, so the optimistic count stays.
        addDisposable(CourseHelper.makeRequest()
                .getSubscribeNum(publicClass.id, 0, UserSession.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseModel<Int>> { model ->
                    publicClass.subscribeNum = model.resInfo!!.toInt()
                    // The position is captured at click time and assumes the list has not been
                    // reordered.
                    adapter.notifyItemChanged(position)
                }, ErrorLogger))
    }

    override fun jump2Living(publicClass: PublicClassBean) {
        Intent("COURSE_ACTION").apply {
            Bundle().apply {
                // Inside Bundle().apply, putExtra resolves to the enclosing Intent, which attaches
                // this Bundle to it.
                putString("COURSE_LIVE_EVENT", GsonBuilder().create().toJson(publicClass, PublicClassBean::class.java))
                putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.LIVING.type)
                putExtra("COURSE_BUNDLE_NAME", this)
            }.run {
                context?.let {
                    // Inside run, this is the Bundle, so this@apply names the Intent from the
                    // outer apply.
                    LocalBroadcastManager.getInstance(it).sendBroadcast(this@apply)
                }
            }
        }
    }

    private fun checkCalendarPermission(publicClass: PublicClassBean) {
        // Before API 23, calendar permissions are granted at install, so the event is added
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity?.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && activity?.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                addToCalendar(publicClass)
            } else {
                pendingBean = publicClass
                // Request code 1 is the one onRequestPermissionsResult checks.
                requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 1)
            }
        } else {
            addToCalendar(publicClass)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both grants must succeed; results arrive in request order, write first and read second.
        if (null != pendingBean
                && requestCode == 1
                && grantResults.size > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            pendingBean?.let(this::addToCalendar)
        }
    }

    override val pageName: String
        get() = "公开课"

    override fun onItemClicked(data: BannerBean?) {
        // Carries the banner as JSON and the tab index so the receiver knows which tab it came
        // from.
        val intent = Intent("COURSE_ACTION")
        Bundle().apply {
            putString("COURSE_JUMP_BANNER", GsonBuilder().create().toJson(data, BannerBean::class.java))
            putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.BANNER.type)
            putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getPublicClassTabIndex())
        }.run {
            intent.putExtra("COURSE_BUNDLE_NAME", this)
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    // Shared error handler for Rx requests; it only prints the stack trace and changes no UI.
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            printError(t)
        }

        private fun printError(t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh spinner is stopped by the list and network-state observers, not here.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 72 with data carries changes back from the detail screen.
        if (requestCode == 27 && resultCode == 72 && data != null) {
            val open = data.getStringExtra("open_course")
            val entity = Gson().fromJson(open, OpenClassesEntity::class.java)
            entity?.let {
                // Each row with the returned id copies the count and state. The list is redrawn
                // and a broadcast sent once per matching row.
                adapter.data.filter { publicEntity: PublicClassBean ->
                    publicEntity.id == it.id
                }.forEach { bean ->
                    bean.subscribeNum = entity.subscribeNum
                    bean.state = entity.state
                    adapter.notifyDataSetChanged()
                    sendSubscribeBroadcast()
                }
            }
        }
    }

    private fun sendSubscribeBroadcast() {
        context?.let {
            Intent("COURSE_SUBSCRIBE_ACTION").run {
                // The broadcast carries no extras; it only signals that a subscription changed.
                LocalBroadcastManager.getInstance(it).sendBroadcast(this)
            }
        }
    }

    // setPending reports whether the pending class was live (true) or not started (false).
    // onLoadComplete follows after every class-list delivery.
    interface LoadingCallback {
        fun setPending(should: Boolean)
        fun onLoadComplete()
    }
}
