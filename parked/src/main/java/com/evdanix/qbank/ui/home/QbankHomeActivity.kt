/*
 * Shows a question-bank home screen made of a subject picker in the title, an exam countdown, the
 * user's answer statistics, a grid of study modules, a default module area and an ad banner.
 * Requests go out through QbankHomeViewModel from loadData, loadHomeData, onResume and the subject
 * picker. The LiveData observers registered in initViewModel render each result, and several of
 * them also write it to the "qbank-setting" SPUtils store. Offline, showOfflineData reads those
 * stored entries back so the screen still fills in. The sku code and subject id held in AppInfo
 * key both the requests and the stored entries, so the subject must be changed there before
 * anything is reloaded.
 */
package com.evdanix.qbank.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.a.i
import com.evdanix.integral_export.IntegralExportCallback
import com.evdanix.integral_export.IntegralExportHelper
import com.evdanix.integral_export.IntegralVipSkuEntity
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.dialog.CitySelectDialog
import com.evdanix.qbank.ui.home.dialog.LoginDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.popup.MorePopupWindow
import com.evdanix.qbank.ui.home.popup.SubjectPopupWindow
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.IntegralDialogUtils
import com.evdanix.qbank.utils.PointsStarHelper
import com.evdanix.qbank.utils.QbankBroadcastHelper
import com.evdanix.qbank.utils.UrlUtils
import com.evdanix.qbank.view.CallbackDialog
import com.evdanix.qbank.view.QbankDialog
import com.evdanix.qbank.view.QbankErrorExportGuideDialog
import com.evdanix.session.UserSession
import com.example.ad_banner.ADBannerManager
import com.example.ad_banner.ParentViewControl
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prilania.GridViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.c.d_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QbankHomeActivity : QbankBaseActivity(), ParentViewControl {

    /**
     * One of the two ParentViewControl callbacks; together with onBannerShown it is the only place
     * that changes the visibility of the qbank_home_banner_gg container.
     */
    override fun onBannerHidden() {
        findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.GONE
    }

    override fun onBannerShown() {
        findViewById<FrameLayout>(R.id.qbank_home_banner_gg).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_home

    /**
     * The saved login state decides how much is reloaded. If it is unchanged, only the statistics
     * and the avatar and name are refreshed. If it changed, all home data is reloaded and the new
     * state is recorded.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkUtils.isConnected()) {
            if (UserSession.isLogin() == lastLoginState) {
                qbankHomeViewModel.getUserInfo(AppInfo.getSkuCode(), AppInfo.getSubjectId())
                refreshUserInfo()
            }
            else { // 登录状态变化后重新加载
                loadHomeData()
                refreshUserInfo()
                // Recorded only after the reload, so later resumes take the lighter branch until
                // the login state changes again.
                lastLoginState = UserSession.isLogin()
            }
        }
        else {
            // With no network, loadHomeData takes its offline branch and shows
            // QbankNetWorkErrorFragment in the main frame.
            loadHomeData()
        }
    }

    /**
     * Set only when the last exam-info result held more than one city. Tapping the countdown row
     * in homeClick shows it, so with one city or none that tap does nothing.
     */
    private var examCountDownDialog: CitySelectDialog? = null
    private lateinit var handIv: ImageView
    private lateinit var qbankHomeViewModel: QbankHomeViewModel
    private val listenerBundle = Bundle()
    private lateinit var qbankHomeMorePopup: MorePopupWindow
    /**
     * Assigned only from a non-null integral-shop result in loadHomeData, so once set it stays set
     * while the activity lives. A non-null value makes a locked VIP module open the integral
     * redeem dialog instead of showVipDialog.
     */
    var vipSkuEntity: IntegralVipSkuEntity? = null
    private lateinit var shadowView: View
    /**
     * Seeded in initData and compared on every onResume.
     */
    private var lastLoginState: Boolean = false
    /**
     * Built by renderSubjects only when at least one subject exists. While it is null, tapping the
     * title in homeClick is a no-op.
     */
    private var titlePopup: SubjectPopupWindow? = null

    lateinit var srl: SmartRefreshLayout
    lateinit var sv: ScrollView
    lateinit var titlePullIv: ImageView
    lateinit var titleText: TextView
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView
    lateinit var maintainLl: LinearLayout
    lateinit var maintainTime: TextView
    lateinit var maintainClose: ImageView
    lateinit var maintainView: View
    /**
     * Assigned in initView. The expired observer shows it, and dismissing it reloads the home
     * data.
     */
    lateinit var serverBusyDialog: CallbackDialog

    /**
     * The observer objects are property initializers, so they already exist when this runs. Each
     * is bound to this activity's lifecycle.
     */
    override fun initViewModel(): QbankBaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)

        qbankHomeViewModel.subjectsLiveData.observe(this, subjectObserver)
        qbankHomeViewModel.examInfosLiveData.observe(this, examInfosObserver)
        qbankHomeViewModel.userInfoLiveData.observe(this, userInfoObserver)
        qbankHomeViewModel.modelInfosLiveData.observe(this, modelObserver)
        qbankHomeViewModel.pointsUpdateLiveData.observe(this, pointsObserver)
        qbankHomeViewModel.timeRangeLiveData.observe(this, titleObserver)
        qbankHomeViewModel.expiredLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t == null) {
                    throw NullPointerException()
                }
                // The flag is reset to false right after the dialog is shown, so a re-delivered
                // true value cannot show the dialog again. The false value this triggers falls
                // through the check.
                if (t) {
                    serverBusyDialog.show()
                    qbankHomeViewModel.expiredLiveData.value = false
                }
            }
        })
        qbankHomeViewModel.syncedLiveData.observe(this, exportObserver)

        return qbankHomeViewModel
    }

    override fun initData(bundle: Bundle?) {
        lastLoginState = UserSession.isLogin()
        qbankHomeMorePopup = MorePopupWindow(this)

        // retryListener travels under the key "listener" to every QbankNetWorkErrorFragment
        // created with withArguments(listenerBundle).
        listenerBundle.apply {
            putParcelable("listener", retryListener)
        }
    }

    /**
     * Every lateinit view used later is looked up here. Reading one before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView(bundle: View?) {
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

        // Dismissing the server-busy dialog reloads the home data, so acknowledging it also acts
        // as a retry.
        serverBusyDialog = CallbackDialog(mContext).setDismissListener(object : CallbackDialog.DismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                loadHomeData()
            }
        })
    }

    override fun setListeners() {
        // Pull-to-refresh reloads the same pair as retryListener.onRetry: the banner first, then
        // the home data.
        srl.a(d_2 {
            loadBanner()
            loadHomeData()
        })
        // The close button on the maintenance row finishes the whole screen, not just the row.
        maintainClose.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {

        // Subject list supplied by the launching Intent. When it is present and non-empty it is
        // rendered directly and getSubjects is skipped. A missing extra gives null.
        val data = intent.getSerializableExtra("data") as ArrayList<HomeSubjectEntity>?

        // 标题超过10个字时截断
        var userInfo = AppInfo.getUserInfo()
        // Example: a 12-character name keeps its first 10 characters followed by "...".
        // AppInfo.getUserInfo() is also the value renderSubjects matches against subject names.
        if (userInfo.length > 10) {
            userInfo = userInfo.substring(0, 10) + "..."
        }
        titleText.text = userInfo

        if (NetworkUtils.isConnected()) {
            if (data != null && data.size > 0) {
                renderSubjects(data)
            }
            else {
                qbankHomeViewModel.getSubjects(AppInfo.getSkuCode(), false)
            }
            // Exam infos are requested for the current subject whether the subjects came from the
            // Intent or from the request.
            qbankHomeViewModel.getExamInfos(AppInfo.getSubjectId())
            loadHomeData()
        }
        else {
            // Offline, the screen is filled only from the values stored in "qbank-setting".
            showOfflineData()
        }
        refreshUserInfo()
        sv.scrollTo(0, 0)// 置首

        loadBanner()

        // The export guide is requested only when online, when the server config enables error
        // export, and while the first-show flag is still true (its default). exportObserver sets
        // the flag to false once the guide appears, so later launches skip checkErrorExport.
        if (NetworkUtils.isConnected()) {
            val hasExportAbility = com.evdanix.qbank_transfer.QbankServerConfig.getInstance(this).isErrorExportEnabled()
            val showExportDialog = SPUtils.getInstance("qbank-setting").getBoolean("qbank_first_show_export_pdf_dialog", true)
            if (hasExportAbility && showExportDialog) {
                qbankHomeViewModel.checkErrorExport(AppInfo.getSubjectId())
            }
        }
    }

    /**
     * The Glide request targets handIv with the encoded URL of userAccount and supplies
     * nqbank_user_img to the request. A logged-in user sees userName; anyone else sees the fixed
     * login/register prompt.
     */
    fun refreshUserInfo() {
        // user info
        Glide.with(this).a(UrlUtils.buildEncodedUrl(QbankUserInfo.instance.userAccount))
                .a(R.drawable.nqbank_user_img)
                .b(R.drawable.nqbank_user_img)
                .a(com.bumptech.glide.d.h.b(i()))
                .a(handIv)
        val userName = QbankUserInfo.instance.userName
        if (UserSession.isLogin()) {
            findViewById<TextView>(R.id.qbank_home_name_tv).text = userName
        }
        else {
            findViewById<TextView>(R.id.qbank_home_name_tv).text = "登录/注册"
        }
    }

    /**
     * Puts the network-error fragment in the main frame and shows dashes in the countdown. It then
     * restores the statistics from the keys userInfoObserver writes and rebuilds subjects and
     * modules from stored JSON.
     */
    private fun showOfflineData() {
        supportFragmentManager.a().b(
                R.id.qbank_home_frame, QbankNetWorkErrorFragment().withArguments(listenerBundle)
        ).b()

        showExamInfo(null)
        val userQuantity = SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_topic_quantity_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
        val userAccuracy = SPUtils.getInstance("qbank-setting")
                .getString("qbank_home_user_accuracy_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
        // Both stored values must be non-empty. If only one is present, both fields fall back to
        // "0" and "0%".
        if (userQuantity.isNotEmpty() && userAccuracy.isNotEmpty()) {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = userQuantity
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = userAccuracy
        }
        else {
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }

        // 离线，读取缓存的科目与模块数据
        GlobalScope.launch {
            // The stored JSON is parsed inside GlobalScope.launch, which runs on a background
            // dispatcher. renderSubjects is then posted with runOnUiThread because it touches
            // views. With nothing stored, renderSubjects(null) clears titlePopup, so the title tap
            // stays inert.
            if (SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + AppInfo.getSkuCode()).isNotEmpty()) {
                val parser = JsonParser()
                val array =
                        parser.parse(SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + AppInfo.getSkuCode())).asJsonArray
                val gson = Gson()
                val items = arrayListOf<HomeSubjectEntity>()
                for (element in array) {
                    items.add(gson.fromJson(element, HomeSubjectEntity::class.java))
                }
                runOnUiThread { renderSubjects(items) }
            }
            else {
                runOnUiThread { renderSubjects(null) }
            }
        }

        GlobalScope.launch {
            // Reads the module list from the key renderModels writes; the "moodel" spelling must
            // match on both sides. This coroutine and the subject coroutine are not ordered
            // against each other. When renderModels runs offline, every default entry gets
            // QbankNetWorkErrorFragment, and the list is written back to the same key.
            if (SPUtils.getInstance("qbank-setting")
                            .getString("qbank_home_moodel_infos_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
                            .isNotEmpty()
            ) {
                val parser = JsonParser()
                val array = parser.parse(
                        SPUtils.getInstance("qbank-setting")
                                .getString("qbank_home_moodel_infos_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
                ).asJsonArray
                val gson = Gson()
                val items = arrayListOf<HomeModelInfoEntity>()
                for (element in array) {
                    items.add(gson.fromJson(element, HomeModelInfoEntity::class.java))
                }
                runOnUiThread { renderModels(items) }
            }
            else {
                runOnUiThread { renderModels(null) }
            }
        }
    }

    fun homeClick(view: View) {
        // Dispatches on the clicked view's id. Tapping the avatar or the name only prompts login
        // when logged out. The more menu opens only for a logged-in user.
        when (view.id) {
            R.id.qbank_home_head_iv, R.id.qbank_home_name_tv -> {
                if (!UserSession.isLogin()) {
                    LoginDialog(this, "r_tiku").show()
                }
            }
            R.id.qbank_home_back_iv -> finish()

            R.id.qbank_home_more_iv -> {
                if (!UserSession.isLogin()) {
                    LoginDialog(this, "r_tiku").show()
                }
                else {
                    qbankHomeMorePopup.showAt(view)
                }
            }
            R.id.qbank_home_title_pull_cl -> {
                // Rotates the arrow, shows the subject popup and fades the shadow in. The
                // DismissListener built in renderSubjects undoes all three.
                if (titlePopup != null) {
                    qbankHomeViewModel.rotateArrow(titlePullIv, true)
                    titlePopup?.showAt(view)
                    // 阴影显示
                    shadowView.startAnimation(
                            AnimationUtils.loadAnimation(this, R.anim.nqbank_home_pop_fade_in)
                    )
                    shadowView.visibility = View.VISIBLE
                }
            }
            R.id.qbank_home_exam_count_down_ll -> {
                examCountDownDialog?.show()
            }
        }
    }

    /**
     * Returns the exam city stored per subject id. examInfosObserver writes it, and so does the
     * city dialog's confirm.
     */
    fun getExamCity(): String {
        return SPUtils.getInstance("qbank-setting").getString("qbank_home_exam_city_" + AppInfo.getSubjectId())
    }

    fun loadHomeData() {
        // Online, it requests modules, user statistics and points updates for the current sku and
        // subject. The results arrive in modelObserver, userInfoObserver and pointsObserver.
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.getModelInfos(AppInfo.getSkuCode(), AppInfo.getSubjectId())
            qbankHomeViewModel.getUserInfo(AppInfo.getSkuCode(), AppInfo.getSubjectId())
            qbankHomeViewModel.getPointsUpdate(AppInfo.getSkuCode(), AppInfo.getSubjectId())

            //刷新积分商城数据
            IntegralExportHelper.getVipBySkuAndTime(1, object : IntegralExportCallback {
                // A non-null entity is kept and the shop flag is stored as true. A null result
                // stores false but leaves any earlier vipSkuEntity in place. The error callbacks
                // change neither.
                override fun onSuccess(entity: IntegralVipSkuEntity?) {
                    if (entity != null) {
                        vipSkuEntity = entity
                        SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", true)

                    }
                    else {
                        SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", false)
                    }
                }

                override fun onError(e: Throwable?) {

                }

                override fun onException(code: Int) {
                }
            })
        }
        else {
            // The offline error fragment gets listenerBundle, so its retry reaches
            // retryListener.onRetry.
            supportFragmentManager.a().b(
                    R.id.qbank_home_frame,
                    QbankNetWorkErrorFragment().withArguments(listenerBundle)
            ).b()
        }
        srl.b()
    }

    private fun renderSubjects(subjects: ArrayList<HomeSubjectEntity>?) {
        // Picks the last index whose subName equals the stored subject name, or -1 if none does.
        // Example: names [A, B, A] with stored A give 2.
        if (subjects != null && subjects.size > 0) {
            titlePullIv.visibility = View.VISIBLE
            var selectedPos = -1
            for (index in 0 until subjects.size) {
                if (subjects.get(index).subName == AppInfo.getUserInfo()) {
                    selectedPos = index
                }
            }
            titlePopup = SubjectPopupWindow(this@QbankHomeActivity,
                    subjects,
                    selectedPos,
                    object : SubjectPopupWindow.ItemClickListener {
                        override fun onItemClick(position: Int) {
                            // Applies the same 10-character truncation as the title in loadData.
                            var name = subjects.get(position).subName
                            if (name.length > 10) {
                                name = subjects.get(position).subName.substring(0, 10) + "..."
                            }
                            else {
                                name = subjects.get(position).subName
                            }
                            titleText.text = name
                            // AppInfo is updated before getExamInfos and loadHomeData because both
                            // read the subject id from it. In the other order, the previous
                            // subject's data would load. The stored-statistics and module keys
                            // switch to the new id at the same moment.
                            AppInfo.setSubjectId(subjects.get(position).id)
                            AppInfo.setUserInfo(subjects.get(position).subName)
                            qbankHomeViewModel.getExamInfos(AppInfo.getSubjectId())
                            loadHomeData()
                        }
                    },
                    object : SubjectPopupWindow.DismissListener {
                        // Reverses what the title tap in homeClick did: fades the shadow out,
                        // hides it and rotates the arrow back.
                        override fun onDismiss2() {
                            // 阴影消失
                            shadowView.startAnimation(
                                    AnimationUtils.loadAnimation(
                                            this@QbankHomeActivity,
                                            R.anim.nqbank_home_pop_fade_out
                                    )
                            )
                            shadowView.visibility = View.GONE
                            qbankHomeViewModel.rotateArrow(titlePullIv, false)
                        }
                    })
        }
        else {
            titlePopup = null
        }
    }

    class ModelInfoListener : GridViewPager.b_2 {
        override fun a(i: Int, i1: Int, modelinfo: HomeModelInfoEntity) {

        }
    }

    /**
     * Shows a non-cancelable VIP-only notice. Its consult action sends the consult broadcast only
     * when AppInfo reports a login; otherwise it shows a message dialog instead.
     */
    fun showVipDialog() {
        QbankDialog(this)
                .setContentText("本项目只有VIP成员可以学习哈!")
                .setDialogType(1)
                .setActionText("点击咨询")
                .setActionIcon(R.drawable.nqbank_dialog_common_consult)
                .setIconVisible(true)
                .setOutsideCancelable(false)
                .setOnActionListener(object : QbankDialog.DialogSingleListener {
                    override fun onConfirm() {
                        if (AppInfo.isLogin()) {
                            QbankBroadcastHelper.sendConsultIntent("c_guide_vip")
                        }
                        else {
                            showMessageDialog("暂未开通咨询功能")
                        }
                    }
                })
                .show()
    }

    private fun renderModels(modelInfos: ArrayList<HomeModelInfoEntity>?) {
        // Entries with isDefault == 1 choose the content of the main frame. Other entries with a
        // listed code fill the grid, and unlisted codes are dropped. A null or empty list hides
        // the grid, shows QbankNotDataFragment and leaves the stored list untouched.
        if (modelInfos != null && modelInfos.size > 0) {
            val others = arrayListOf<HomeModelInfoEntity>()
            // Despite its name, this becomes true once a default entry is found.
            // QbankNotDataFragment is added afterwards only if it stays false.
            var needShowNoData = false
            // 获取服务器段显示标识
            for (index in 0 until modelInfos.size) {
                if (modelInfos[index].isDefault == 1) {
                    if (NetworkUtils.isConnected()) {
                        val listen = Bundle()
                        listen.putParcelable(
                                "flistener",
                                notDataListener
                        )
                        // model_vip_state is true when isVip == 2, the same value that locks a
                        // grid module for non-VIP users below. notDataListener goes under
                        // "flistener".
                        listen.putBoolean("model_vip_state", modelInfos[index].isVip == 2)

                        // Default codes 2, 21 and 8 map to the chapter, testing-points and
                        // special-list fragments. Any other default code gets
                        // QbankNotDataFragment.
                        when (modelInfos[index].code) {
                            2 -> {
                                supportFragmentManager.a().b(
                                        R.id.qbank_home_frame,
                                        QbankTestChapterFragment().withArguments(listen)
                                ).b()
                            }
                            21 -> supportFragmentManager.a().b(
                                    R.id.qbank_home_frame,
                                    QbankTestingPointsFragmentNew().withArguments(listen)
                            ).b()
                            8 -> supportFragmentManager.a().b(
                                    R.id.qbank_home_frame,
                                    QbankSpecialListFragment().withArguments(listen)
                            ).b()
                            else -> supportFragmentManager.a().b(
                                    R.id.qbank_home_frame,
                                    QbankNotDataFragment()
                            ).b()
                        }
                    }
                    else {
                        // Reached when the list is rendered offline, for example from
                        // showOfflineData. Unlike the other error-fragment calls, this one passes
                        // no listenerBundle.
                        supportFragmentManager.a().b(
                                R.id.qbank_home_frame,
                                QbankNetWorkErrorFragment()
                        ).b()
                    }
                    needShowNoData = true
                }
                else {
                    // Only codes 1, 2, 3, 5, 8, 12, 20 and 21 enter the grid. Example: [{code 2,
                    // default}, {code 3}, {code 99}] puts the chapter fragment in the frame and
                    // [3] in the grid.
                    when (modelInfos[index].code) {
                        8, 21, 2 -> others.add(modelInfos[index])
                        3 -> others.add(modelInfos[index])
                        5 -> others.add(modelInfos[index])
                        20 -> others.add(modelInfos[index])
                        1 -> others.add(modelInfos[index])
                        12 -> others.add(modelInfos[index])
                        else -> {
                        }
                    }
                }
            }

            if (!needShowNoData) {
                supportFragmentManager.a().b(
                        R.id.qbank_home_frame, QbankNotDataFragment()
                ).b()
            }

            val gridView = findViewById<GridViewPager>(R.id.qbank_home_gv)
            gridView.a(4)
                    .a(object : GridViewPager.a_2 {
                        // Checks run in order: login, then the VIP lock, then navigation. Codes 2
                        // and 8 open QbankPSCListActivity with the same code, and 21 opens it with
                        // code 10. Code 1 sends a broadcast action, and the other listed codes
                        // each open their own activity.
                        override fun a(position: Int, parent: Int, homeModelInfo: HomeModelInfoEntity) {
                            if (!UserSession.isLogin()) {
                                LoginDialog(this@QbankHomeActivity, "r_tiku").show()
                                return
                            }
                            // A module is locked only when isVip == 2 and the user is not a VIP.
                            // The redeem dialog is offered only when vipSkuEntity exists.
                            if (!QbankUserInfo.instance.isVipUser && homeModelInfo.isVip == 2) {
                                vipSkuEntity?.let {
                                    IntegralDialogUtils.showIntegralRedeemDialog(mContext, supportFragmentManager)
                                } ?: run {
                                    showVipDialog()
                                }
                                return
                            }
                            val intent = Intent(this@QbankHomeActivity, QbankPSCListActivity::class.java)
                            when (homeModelInfo.code) {
                                1 -> QbankBroadcastHelper.sendAction5()
                                2 -> startActivity(intent.putExtra("code", 2))
                                3 -> startActivity(Intent(this@QbankHomeActivity, QbankHistoryActivity::class.java))
                                8 -> startActivity(intent.putExtra("code", 8))
                                5 -> startActivity(Intent(this@QbankHomeActivity, QbankBetActivity::class.java))
                                12 -> startActivity(Intent(this@QbankHomeActivity, QbankFastTrainActivity::class.java))
                                20 -> startActivity(Intent(this@QbankHomeActivity, QbankTopicTrainingActivity::class.java))
                                21 -> startActivity(intent.putExtra("code", 10))
                                else -> {

                                }
                            }
                        }
                    })
                    .a(ModelInfoListener())
                    .a(others)
            val gridViewPager = findViewById<GridViewPager>(R.id.qbank_home_gv)
            gridViewPager.visibility = View.VISIBLE
            // Stores the full list, including default entries and dropped codes, under the
            // per-sku, per-subject key that showOfflineData reads.
            SPUtils.getInstance("qbank-setting").put(
                    "qbank_home_moodel_infos_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId(),
                    Gson().toJson(modelInfos)
            )
        }
        else {
            // The stored list is not overwritten here, so an earlier copy stays available offline.
            val gridViewPager = findViewById<GridViewPager>(R.id.qbank_home_gv)
            gridViewPager.visibility = View.GONE
            supportFragmentManager.a().b(
                    R.id.qbank_home_frame, QbankNotDataFragment()
            ).b()
        }
    }

    fun showExamInfo(countDownEntity: HomeExamInfosEntity?) {
        // Visibility is restored first because an earlier call may have hidden these views through
        // the "000" or "-2" cases.
        day1.visibility = View.VISIBLE
        day2.visibility = View.VISIBLE
        day3.visibility = View.VISIBLE
        daytv2.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE

        if (countDownEntity != null) {
            when (countDownEntity.type) {
                1 -> daytv1.text = "预计开考"
                else -> daytv1.text = "考试倒计时"
            }

            when (countDownEntity.type) {
                1 -> daytv2.text = if (countDownEntity.isNextYear) "月 (次年)" else "月"
                else -> daytv2.text = "天"
            }

            // With type 1, ext is read as two digits. For example, "07" gives "0" and "7" and
            // hides the third digit. isNextYear adds a next-year marker to the unit.
            if (countDownEntity.type == 1) {
                // A length other than 2 leaves the digit views showing their previous text.
                if (countDownEntity.ext.toString().length == 2) {
                    day1.text = countDownEntity.ext.substring(0, 1)
                    day2.text = countDownEntity.ext.substring(1, 2)
                    day3.visibility = View.GONE
                }
            }
            else {
                // "000" replaces the digits and unit with the exam-day message. Another
                // three-character value such as "045" fills the digits as 0, 4, 5. Other lengths
                // leave the old digits showing.
                if (countDownEntity.ext.toString() == "000") {
                    daytv1.text = "今日考试，祝晨光学员旗开得胜！"
                    day1.visibility = View.GONE
                    day2.visibility = View.GONE
                    day3.visibility = View.GONE
                    daytv2.visibility = View.GONE
                }
                else if (countDownEntity.ext.toString().length == 3) {
                    day1.text = countDownEntity.ext.substring(0, 1)
                    day2.text = countDownEntity.ext.substring(1, 2)
                    day3.text = countDownEntity.ext.substring(2, 3)
                }
            }

            // These checks run after the type branches and override them. Both restore the default
            // labels and three dashes, and "-2" also hides the whole countdown row.
            if (countDownEntity.ext.toString() == "-1") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"

                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
            }
            else if (countDownEntity.ext.toString() == "-2") {
                daytv1.text = "考试倒计时"
                daytv2.text = "天"

                day1.text = "-"
                day2.text = "-"
                day3.text = "-"
                day3.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
            }
        }
        else {
            // With no entity, the countdown shows the default labels and three dashes.
            daytv1.text = "考试倒计时"
            daytv2.text = "天"

            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = View.VISIBLE
        }
    }

    fun loadBanner() {
        // Each call creates a new banner fragment from ADBannerManager, with
        // nqbank_home_banner_empty as the last argument, for qbank_home_banner_frame. It runs on
        // load, on pull-to-refresh and on retry.
        ADBannerManager.createBannerFragment(
                15,
                -1,
                1035,
                263,
                R.drawable.nqbank_home_banner_empty
        )
                .let {
                    supportFragmentManager.a()
                            .b(
                                    R.id.qbank_home_banner_frame,
                                    it
                            )
                            .b()
                }
    }

    /**
     * A null entity or null fields fall back to "0" and "0%". Accuracy is formatted by
     * PointsStarHelper and then given a "%". Both strings are stored under the keys
     * showOfflineData reads, so the offline screen repeats the last values shown online, zeros
     * included.
     */
    private val userInfoObserver = object : Observer<HomeUserInfoEntity?> {
        override fun onChanged(it: HomeUserInfoEntity?) {
            val userQuantity = it?.doTitleCount?.toString() ?: "0"
            findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = userQuantity

            val userAccuracy =
                    it?.accuracy?.let { acc -> PointsStarHelper.instance.formatAccuracy(acc) + "%" } ?: "0%"
            findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = userAccuracy

            SPUtils.getInstance("qbank-setting").put(
                    "qbank_home_user_topic_quantity_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId(),
                    userQuantity
            )
            SPUtils.getInstance("qbank-setting").put(
                    "qbank_home_user_accuracy_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId(),
                    userAccuracy
            )
        }
    }

    private val examInfosObserver = object : Observer<ArrayList<HomeExamInfosEntity>> {
        override fun onChanged(t: ArrayList<HomeExamInfosEntity>?) {
            if (t != null) {
                // With a single entry, its city is stored if it is non-null and it is shown
                // directly, with no city dialog.
                if (t.size == 1) {
                    findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE
                    if (t.get(0).cityName != null) {
                        SPUtils.getInstance("qbank-setting")
                                .put("qbank_home_exam_city_" + AppInfo.getSubjectId(), t.get(0).cityName)
                    }
                    showExamInfo(t.get(0))
                    examCountDownDialog = null
                }
                else if (t.size > 1) {
                    findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.VISIBLE

                    var hasexamInfo = false
                    // Shows every entry whose city matches the stored one; if several match, the
                    // last one stays on screen. With no match, the countdown shows dashes.
                    for (entity in t) {
                        if (entity.cityName == getExamCity()) {
                            showExamInfo(entity)
                            hasexamInfo = true
                        }
                    }
                    if (!hasexamInfo) {
                        showExamInfo(null)
                    }
                    examCountDownDialog = CitySelectDialog(this@QbankHomeActivity, t, object : CitySelectDialog.CitySelectListener {
                        // Confirming a city shows it and stores its name, so the next result for
                        // this subject matches that city.
                        override fun onConfirm(index: Int) {
                            showExamInfo(t.get(index))
                            SPUtils.getInstance("qbank-setting")
                                    .put("qbank_home_exam_city_" + AppInfo.getSubjectId(), t.get(index).cityName)
                        }

                        override fun onCancel() {

                        }
                    })
                }
                else {
                    // showExamInfo makes the row visible, so hiding the row has to come after that
                    // call.
                    showExamInfo(null)
                    findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                    examCountDownDialog = null
                }
            }
            else {
                findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = View.GONE
                showExamInfo(null)
                examCountDownDialog = null
            }
        }
    }

    private val retryListener = object : QbankNetWorkRetryListener() {
        // Handed to error fragments through listenerBundle. A retry reloads the banner and then
        // the home data.
        override fun onRetry() {
            loadBanner()
            loadHomeData()
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {

        }

        override fun describeContents(): Int {
            return 0
        }
    }

    private val notDataListener = object : QbankHomeNotDataListener() {
        // Handed to default module fragments under "flistener". onNotData puts
        // QbankNotDataFragment in the main frame.
        override fun onNotData() {
            supportFragmentManager.a().b(
                    R.id.qbank_home_frame, QbankNotDataFragment()
            ).b()
        }
        override fun writeToParcel(dest: Parcel?, flags: Int) {

        }
        override fun describeContents(): Int {
            return 0
        }
    }

    private val subjectObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        // Receives the subjects fetched by getSubjects in loadData and rebuilds the title popup.
        override fun onChanged(t: ArrayList<HomeSubjectEntity>?) {
            renderSubjects(t!!)
        }
    }

    class MessageDialogListener : QbankDialog.DialogSingleListener {
        override fun onConfirm() {

        }
    }

    private val pointsObserver = object : Observer<HomePointsUpdateEntity?> {
        override fun onChanged(t: HomePointsUpdateEntity?) {
            // A dialog appears only when isAlert == 1; it shows details as its content.
            if (t != null && t.isAlert == 1) {
                showMessageDialog(t.details)
            }
        }
    }

    /**
     * Shows a notice that cannot be dismissed by an outside tap. Its confirm listener does
     * nothing. showVipDialog also uses it for the logged-out consult case.
     */
    fun showMessageDialog(content: String) {
        QbankDialog(this).setContentText(content)
                .setDialogType(0)
                .setOutsideCancelable(false)
                .setTitleText("通 知")
                .setActionText("我知道了")
                .setOnActionListener(MessageDialogListener())
                .show()
    }

    private val titleObserver = object : Observer<String> {
        override fun onChanged(t: String?) {
            // Any value shows maintainView. A null value hides the time row; otherwise the row
            // shows the received text. The row's close button finishes the activity.
            maintainView.visibility = View.VISIBLE
            if (t == null) {
                maintainLl.visibility = View.GONE
            }
            else {
                maintainLl.visibility = View.VISIBLE
                maintainTime.text = t
            }
        }
    }

    private val modelObserver = object : Observer<ArrayList<HomeModelInfoEntity>> {
        override fun onChanged(it: ArrayList<HomeModelInfoEntity>?) {
            // Receives the module list requested in loadHomeData. renderModels treats null the
            // same as an empty list.
            renderModels(it)
        }
    }

    private val exportObserver = object : Observer<Boolean> {
        override fun onChanged(syn: Boolean?) {
            // Only true shows the guide dialog. It also clears the first-show flag checked in
            // loadData, so the guide is not requested on later launches.
            if (syn != null && syn) {
                val mDialog = QbankErrorExportGuideDialog()
                mDialog.show(supportFragmentManager, "dialog_qbankerror_export")
                SPUtils.getInstance("qbank-setting").put("qbank_first_show_export_pdf_dialog", false)
            }
        }
    }
}
