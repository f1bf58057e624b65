/*
 * Drives the question-bank home page: it binds the header, score and scroll views, subscribes to a
 * fragment-scoped QbankHomeViewModel, and renders what its LiveData streams deliver. Loads start
 * from setupViews, onResume, pull-to-refresh, the retry listener and EventBus events, and most go
 * through loadHomeData. The view model then answers through the observers into setSubjectList,
 * setExamInfo, setModelItems and the VIP and maintenance views. Subject, exam city, module and
 * score results are cached in the "qbank-setting" preferences, keyed by sku and subject, and
 * showOfflineView rebuilds the page from that cache when there is no network. haveVipPage,
 * refreshVipPending and vipSku are shared across these paths and decide whether the group-buying
 * pill appears. Every loading method dereferences the lateinit qbankHomeViewModel, so
 * createViewModel must have run before any of them.
 */
package com.evdanix.qbank.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcel
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.evdanix.config.AppConfig
import com.evdanix.user.UserSession
import com.evdanix.integral_export.IntegralExportCallback
import com.evdanix.integral_export.IntegralExportHelper
import com.evdanix.integral_export.IntegralVipSkuEntity
import com.evdanix.library.util.DensityUtil2
import com.evdanix.onlineconfig.core.OnlineConfigManager
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.event.RefreshVipEvent
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.popup.MorePopupWindow
import com.evdanix.qbank.ui.home.popup.SubjectPopupWindow
import com.evdanix.qbank.ui.home.dialog.CitySelectDialog
import com.evdanix.qbank.ui.home.dialog.LoginGuideDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.ApplicationsHelper
import com.evdanix.qbank.utils.FloatSlideAnimator
import com.evdanix.qbank.utils.IntSlideAnimator
import com.evdanix.qbank.utils.IntegralDialogUtils
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcastHelper
import com.evdanix.qbank.utils.UrlUtils
import com.evdanix.qbank.view.CallbackDialog
import com.evdanix.qbank.view.QbankDialog
import com.evdanix.qbank_transfer.Callback2
import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbank_transfer.init.QbankInitHelper
import com.evdanix.tool_core.utils.CommonUtils2
import com.example.ad_banner.ADBannerFragment
import com.example.ad_banner.IParentViewControl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prilania.GridViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * 首页
 */
class QbankHomeFragment : QbankBaseFragment(), View.OnClickListener, IParentViewControl {
    /**
     * IParentViewControl callback that collapses the banner container. rootView!! means it throws
     * if it is called before the view exists.
     */
    override fun onBannerHidden() {
        rootView!!.findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.GONE
    }

    /**
     * Counterpart of onBannerHidden; it shows the same qbank_home_banner_gg container again.
     */
    override fun onBannerShown() {
        rootView!!.findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.VISIBLE
    }

    /**
     * Layout whose ids every findViewById in initView and in the observers looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_home
    }


    /**
     * On every return to the page, the VIP callback is re-armed first. When online, loginState
     * (recorded in initData or on an earlier resume) is compared with the current login status. If
     * it is unchanged, only the statistics and avatar are reloaded. If the user logged in or out
     * meanwhile, the whole page is reloaded. When offline, loadHomeData swaps in the network-error
     * page and stops the refresh indicator.
     */
    override fun onResume() {
        super.onResume()
        // Clears refreshVipPending and registers a fresh callback, so the pill is re-evaluated
        // only after init reports again.
        observeVipState()
        if (NetworkUtils.isConnected()) {
            if (UserSession.isLogin() == loginState) {
                // Requests only the user statistics; exam, module and mock data are left as they
                // are.
                qbankHomeViewModel.loadUserInfo(
                    AppInfo.getSkuCode(),
                    AppInfo.getSubjectId()
                )
                loadUserInfo()
            } else {
                loadHomeData()
                loadUserInfo()
                // Stored after the reload, so the next resume compares against the new state and
                // does not reload everything again.
                loginState = UserSession.isLogin()
            }
            // The consult icon depends on whether the sku was purchased, which can change while
            // the page is away.
            refreshConsultIcon()
        } else {
            loadHomeData()
        }

    }

    /**
     * Resets the pending flag, then hands the init listener a callback. The callback acts only on
     * a true result: it marks a VIP refresh as pending and re-evaluates the consult icon and the
     * group-buying pill. A false result or onComplete leaves everything unchanged.
     */
    private fun observeVipState() {
        refreshVipPending = false
        QbankInitHelper.instance.getInitListener().setResultCallback(object : Callback2<Boolean> {
            override fun onComplete() {

            }

            override fun onResult(item: Boolean) {
                if (item) {
                    refreshVipPending = true
                    refreshConsultIcon()
                    refreshVipState()
                }
            }

        })
    }

    /**
     * Assigned in createViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var qbankHomeViewModel: QbankHomeViewModel

    /**
     * Gets the view model through ViewModelProviders with this fragment as scope and subscribes
     * every observer with the fragment as lifecycle owner. Results are therefore delivered only
     * while the fragment is started.
     */
    override fun createViewModel(): QbankBaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        qbankHomeViewModel.subjectsLiveData.observe(this, subjectObserver)
        qbankHomeViewModel.examInfosLiveData.observe(this, examObserver)
        qbankHomeViewModel.userInfoLiveData.observe(this, userInfoObserver)
        qbankHomeViewModel.modelInfosLiveData.observe(this, modelObserver)
        qbankHomeViewModel.pointsUpdateLiveData.observe(this, pointsObserver)
        qbankHomeViewModel.timeRangeLiveData.observe(this, titleObserver)
        // When the expired flag turns true, the server-busy dialog is shown. Dismissing it reloads
        // the page (see initView). The flag is then set back to false, so the dialog is not shown
        // again when the observer becomes active once more. That write calls onChanged with false,
        // which does nothing. A null value throws at t!!.
        qbankHomeViewModel.expiredLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t!!) {
                    serverBusyDialog.show()
                    qbankHomeViewModel.expiredLiveData.value = false
                }
            }

        })
        qbankHomeViewModel.mockSkuLiveData.observe(this, mockObserver)
        qbankHomeViewModel.checkLiveData.observe(this, vipObserver)
        return qbankHomeViewModel
    }

    /**
     * Online-config switch value that is re-read in compact mode. "4" or empty (or a purchased
     * sku) selects the share/login icon and action. Event type 3 shows the floating consult layout
     * only for "1" or "2".
     */
    private var xnType: String = "4"//客服开关

    /**
     * Records the baseline login state that onResume compares against, and builds the "more"
     * popup. The !! throws if the fragment has no activity yet.
     */
    override fun initData(savedInstanceState: Bundle?) {
        loginState = UserSession.isLogin()
        qbankHomeMorePopup = activity?.let { MorePopupWindow(it) }!!
        // The retry listener is Parcelable with no fields to write; read back from saved state
        // (the app was killed) it is null, as its interface's CREATOR gives.
        retryArgs.putParcelable("listener", retryListener)
    }

    /**
     * Balances the EventBus registration made in setupViews, so events are no longer delivered to
     * a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Binds every lateinit view. handIv and qbank_home_head_iv hold the same view: the first is
     * the Glide target and the second takes the click listener. The server config decides the
     * header: in toggle mode the toggle icon replaces the back arrow. In compact mode the consult
     * icon is shown.
     */
    override fun initView(view: View?) {
        view!!.run {
            titlePullIv = findViewById(R.id.qbank_home_title_pull_iv)
            shadowView = findViewById(R.id.qbank_home_shadow_iv)
            titleText = findViewById(R.id.qbank_home_title_tv)
            handIv = findViewById(R.id.qbank_home_head_iv)
            day1 = findViewById(R.id.qbank_home_exam_day1)
            day2 = findViewById(R.id.qbank_home_exam_day2)
            day3 = findViewById(R.id.qbank_home_exam_day3)
            daytv1 = findViewById(R.id.qbank_home_exam_tv1)
            daytv2 = findViewById(R.id.qbank_home_exam_tv2)
            srl = findViewById(R.id.qbank_home_srl)
            sv = findViewById(R.id.qbank_home_sv)
            maintainClose = findViewById(R.id.qbank_maintain_close)
            maintainTime = findViewById(R.id.qbank_maintain_time)
            maintainView = findViewById(R.id.qbank_home_maintain_view)
            maintainLl = findViewById(R.id.qbank_maintain_ll)
            qbank_home_head_iv = findViewById(R.id.qbank_home_head_iv)
            qbank_home_name_tv = findViewById(R.id.qbank_home_name_tv)
            qbank_home_back_iv = findViewById(R.id.qbank_home_back_iv)
            qbank_home_more_iv = findViewById(R.id.qbank_home_more_iv)
            qbank_home_title_pull_cl = findViewById(R.id.qbank_home_title_pull_cl)
            qbank_home_exam_count_down_ll = findViewById(R.id.qbank_home_exam_count_down_ll)
            qbank_home_toggle = findViewById(R.id.qbank_home_toggle)
            // Exactly one of the toggle and back icons ends up visible, matching the toggle-mode
            // branch in onClick.
            if (QbankServerConfig.getInstance(this@QbankHomeFragment.context!!).isToggleMode) {
                qbank_home_toggle.visibility = View.VISIBLE
                qbank_home_back_iv.visibility = View.GONE
            } else {
                qbank_home_toggle.visibility = View.GONE
                qbank_home_back_iv.visibility = View.VISIBLE
            }
        }
        ll_mock_layout = view.findViewById(R.id.ll_mock_layout)
        ll_mock = view.findViewById(R.id.ll_mock)
        ll_gufen = view.findViewById(R.id.ll_gufen)
        iv_zixun = view.findViewById(R.id.iv_zixun)
        ll_zx_layout = view.findViewById(R.id.ll_zx_layout)
        if (QbankServerConfig.getInstance(context!!).isCompactMode) {
            iv_zixun.visibility = View.VISIBLE
        } else {
            iv_zixun.visibility = View.GONE
        }
        // Dismissing the busy dialog triggers loadHomeData, so closing it acts as a retry.
        serverBusyDialog = CallbackDialog(context!!).setDismissListener(object :
            CallbackDialog.DismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                loadHomeData()
            }
        })
        groupBuyingIv = view.findViewById(R.id.qbank_home_iv_group_buying)
    }

    /**
     * Wires the refresh, header and module listeners. It also wires the scroll behaviour: hiding
     * and restoring the group-buying pill, broadcasting the scroll state, and sliding the consult
     * layout.
     */
    override fun bindEvents() {
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The banner is rebuilt as well as the data. loadHomeData calls finishRefresh on
                // both its branches, so the pull indicator always stops.
                loadBanner()
                loadHomeData()
            }
        })
        maintainClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closing the maintenance overlay leaves the page completely.
                activity?.finish()
            }
        })
        qbank_home_head_iv.setOnClickListener(this)
        qbank_home_name_tv.setOnClickListener(this)
        qbank_home_back_iv.setOnClickListener(this)
        qbank_home_toggle.setOnClickListener(this)
        qbank_home_more_iv.setOnClickListener(this)
        qbank_home_title_pull_cl.setOnClickListener(this)
        qbank_home_exam_count_down_ll.setOnClickListener(this)
        groupBuyingIv?.setOnClickListener(this)

        ll_mock.setOnClickListener(this)
        ll_gufen.setOnClickListener(this)
        // A View holds a single click listener, so these RxView subscriptions replace the onClick
        // listener set just above. throttleFirst passes the first tap and drops any further taps
        // within 1000 ms.
        com.jakewharton.rxbinding2.view.RxView.clicks(ll_mock).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(ModelSyncConsumer)
        com.jakewharton.rxbinding2.view.RxView.clicks(ll_gufen).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(ModelRefreshConsumer)
        iv_zixun.setOnClickListener(this)
        ll_zx_layout.setOnClickListener(this)

        // isShowPill (1 shown, 0 slid away) and lastY are locals captured by the handler and the
        // scroll lambda, so their state lives as long as these listeners.
        var isShowPill = 1//拼团 是否展示
        var lastY = 0
        // Detects that scrolling has settled. Each scroll event posts what=1 carrying its scrollY,
        // delivered after 500 ms. The pill slides back only if lastY still equals that value.
        // Example: scrolls to 300 and then 320 within 500 ms; the 300 message finds lastY 320 and
        // is ignored, and the 320 message matches, so the pill slides from 60 dp back to 0 and is
        // marked shown.
        val settleHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (1 == msg.what && lastY == msg.obj as Int) {
                    IntSlideAnimator
                        .slide(
                            groupBuyingIv,
                            DensityUtil2.dp2px(getActivity(), 60f),
                            0,
                            1)
                    isShowPill = 1
                }

            }
        }
        // Runs on every scroll step of the NestedScrollView; only scrollY is used.
        sv.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            lastY = scrollY
            if (View.VISIBLE == groupBuyingIv!!.visibility) {
                // Queued whenever the pill is visible, so each step of a scroll adds one settle
                // check.
                settleHandler.sendMessageDelayed(settleHandler.obtainMessage(1, scrollY), 500)
                // The slide-out animation starts only on the first step of a scroll, because
                // isShowPill stays 0 until the settle handler restores the pill.
                if (isShowPill == 1) {
                    IntSlideAnimator
                        .slide(groupBuyingIv,
                            0,
                            DensityUtil2.dp2px(getActivity(), 60f),
                            2)
                    isShowPill = 0
                }
            }
            // 滚动距离越过1700时广播首页滚动状态
            if (scrollY > 1700) {
                // Edge-triggered: overThreshold remembers which side of 1700 the scroll was last
                // on, so a broadcast is sent only on crossing. Example: 1600 → 1750 sends true
                // once, 1800 sends nothing, and 1200 sends false.
                if (!overThreshold) {
                    overThreshold = true
                    QbankBroadcastHelper.sendHomeScrollState(true)
                }
            } else {
                if (overThreshold) {
                    overThreshold = false
                    QbankBroadcastHelper.sendHomeScrollState(false)
                }
            }
            // Same edge trigger at 500 for the floating consult layout, with topVisible as the
            // memory. Past 500 it slides down by 100 dp; back at or above 500 it slides back to 0.
            if (scrollY > 500) {
                if (topVisible) {
                    topVisible = false
                    FloatSlideAnimator
                        .slide(ll_zx_layout,
                            0f,
                            DensityUtil2.dp2px(context, 100f).toFloat(),
                            2)
                }
            } else {
                if (!topVisible) {
                    topVisible = true
                    FloatSlideAnimator
                        .slide(ll_zx_layout,
                            DensityUtil2.dp2px(context, 100f).toFloat(),
                            0f,
                            2)
                }
            }
        }
    }

    /**
     * Registers for EventBus first. A sticky QbankHomePageStateChangeEventVo already posted is
     * delivered during registration. When online, subjects come from the "data" argument if it is
     * non-empty and are otherwise requested. Points updates, home data and the VIP callback
     * follow. When offline, the cached view is shown instead. Avatar, name, scroll position and
     * banner are handled in both cases.
     */
    override fun setupViews() {
        EventBus.getDefault().register(this)
        // Unchecked cast; a missing argument yields null, which falls through to loadSubjects.
        val data = arguments?.getSerializable("data") as ArrayList<HomeSubjectEntity>?
        updateTitle(AppInfo.getUserInfo())
        if (NetworkUtils.isConnected()) {
            if (data != null && data.size > 0) {
                setSubjectList(data)
            } else {
                qbankHomeViewModel.loadSubjects(AppInfo.getSkuCode(), false)
            }
            qbankHomeViewModel.loadPointsUpdate(AppInfo.getSubjectId())
            loadHomeData()
            observeVipState()
        } else {
            showOfflineView()
        }
        loadUserInfo()
        sv.scrollTo(0, 0)
        loadBanner()

    }

    /**
     * Caps the subject name at 7 characters in compact mode and 10 otherwise, appending "...".
     * Example: a 12-character name in normal mode shows its first 10 characters plus "...". A
     * 7-character name in compact mode is shown unchanged.
     */
    private fun updateTitle(name: String) {
        Log.e("QBankLog", "QbankHomeFragment-subname:" + name)
        if (QbankServerConfig.getInstance(activity).isCompactMode) {
            titleText.text =
                if (name.length > 7) {
                    name.substring(0, 7) + "..."
                } else {
                    name
                }
        } else {
            titleText.text =
                if (name.length > 10) {
                    name.substring(0, 10) + "..."
                } else {
                    name
                }
        }

        Log.e("QBankLog", "QbankHomeFragment-subname-after:" + titleText.text)

    }

    /**
     * Views bound in initView; touching them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var titlePullIv: ImageView
    lateinit var titleText: TextView
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    lateinit var srl: SmartRefreshLayout
    lateinit var sv: NestedScrollView
    lateinit var maintainClose: ImageView
    lateinit var maintainTime: TextView
    lateinit var maintainView: View
    lateinit var maintainLl: LinearLayout
    /**
     * Built in initView and shown by the expired observer.
     */
    lateinit var serverBusyDialog: CallbackDialog

    /**
     * Receives the permission-check result that refreshVipState requests. true shows the
     * group-buying pill and false hides it. A null value throws at t!!.
     */
    private val vipObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            Log.e("refreshVip", "刷新UI it" + t)
            if (t!!) {
                groupBuyingIv!!.visibility = View.VISIBLE
            } else {
                groupBuyingIv!!.visibility = View.GONE
            }
        }
    }

    /**
     * Asks the server only when all four conditions hold: a refresh is pending, some module is
     * VIP-only, the user is logged in, and the user is not VIP. Any other combination hides the
     * pill at once without a request. Example: a VIP user never triggers loadPermission.
     */
    private fun refreshVipState() {
        Log.e(
            "refreshVip", "刷新UI isRefreshVip:" + refreshVipPending + "  isHaveVipPage:" + haveVipPage
                    + "  isLogin" + UserSession.isLogin() + "  UserVip" + QbankUserInfo.isVipUser()
        )
        if (refreshVipPending && haveVipPage && UserSession.isLogin() && !QbankUserInfo.isVipUser()) {
            qbankHomeViewModel.loadPermission(AppInfo.getSkuCode())
        } else {
            groupBuyingIv!!.visibility = View.GONE
        }
    }

    /**
     * Loads the avatar with Glide, tied to this fragment's lifecycle, cropped to a circle. The
     * default user image serves as both placeholder and error image. The name shows the stored
     * user name when logged in and the login/register prompt otherwise.
     */
    fun loadUserInfo() {
        val targetUrl = UrlUtils.buildEncodedUrl(UserSession.getPicUrl())
        var requestBuilder = Glide.with(this).load(targetUrl)
        requestBuilder = requestBuilder.placeholder(R.drawable.nqbank_user_img)
        requestBuilder = requestBuilder.error(R.drawable.nqbank_user_img)
        requestBuilder = requestBuilder.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
        requestBuilder.into(handIv)
        val name = QbankUserInfo.getUserName()
        if (UserSession.isLogin()) {
            // The ?. lookups leave the name untouched when the root view is not available.
            rootView?.findViewById<TextView>(R.id.qbank_home_name_tv)?.text = name
        } else {
            rootView?.findViewById<TextView>(R.id.qbank_home_name_tv)?.text = "登录/注册"
        }
    }

    /**
     * Click targets and module views bound in initView; qbank_home_head_iv is the same view as
     * handIv.
     */
    lateinit var qbank_home_head_iv: ImageView
    lateinit var qbank_home_name_tv: TextView
    lateinit var qbank_home_back_iv: ImageView
    lateinit var qbank_home_more_iv: ImageView
    lateinit var qbank_home_title_pull_cl: ConstraintLayout
    lateinit var qbank_home_exam_count_down_ll: LinearLayout
    lateinit var qbank_home_toggle: ImageView
    lateinit var ll_mock_layout: LinearLayout
    lateinit var ll_mock: LinearLayout
    lateinit var ll_gufen: LinearLayout
    lateinit var iv_zixun: ImageView
    lateinit var ll_zx_layout: LinearLayout

    /**
     * Non-null only after setSubjectList received a non-empty list; until then, tapping the title
     * does nothing.
     */
    private var titlePopup: SubjectPopupWindow? = null
    private lateinit var qbankHomeMorePopup: MorePopupWindow
    private lateinit var shadowView: View
    /**
     * Set only when more than one exam city is returned; with one or zero cities, tapping the
     * countdown does nothing.
     */
    private var examDialog: CitySelectDialog? = null
    private lateinit var handIv: ImageView
    /**
     * Readable from outside, assignable only here. The vip observer, refreshVipState and the
     * scroll listener use !! on it.
     */
    var groupBuyingIv: ImageView? = null//拼团标识
        private set

    /**
     * Dispatches taps by view id; a null view throws at v!!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Avatar and name only prompt a login; for a logged-in user, the tap does nothing.
            R.id.qbank_home_head_iv, R.id.qbank_home_name_tv ->
                if (!UserSession.isLogin()) {
                    LoginGuideDialog(context, "r_tiku").show()
                }

            R.id.qbank_home_back_iv -> activity?.finish()

            // Checked again at tap time; sends a local broadcast with action
            // "<package>.QBANK_ACTION" and type 11 to whatever receiver the host registered.
            R.id.qbank_home_toggle -> {
                if (QbankServerConfig.getInstance(context!!).isToggleMode) {
                    val intent = Intent()
                    intent.action = ApplicationsHelper.context().packageName + ".QBANK_ACTION"
                    intent.putExtra("QBANK_ACTION_TYPE", 11)
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent)
                }
            }
            // The "more" popup requires a login; otherwise the login guide opens with the "r_tiku"
            // event.
            R.id.qbank_home_more_iv ->
                if (!UserSession.isLogin()) {
                    LoginGuideDialog(context, "r_tiku").show()
                } else {
                    qbankHomeMorePopup.show(v)

                }
            // Shows the subject popup anchored on the title, rotates the arrow and fades in the
            // shadow. The DismissListener built in setSubjectList reverses all three.
            R.id.qbank_home_title_pull_cl ->
                if (titlePopup != null) {
                    qbankHomeViewModel.animateRotation(titlePullIv, true)
                    titlePopup?.show(v)
                    shadowView.startAnimation(
                        AnimationUtils.loadAnimation(context, R.anim.nqbank_home_pop_fade_in)
                    )
                    shadowView.visibility = View.VISIBLE
                }
            R.id.qbank_home_exam_count_down_ll ->
                examDialog?.show()

            // Uses the same condition as refreshConsultIcon, so the action matches the icon shown.
            // The share icon leads to the login/share flow. The consult icon hides the floating
            // layout and opens consulting.
            R.id.iv_zixun -> {
                if ("4" == xnType || TextUtils.isEmpty(xnType) || UserSession.isSkuPurchased(AppInfo.getSkuCode())) {
                    QbankBroadcastHelper.login(this, "SHARE_SOURCE_QBANK_HOME")
                } else {
                    hideZxLayout()
                    QbankBroadcastHelper.sendConsultIntent("c_guide_login")
                }
            }

            // Tapping the floating consult layout removes it before opening consulting.
            R.id.ll_zx_layout -> {
                hideZxLayout()
                QbankBroadcastHelper.sendConsultIntent("c_guide_login")
            }

            // Builds the mini-program path from the user, subject, sku and app ids and launches it
            // through the WeChat open SDK. One app type gets miniprogramType 0 and every other
            // type gets 2.
            R.id.qbank_home_iv_group_buying -> {
                val miniProID = "/pages/collage/collage?shareType=true&groupType=2&shareUserId=" +
                        QbankUserInfo.getUserId() +
                        "&subId=" + AppInfo.getSubjectId() +
                        "&skuId=" + AppInfo.getSkuCode() +
                        "&appType=" + AppInfo.getAppId() + "&platform=1"
                Log.e("groupBuying", miniProID)
                val api = WXAPIFactory.createWXAPI(context, com.evdanix.ssx.lib_common.AppConfig.getInstance().wxAppId)
                val req = WXLaunchMiniProgram.Req()
                req.userName = "MINI_PROGRAM_ORIGINAL_ID" // 填小程序原始id
                if (CommonUtils2.isValidString(miniProID)) {
                    req.path = miniProID
                }
                if (AppConfig.getAppType() == 258546) {
                    req.miniprogramType = 0// 可选打开 开发版，体验版和正式版
                } else {
                    req.miniprogramType = 2
                }
                api.sendReq(req)
                miniProgramOpened = true
            }

        }
    }

    /**
     * Only hides the layout; the scroll listener slides it but does not change its visibility, and
     * only event type 3 makes it visible again.
     */
    private fun hideZxLayout() {
        ll_zx_layout.visibility = View.GONE
    }

    /**
     * Which side of the 1700 scroll threshold was last broadcast; event type 2 resets it without
     * broadcasting.
     */
    var overThreshold = false//首页悬浮窗变
    /**
     * True while ll_zx_layout is slid in (scroll at or above 500).
     */
    var topVisible = true
    private var miniProgramOpened: Boolean = false
    /**
     * Set false before each module request and before each offline restore, and set true by
     * setModelItems when any module has isVip == 2. refreshVipState reads it.
     */
    var haveVipPage = false
    /**
     * False right after observeVipState registers. It becomes true after a true init result or a
     * RefreshVipEvent, and gates the permission request in refreshVipState.
     */
    var refreshVipPending = false


    /**
     * Reads the exam city saved for the current subject id, as written by the exam observer or the
     * city dialog.
     */
    fun getExamCity(): String {
        val examCity =
            SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_exam_city_" + AppInfo.getSubjectId())
        return examCity
    }

    /**
     * When online, it fires the exam, user, module and (in toggle mode) mock-sku requests plus the
     * integral VIP query. The results arrive through the observers and the callback. haveVipPage
     * is cleared before the module request so setModelItems recomputes it from scratch. When
     * offline, the frame shows the network-error page, whose arguments carry the retry listener.
     */
    fun loadHomeData() {
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.loadExamInfos(
                AppInfo.getSkuCode(),
                AppInfo.getSubjectId()
            )
            qbankHomeViewModel.loadUserInfo(
                AppInfo.getSkuCode(),
                AppInfo.getSubjectId()
            )
            haveVipPage = false
            qbankHomeViewModel.loadModelInfos(
                AppInfo.getSkuCode(),
                AppInfo.getSubjectId()
            )
            if (QbankServerConfig.getInstance(context).isToggleMode) {
                // toInt() throws NumberFormatException unless the sku code is numeric text.
                qbankHomeViewModel.checkMockSku(context!!, AppInfo.getSkuCode().toInt())
            }

            // A non-null entity is kept in vipSku and a have-integral-shop flag is stored. A null
            // result stores only false, and vipSku keeps any earlier value. Exceptions and errors
            // leave both unchanged.
            IntegralExportHelper.getVipBySkuAndTime(
                1,
                object : IntegralExportCallback {
                    override fun onException(code: Int) {
                    }

                    override fun onSuccess(t: IntegralVipSkuEntity?) {
                        if (t != null) {
                            vipSku = t
                            SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", true);
                        } else {
                            SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", false);
                        }
                    }

                    override fun onError(e: Throwable?) {

                    }
                })

        } else {
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame,
                QbankNetWorkErrorFragment().withArgs(retryArgs)
            ).commit()
        }

        srl.finishRefresh()
    }

    /**
     * When non-null, tapping a VIP-only module as a non-VIP user opens the integral redeem dialog
     * instead of the VIP dialog.
     */
    var vipSku: IntegralVipSkuEntity? = null

    /**
     * For a non-empty list, it shows the pull arrow and finds the index whose subName equals the
     * stored subject name. The last match wins, and the index is -1 if there is none. It then
     * builds the popup. Example: [A, B, C] with B stored gives currentIndex 1. Picking an item
     * updates the title, stores the subject id and name in AppInfo and reloads the page.
     */
    private fun setSubjectList(subjects: ArrayList<HomeSubjectEntity>?) {
        if (subjects != null && subjects.size > 0) {
            titlePullIv.visibility = View.VISIBLE
            var currentIndex = -1
            var i = 0
            subjects.run {
                while (i < size) {
                    if (get(i).subName == AppInfo.getUserInfo()) {
                        currentIndex = i
                    }
                    i++
                }
            }
            titlePopup = SubjectPopupWindow(
                context!!,
                subjects,
                currentIndex,
                object : SubjectPopupWindow.ItemClickListener {
                    override fun onItemClick(index: Int) {
                        val subName = subjects.get(index).subName
                        updateTitle(subName)
                        AppInfo.setSubjectId(subjects.get(index).id)
                        AppInfo.setUserInfo(subjects.get(index).subName)
                        loadHomeData()
                    }
                },
                object : SubjectPopupWindow.DismissListener {
                    override fun onDismiss() {
                        shadowView.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.nqbank_home_pop_fade_out
                            )
                        )
                        shadowView.visibility = View.GONE
                        qbankHomeViewModel.animateRotation(titlePullIv, false)
                    }
                })

        } else {
            // With no subjects, the popup is dropped so the title click does nothing; the arrow's
            // visibility is not changed here.
            titlePopup = null
        }


    }

    /**
     * Hands subjects to setSubjectList; a null value throws at list!!.
     */
    private val subjectObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        override fun onChanged(list: ArrayList<HomeSubjectEntity>?) {
            setSubjectList(list!!)
        }
    }

    /**
     * Branches on the number of exams. With one, it shows that exam, saves its city and drops the
     * dialog. With several, it shows the one matching the saved city (or dashes) and builds a city
     * dialog. With zero or null, it shows dashes, hides the countdown and drops the dialog.
     */
    private val examObserver = object : Observer<ArrayList<HomeExamInfosEntity>> {
        override fun onChanged(exams: ArrayList<HomeExamInfosEntity>?) {
            if (null != exams) {
                if (exams!!.size == 1) {
                    rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                    if (exams!!.get(0).cityName != null) {
                        SPUtils.getInstance("qbank-setting").put(
                            "qbank_home_exam_city_" + AppInfo.getSubjectId(),
                            exams!!.get(
                                0
                            ).cityName
                        )
                    }
                    setExamInfo(exams!!.get(0))
                    examDialog = null
                } else if (exams!!.size > 1) {
                    rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                    var isHasExam = false
                    // The loop does not break, so when two entries share the saved city, the later
                    // one is displayed.
                    for (entity in exams!!) {
                        if (entity.cityName == getExamCity()) {
                            setExamInfo(entity)
                            isHasExam = true
                        }
                    }
                    if (!isHasExam) {
                        setExamInfo(null)
                    }
                    // The dialog captures this list. On confirm, it shows the chosen exam and
                    // saves its city under the subject id current at confirm time.
                    examDialog =
                        CitySelectDialog(context!!, exams, object : CitySelectDialog.CitySelectListener {
                            override fun onCancel() {

                            }

                            override fun onConfirm(index: Int) {
                                setExamInfo(exams!!.get(index))
                                SPUtils.getInstance("qbank-setting").put(
                                    "qbank_home_exam_city_" + AppInfo.getSubjectId(),
                                    exams!!.get(
                                        index
                                    ).cityName
                                )

                            }

                        })
                } else {
                    setExamInfo(null)
                    rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                    examDialog = null
                }
            } else {
                rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                setExamInfo(null)
                examDialog = null
            }

        }
    }

    private val retryArgs = Bundle()
    /**
     * Reloads banner and home data when the network-error page requests a retry; reachable only
     * through retryArgs.
     */
    private val retryListener = object : QbankNetWorkRetryListener {
        override fun onRetry() {
            loadBanner()
            loadHomeData()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {
        }
    }
    /**
     * Passed to embedded module pages as "flistener"; onNotData swaps the frame to the empty-state
     * page.
     */
    private val notDataListener = object : QbankHomeNotDataListener {
        override fun onNotData() {
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame,
                QbankNotDataFragment()
            ).commit()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {
        }
    }

    /**
     * Walks every module. Any isVip == 2 sets haveVipPage. Items with isDefault == 1 choose the
     * page embedded in qbank_home_frame; other items whose code is on the allowed list fill the
     * grid. It then re-evaluates VIP, falls back to the empty page when no default item exists,
     * fills the four-column grid and caches the whole list as JSON. A null or empty list hides the
     * grid and shows the empty page.
     */
    private fun setModelItems(items: ArrayList<HomeModelInfoEntity>?) {
        if (items != null && items.size > 0) {
            val homeModelInfoList = ArrayList<HomeModelInfoEntity>()
            var isHasPage = false
            for (i in items!!.indices) {
                if (items!!.get(i).isVip == 2) {
                    haveVipPage = true
                }
                // Example: code 3 marked non-default becomes a grid entry, while code 3 marked
                // default reaches the else branch below and embeds the empty-state page.
                if (items!!.get(i).isDefault != 1) {
                    // 非默认模块只展示以下编码的入口
                    if (items!!.get(i).code == 8
                        || items!!.get(i).code == 21
                        || items!!.get(i).code == 2
                        || items!!.get(i).code == 3
                        || items!!.get(i).code == 5
                        || items!!.get(i).code == 20
                        || items!!.get(i).code == 1
                        || items!!.get(i).code == 12
                    ) {
                        homeModelInfoList.add(items!!.get(i))
                    }
                    continue
                }

                // Each default item commits its own replace, and commits run in order, so with
                // several default items the last one ends up in the frame.
                if (NetworkUtils.isConnected()) {
                    val fragmentArguments = Bundle()
                    fragmentArguments.putParcelable("flistener", notDataListener)
                    // Tells the embedded page whether its module is VIP-only.
                    fragmentArguments.putBoolean("model_vip_state", items!!.get(i).isVip == 2)
                    Log.e("homepagemodle", items!!.get(i).code.toString())
                    when (items!!.get(i).code) {

                        //章节
                        2 -> childFragmentManager.beginTransaction().replace(
                            R.id.qbank_home_frame,
                            QbankTestChapterFragment().withArgs(fragmentArguments)
                        ).commit()

                        8 -> childFragmentManager.beginTransaction().replace(
                            R.id.qbank_home_frame,
                            QbankSpecialListFragment().withArgs(fragmentArguments)
                        ).commit()

                        21 -> childFragmentManager.beginTransaction().replace(
                            R.id.qbank_home_frame,
                            QbankTestingPointsFragmentNew().withArgs(fragmentArguments)
                        ).commit()

                        else ->
                            childFragmentManager.beginTransaction().replace(
                                R.id.qbank_home_frame,
                                QbankNotDataFragment()
                            ).commit()

                    }
                } else {
                    // Offline, the error page here gets no arguments, unlike the one built from
                    // retryArgs.
                    childFragmentManager.beginTransaction().replace(
                        R.id.qbank_home_frame,
                        QbankNetWorkErrorFragment()
                    ).commit()
                }
                isHasPage = true

            }
            // Runs after the loop so haveVipPage reflects the whole list.
            refreshVipState()
            if (!isHasPage) {
                childFragmentManager.beginTransaction().replace(
                    R.id.qbank_home_frame,
                    QbankNotDataFragment()
                ).commit()
            }
            val mGridViewPager =
                rootView?.findViewById<GridViewPager>(R.id.qbank_home_gv)?.setColumnCount(4)?.setOnGridItemClickListener(object :
                    GridViewPager.OnGridItemClickListener {
                    // The login-dialog event is chosen by module code, defaulting to "r_tiku". A
                    // logged-out user gets the login guide. A non-VIP user tapping a VIP-only
                    // module gets the redeem or VIP dialog. Everyone else is routed by code. Note
                    // that code 21 opens the list activity with code extra 10, while 2 and 8 pass
                    // their own codes.
                    override fun onGridItemClick(row: Int, col: Int, homeModelInfo: HomeModelInfoEntity) {
                        var dialogEvent: String = "r_tiku"
                        when (homeModelInfo.code) {
                            8 -> dialogEvent = "r_ztmkzczx_tikuregister"
                            21 -> dialogEvent = "r_ztmkzckd_tikuregister"
                            2 -> dialogEvent = "r_ztmkzczj_tikuregister"
                            3 -> dialogEvent = "r_ztmkzczt_tikuregister"
                            5 -> dialogEvent = "r_ztmkzcmn_tikuregister"
                        }
                        if (!UserSession.isLogin()) {
                            LoginGuideDialog(context, dialogEvent).show()
                            return
                        }

                        if (!QbankUserInfo.isVipUser() && homeModelInfo.isVip == 2) {
                            if (vipSku != null) {
                                IntegralDialogUtils.showIntegralRedeemDialog(context, childFragmentManager)
                            } else {
                                showVipDialog()
                            }
                            return
                        }

                        // The same intent is reused for codes 2, 8 and 21, with only the "code"
                        // extra differing.
                        val intent = Intent(context, QbankPSCListActivity::class.java)
                        when (homeModelInfo.code) {
                            1 -> QbankBroadcastHelper.sendAction5()

                            2 -> startActivity(
                                intent.putExtra(
                                    "code",
                                    2
                                )
                            )
                            3 -> startActivity(
                                Intent(
                                    context,
                                    QbankHistoryActivity::class.java
                                )
                            )
                            5 -> startActivity(
                                Intent(
                                    context,
                                    QbankBetActivity::class.java
                                )
                            )
                            8 -> startActivity(
                                intent.putExtra(
                                    "code",
                                    8
                                )
                            )
                            12 -> startActivity(
                                Intent(
                                    context,
                                    QbankFastTrainActivity::class.java
                                )
                            )
                            20 -> startActivity(
                                Intent(
                                    context,
                                    QbankTopicTrainingActivity::class.java
                                )
                            )
                            21 -> startActivity(
                                intent.putExtra(
                                    "code",
                                    10
                                )
                            )
                            else -> {
                            }
                        }
                    }
                })?.setOnGridItemLongClickListener(ModelInfoClickListener())
            // The grid receives only the filtered non-default entries, never the default page
            // item.
            mGridViewPager?.setData(homeModelInfoList)
            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.VISIBLE

            // Caches the full unfiltered list under the sku and subject; showOfflineView reads the
            // same key.
            SPUtils.getInstance("qbank-setting").put(
                "qbank_home_moodel_infos_" + AppInfo.getSkuCode() +
                        "_" + AppInfo.getSubjectId(), Gson().toJson(items)
            )

        } else {
            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = View.GONE
            childFragmentManager.beginTransaction().replace(
                R.id.qbank_home_frame,
                QbankNotDataFragment()
            ).commit()
        }
    }

    /**
     * First resets every digit view and the container to visible, then fills them from info. Type
     * 1 means an expected month: two characters of ext go into two digits, labelled month or month
     * (next year). Any other type means a day countdown: "000" shows the exam-day message, and
     * three characters fill three digits. Example: ext "045" shows 0 4 5 days. An ext of another
     * length keeps the digit texts from the previous call.
     */
    fun setExamInfo(info: HomeExamInfosEntity?) {
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE

        rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE

        if (null != info) {
            daytv1.text = if (info!!.type == 1) "预计开考" else "考试倒计时"
            daytv2.text = if (info!!.type == 1) {
                if (!info!!.isNextYear) "月" else "月 (次年)"
            } else "天"
            if (info!!.type == 1) {
                if (info!!.ext.toString().length == 2) {
                    day1.text = info!!.ext.substring(0, 1)
                    day2.text = info!!.ext.substring(1, 2)
                    day3.visibility = View.GONE
                }
            } else if (info!!.ext.toString() == "000") {
                //考试当天
                daytv1.text = "今日考试，祝学海学员旗开得胜！"
                day1.visibility = View.GONE
                day2.visibility = View.GONE
                day3.visibility = View.GONE
                daytv2.visibility = View.GONE

            } else if (info!!.ext.toString().length == 3) {
                day1.text = info!!.ext.substring(0, 1)
                day2.text = info!!.ext.substring(1, 2)
                day3.text = info!!.ext.substring(2, 3)
            }

            // Evaluated after the type branches, so it overrides them. Example: type 1 with "-1"
            // first splits into "-" and "1" and hides the third digit; this block then resets all
            // three to dashes, shows the third digit and relabels the views as a day countdown.
            // "-2" does the same and hides the whole countdown.
            if (info!!.ext.toString() == "-1") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            } else if (info!!.ext.toString() == "-2") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"
                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
                rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
            }
        } else {
            // 没有考试时间
            daytv1.text = "考试倒计时"
            daytv2.text = "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }


    }

    /**
     * Non-cancelable notice with a close icon, shown when a non-VIP taps a VIP-only module and no
     * integral SKU is known. Confirm opens consulting when logged in and shows a toast otherwise.
     */
    fun showVipDialog() {
        QbankDialog(context!!)
            .setContent("本项目只有VIP成员可以学习哈!")
            .setLayoutType(1)
            .setConfirmText("点击咨询")
            .setImageRes(R.drawable.nqbank_dialog_common_consult)
            .setShowCloseIcon(true)
            .setCancelable(false)
            .setSingleListener(object : QbankDialog.DialogSingleListener {
                override fun onAction() {

                    if (AppInfo.isLogin()) {
                        QbankBroadcastHelper.sendConsultIntent("c_guide_vip")
                    } else {
                        showToast("暂未开通咨询功能")
                    }
                }
            }).show()

    }

    /**
     * Non-cancelable notice with a single confirm button, showing the text from a points update.
     */
    fun showPointsDialog(content: String) {
        QbankDialog(context!!)
            .setContent(content)
            .setLayoutType(0)
            .setCancelable(false)
            .setTitle("通 知")
            .setConfirmText("我知道了")
            .setSingleListener(EmptyActionListener())
            .show()
    }

    /**
     * Shows the practiced-question count and accuracy, using "0" and "0%" for a null result. It
     * stores the same strings per sku and subject, so showOfflineView can show them without a
     * network.
     */
    private val userInfoObserver = object : Observer<HomeUserInfoEntity> {
        override fun onChanged(userInfo: HomeUserInfoEntity?) {
            val topicTv = rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv)
            topicTv.text = if (userInfo == null) "0" else userInfo.doTitleCount.toString()
            val accuracyTv = rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv)
            accuracyTv.text = if (userInfo == null)
                "0%"
            else
                PointsStarHelper.formatScore(userInfo.accuracy) + "%"
            SPUtils.getInstance("qbank-setting").put(
                "qbank_home_user_topic_quantity_" + AppInfo.getSkuCode() + "_"
                        + AppInfo.getSubjectId(), if (userInfo == null) "0" else userInfo.doTitleCount.toString()
            )
            SPUtils.getInstance("qbank-setting").put(
                "qbank_home_user_accuracy_" + AppInfo.getSkuCode() + "_" +
                        AppInfo.getSubjectId(), if (userInfo == null)
                    "0%"
                else
                    PointsStarHelper.formatScore(userInfo.accuracy) + "%"
            )
        }
    }

    /**
     * Offline page: an error frame carrying the retry listener, a dash countdown, and the cached
     * score texts. It then starts two background coroutines that rebuild the subject list and the
     * module list from cached JSON. Each posts its result back to the main thread.
     */
    private fun showOfflineView() {
        childFragmentManager.beginTransaction().replace(
            R.id.qbank_home_frame,
            QbankNetWorkErrorFragment().withArgs(retryArgs)
        ).commit()
        setExamInfo(null)
        val offLineTopicQuantity =
            SPUtils.getInstance("qbank-setting").getString("qbank_home_user_topic_quantity_" +
                    AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
        val offLineuserAccuracy =
            SPUtils.getInstance("qbank-setting").getString("qbank_home_user_accuracy_" +
                    AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
        // Both cached values are required; if only one exists, both fields show zero.
        if (offLineTopicQuantity.length > 0 && offLineuserAccuracy.length > 0) {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text =
                    offLineTopicQuantity
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = offLineuserAccuracy
        } else {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }
        // Both restores run in GlobalScope coroutines and call setSubjectList and setModelItems,
        // which touch views, so those calls are posted to the main thread.
        GlobalScope.launch {
            // The subject cache is keyed by sku only, whereas the module cache below is keyed by
            // sku and subject.
            val subjectData =
                SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" +
                        AppInfo.getSkuCode())
            if (subjectData.length > 0) {
                val jsonElement = JsonParser().parse(
                    SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" +
                            AppInfo.getSkuCode())
                )
                val jsonArray = jsonElement.asJsonArray
                val gson = Gson()
                val subjectList = ArrayList<HomeSubjectEntity>()

                for (extra in jsonArray) {
                    val entity = gson.fromJson(extra, HomeSubjectEntity::class.java)
                    subjectList.add(entity)
                }
                // The page may have been left (or, restored, replaced) while the cache was read.
                activity?.runOnUiThread { if (isAdded) setSubjectList(subjectList) }
            } else {
                activity?.runOnUiThread { setSubjectList(null) }
            }

        }
        GlobalScope.launch {
            val modelData =
                SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" +
                        AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
            // An empty cache still goes through setModelItems(null), which hides the grid and
            // embeds the empty-state page.
            if (modelData.length > 0) {
                val modelElement = JsonParser().parse(
                    SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" +
                            AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
                )
                val modelArray = modelElement.asJsonArray
                val gson = Gson()
                val modelInfos = ArrayList<HomeModelInfoEntity>()
                for (extra in modelArray) {
                    val entity = gson.fromJson(extra, HomeModelInfoEntity::class.java)
                    modelInfos.add(entity)
                }
                // Same reset as in loadHomeData, because setModelItems can only set haveVipPage to
                // true. The page may have been left (or, restored, replaced) while the cache was read.
                activity?.runOnUiThread {
                    haveVipPage = false
                    if (isAdded) setModelItems(modelInfos)
                }
            } else {
                activity?.runOnUiThread {
                    haveVipPage = false
                    if (isAdded) setModelItems(null)
                }
            }
        }
    }

    /**
     * Forwards the module list unchanged; null or empty reaches the empty branch of setModelItems.
     */
    private val modelObserver = object : Observer<ArrayList<HomeModelInfoEntity>> {
        override fun onChanged(modelInfos: ArrayList<HomeModelInfoEntity>?) {
            setModelItems(modelInfos)
        }
    }
    /**
     * The notice is shown only when isAlert is 1; other values and null are ignored.
     */
    private val pointsObserver = object : Observer<HomePointsUpdateEntity> {
        override fun onChanged(updateEntity: HomePointsUpdateEntity?) {
            if (updateEntity != null && updateEntity.isAlert == 1) {
                val details = updateEntity.details
                showPointsDialog(details)
            }
        }
    }
    /**
     * Any emission shows the maintenance overlay. A null time range hides the time row, and a
     * value fills it. Nothing here hides the overlay again; its close button finishes the
     * activity.
     */
    private val titleObserver = object : Observer<String> {
        override fun onChanged(timeRange: String?) {
            maintainView.visibility = View.VISIBLE
            if (null == timeRange) {
                maintainLl.visibility = View.GONE
            } else {
                maintainLl.visibility = View.VISIBLE
                maintainTime.text = timeRange
            }

        }
    }
    /**
     * Shows the mock-exam entry on true and hides it on false; a null value throws at t!!.
     */
    private val mockObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            if (t!!) {
                ll_mock_layout.visibility = View.VISIBLE
            } else {
                ll_mock_layout.visibility = View.GONE
            }
        }
    }

    /**
     * 加载轮播图
     */
    fun loadBanner() {
        // Each call commits a fresh banner fragment into the banner frame, so refresh and retry
        // reload it. The banner container itself is toggled through the onBannerShown and
        // onBannerHidden callbacks above.
        childFragmentManager.beginTransaction().replace(
            R.id.qbank_home_banner_frame,
            ADBannerFragment.newInstance(
                15,
                -1,
                1035,
                263,
                R.drawable.nqbank_home_banner_empty
            )
        ).commit()
    }

    /**
     * Login status recorded in initData or after an onResume full reload; compared on each resume.
     */
    private var loginState = false

    /**
     * Delivered on the main thread, including a sticky event replayed when setupViews registers.
     * Type 1 reloads the whole page for the current subject. Type 2 returns to the top and resets
     * overThreshold without broadcasting, so the next pass beyond 1700 broadcasts true again. Type
     * 3, in compact mode, shows the floating consult layout only for xnType "1" or "2".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun changeHomePageState(vo: QbankHomePageStateChangeEventVo) {
        if (1 == vo.type) {
            updateTitle(AppInfo.getUserInfo())
            qbankHomeViewModel.loadSubjects(AppInfo.getSkuCode(), false)
            loadBanner()
            loadHomeData()
            observeVipState()
            refreshConsultIcon()
        } else if (2 == vo.type) {
            sv.fling(0)
            sv.scrollTo(0, 0)
            overThreshold = false
        } else if (3 == vo.type) {
            if (QbankServerConfig.getInstance(context).isCompactMode) {
                xnType = OnlineConfigManager.getInstance().getConfigParams(context, "xnType")
                if ("1" == xnType || "2" == xnType) {
                    ll_zx_layout.visibility = View.VISIBLE
                } else {
                    ll_zx_layout.visibility = View.GONE
                }
            }
        }
        // Removing the sticky event after handling keeps it from being replayed on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(vo)

    }

    /**
     * Only in compact mode: it re-reads xnType and shows the share icon when xnType is "4" or
     * empty or the sku is purchased, and the consult icon otherwise. onClick uses the same test to
     * pick the icon's action.
     */
    private fun refreshConsultIcon() {
        if (QbankServerConfig.getInstance(context).isCompactMode) {
            xnType = OnlineConfigManager.getInstance().getConfigParams(context, "xnType") //客服开关
            if ("4" == xnType || TextUtils.isEmpty(xnType) || UserSession.isSkuPurchased(AppInfo.getSkuCode())) {
                iv_zixun.setImageResource(R.drawable.nqbank_sy_icon_fx)
            } else {
                iv_zixun.setImageResource(R.drawable.nqbank_sy_icon_kf)
            }
        }

    }


    /**
     * Non-sticky, main-thread event. It marks a VIP refresh as pending, then updates the consult
     * icon and the group-buying pill, so a change of VIP or purchase state made elsewhere shows up
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVip(vo: RefreshVipEvent) {
        Log.e("refreshVip", "接收到EventBus")
        refreshVipPending = true
        refreshConsultIcon()
        refreshVipState()
    }
}
