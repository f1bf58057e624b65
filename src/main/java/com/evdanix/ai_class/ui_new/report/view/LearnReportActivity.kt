/*
 * Shows a learner's class study report and lets the user share it as a poster image. The class and
 * report beans come in through the intent, the presenter loads more data and delivers the rank
 * through onTimeUpdate, and bindReport fills the on-screen progress and time views. Sharing copies
 * the same figures into a separate poster view; captureHandler measures that view and saves it as
 * learnreport_share.png, and shareHandler then opens the share sheet with that file. A tab
 * indicator over a ViewPager shows further report pages, with the selected tab in bold and the
 * pager height fitted to the screen once the layout has been measured.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.Manifest
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.ai_class.ui_new.report.adapter.ReportPagerAdapter
import com.evdanix.ai_class.ui_new.report.learnreport.ReportPresenter
import com.evdanix.ai_class.view.CircularProgressView
import com.evdanix.user.UserSession
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.FrescoUtils
import com.evdanix.library.share.selfshare.ShareLauncher
import com.evdanix.library.share.selfshare.PlatformIcons
import com.evdanix.library.share.selfshare.ShareBuilder
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2
import com.evdanix.library.share.selfshare.SharePlatform
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.base.ActivityCallbacks
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.PermissionHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.utils.CommonUtils2
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.NetworkUtils2
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * onTimeUpdate from ReportTimeListener is used here as the rank channel: its Long argument is
 * shown as the user's rank number, not as a time.
 */
class LearnReportActivity : DActivity(),ReportTimeListener {

    lateinit var backView : ImageView
    lateinit var shareView : ImageView
    lateinit var rankLayout : ConstraintLayout
    lateinit var rankTxt : TextView
    lateinit var rankNum : TextView
    lateinit var registTime : TextView
    lateinit var userName : TextView
    lateinit var userHead : SimpleDraweeView
    lateinit var courseProgress : TextView
    lateinit var classProgress : TextView
    lateinit var studyProgress : TextView
    lateinit var studyTimeProgress : CircularProgressView
    lateinit var watchCourse : TextView
    lateinit var watchVideo : TextView
    lateinit var writeWork : TextView
    lateinit var writeQbank : TextView
    lateinit var moretabIndicator : MyScrollIndicatorView
    lateinit var moretabViewPager : ViewPager
    lateinit var viewPagerIndicator : IndicatorViewPager

    lateinit var indicatorAdapter : ReportPagerAdapter

    /**
     * Root of the share poster inside this activity's layout. fillSharePoster fills it and
     * captureHandler measures and saves it, so findView must set it before initView or any share
     * runs.
     */
    lateinit var view : View

    private var classBean: ClassListBean? = null
    private var learnReport: ClassLearnReportBean? = null

    private lateinit var presenter:ReportPresenter

    private var sharing = false
    /**
     * Rank text last shown on screen, which is copied onto the poster. It stays "0" until
     * onTimeUpdate has run at least once.
     */
    private var rank: String = "0"

    override fun getCreateViewLayoutId(): Int = R.layout.ai_activity_banji_report

    override fun initDataBeforeView() {
        // classBean is later dereferenced with !!, so opening this screen without a "classBean"
        // extra crashes in initDataAfterView. A missing report only leaves the figures empty and
        // makes sharing show the no-data toast.
        classBean = intent.getParcelableExtra<ClassListBean>("classBean")
        learnReport = intent.getParcelableExtra<ClassLearnReportBean>("learnReportBean")

        // Must be created before initDataAfterView and the handlers run, since all of them call
        // into the presenter without a null check.
        presenter = ReportPresenter(this)
    }

    override fun findView(
        inflateView: View,
        savedInstanceState: Bundle?
    ) {
        backView = inflateView.findViewById(R.id.ai_report_img_back)
        shareView = inflateView.findViewById(R.id.ai_report_img_share)
        rankLayout = inflateView.findViewById(R.id.ai_report_cl_rank)
        rankTxt = inflateView.findViewById(R.id.ai_Report_tv_rank)
        rankNum = inflateView.findViewById(R.id.ai_report_tv_ranknum)
        registTime = inflateView.findViewById(R.id.ai_report_tv_time)
        userName = inflateView.findViewById(R.id.ai_report_tv_name)
        userHead = inflateView.findViewById(R.id.ai_report_sd_head)
        courseProgress = inflateView.findViewById(R.id.ai_report_tv_skp)
        classProgress = inflateView.findViewById(R.id.ai_report_tv_bjp)
        studyProgress = inflateView.findViewById(R.id.ai_report_tv_wxp)
        studyTimeProgress = inflateView.findViewById(R.id.ai_report_cp_progress)
        watchCourse = inflateView.findViewById(R.id.ai_report_tv_course)
        watchVideo = inflateView.findViewById(R.id.ai_report_video)
        writeWork = inflateView.findViewById(R.id.ai_report_tv_work)
        writeQbank = inflateView.findViewById(R.id.ai_report_tv_qbank)

        moretabIndicator = inflateView.findViewById(R.id.ai_report_moretab_indicator)
        moretabViewPager = inflateView.findViewById(R.id.ai_report_moretab_viewPager)
        // Keeps up to four pages on each side of the current one alive, so moving between report
        // tabs does not rebuild them.
        moretabViewPager.offscreenPageLimit = 4
        viewPagerIndicator = IndicatorViewPager(moretabIndicator,moretabViewPager)

        // Looked up through the activity rather than through inflateView, so it finds the poster
        // anywhere in the window's hierarchy.
        view = findViewById<View>(R.id.ai_report_share)
    }

    override fun initDataAfterView() {
        // Loads the count for this class by its id, converted to Long. Like the lines below, it
        // assumes classBean is present.
        presenter.loadCount(classBean!!.classId.toLong())

        presenter.setAvatar(userHead)

        // Falls back to a fixed placeholder name when the session has no user name.
        this.userName.text = UserSession.getUserName() ?: "我的名字"
        val days: Int = DateUtils2.getDayOffsetFromToday(classBean!!.classStartTime)
        // abs makes the sign of the day offset irrelevant, and +1 counts the start day itself: a
        // class started today shows 1, and an offset of -3 or 3 shows 4.
        registTime.text = baseContext.getString(R.string.ai_report_register_time,abs(days)+1);

        // Shows the report passed in the intent straight away; if it is null the views keep their
        // layout defaults.
        bindReport(learnReport)

        val scrollBar: LayoutBar = LayoutBar(applicationContext, R.layout.ai_view_learnreport_bar, ScrollBar.Gravity.BOTTOM_FLOAT)
        moretabIndicator.setScrollBar(scrollBar)

        indicatorAdapter = ReportPagerAdapter(supportFragmentManager,classBean!!)
        viewPagerIndicator.setAdapter(indicatorAdapter)

        //初始化选中字体
        val tabView : TextView = viewPagerIndicator.getIndicatorView().getItemView(moretabViewPager.currentItem) as TextView
        // The page-change listener only fires on a change, so the tab showing at start has to be
        // made bold by hand here.
        tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun initView(
        inflateView: View,
        savedInstanceState: Bundle?
    ) {
        // 分享海报-个人头像显示
        val userHeader:SimpleDraweeView = view.findViewById(R.id.ai_v_sd_head1)
        // Loads the user's avatar into the poster header, using one drawable as both the
        // placeholder and the failure image. The listener ignores every event, so a failed load
        // just leaves that drawable in place.
        FrescoUtils.loadImage(baseContext
            ,userHeader
            , Uri.parse(UserSession.getUserHeadUrl())
            ,userHeader.layoutParams.width
            ,userHeader.layoutParams.height
            ,resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1)
            ,resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),true,35f
            ,0,0f
            ,ScalingUtils.ScaleType.CENTER_CROP
            ,ImageListenerAdapter())

    }

    override fun initListener() {
        // All three click targets are sent to onClick, which dispatches on the view id.
        BindingClickHelper.bindClickDefault(backView,this)
        BindingClickHelper.bindClickDefault(shareView,this)
        BindingClickHelper.bindClickDefault(rankLayout,this)
        // Gives the indicator two colors and the text sizes 17 and 15 for the library to switch
        // between as tabs change. The bold weight is handled separately by the listener below.
        moretabIndicator.setOnTransitionListener(TabTextStyle().setColor(CommonUtils2.getResColor(R.color.cl_13110f),CommonUtils2.getResColor(R.color.cl_806242)).setSize(17f,15f))
        viewPagerIndicator.setOnIndicatorPageChangeListener(object : IndicatorViewPager.OnIndicatorPageChangeListener{
            override fun onIndicatorPageChange(preItem: Int, currentItem: Int) {
                // A negative preItem means there is no previous tab to reset, so only the new tab
                // is made bold.
                if(preItem>=0){
                    val tabView : TextView = viewPagerIndicator.getIndicatorView().getItemView(preItem) as TextView
                    tabView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    val tabView : TextView = viewPagerIndicator.getIndicatorView().getItemView(currentItem) as TextView
                    tabView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            })
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ai_report_cl_rank ->{
                // Opening the rank query needs the network; offline, only a toast is shown.
                if (NetworkUtils2.isNetworkConnected())
                    presenter.openQueryResult(this, classBean!!)
                else ToastUtils.showToastWithDuration("请连接网络后分享～", Toast.LENGTH_SHORT)
            }
            R.id.ai_report_img_share ->{
                if (NetworkUtils2.isNetworkConnected()) {
                    sharing = false
                    // Fills the poster and queues its capture. The share sheet only opens later,
                    // once shareHandler gets its message.
                    fillSharePoster()
                } else ToastUtils.showToastWithDuration("请连接网络后分享～", Toast.LENGTH_SHORT)
            }
            R.id.ai_report_img_back ->{
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the resize until the pager's queued layout work has run, so measured
        // heights have a chance to be non-zero.
        moretabViewPager.post {
            adjustViewPagerHeight()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued capture or share message so neither one runs against a destroyed
        // activity.
        shareHandler.removeCallbacksAndMessages(null)
        captureHandler.removeCallbacksAndMessages(null)
    }

    override fun onTimeUpdate(millisUntilFinished: Long) {
        // 0 or any value above 50 counts as not ranked: 51 hides the rank label and shows the
        // not-ranked text, while 12 shows "12". The same text is kept in rank for the poster.
        if (millisUntilFinished == 0L || millisUntilFinished > 50)
        {
            rankTxt.visibility = View.GONE
            rankNum.text = "未上榜"
            rank = "未上榜"
        } else
        {
            rankTxt.visibility = View.VISIBLE
            rankNum.text = millisUntilFinished.toString()
            rank = millisUntilFinished.toString()
        }
    }

    /**
     * Created on the main thread, so its messages are handled there. what 1 shares the saved
     * poster and what 2 shows the failure toast; any other value is ignored.
     */
    val shareHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what)
            {
                // This path must stay in step with the file name passed to saveViewAsImage in
                // captureHandler.
                1 -> share(presenter.getStoragePath() + "learnreport_share.png")
                2 -> ToastUtils.showToast("分享失败")
            }
        }
    }

    /**
     * Reacts to any message whatever its what value, so the 3 sent from fillSharePoster simply
     * triggers a capture.
     */
    private val captureHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Measures the poster at a fixed 414 by 717 dp, converted to pixels, so the saved
            // image has the same layout whatever the device screen size.
            val width: Int = CommonUtils2.dp2px(414f)
            val height: Int = CommonUtils2.dp2px(717f)
            presenter.measureView(view, width, height)
            // Passing shareHandler lets the save step report success or failure back on the main
            // thread as message 1 or 2.
            presenter.saveViewAsImage(view, "learnreport_share.png", shareHandler)
        }
    }

    /**
     * Updates the stored report as well as the views, so a later fillSharePoster uses the newest
     * report. A null argument changes nothing.
     */
    fun bindReport(learnReport: ClassLearnReportBean?) {
        if (learnReport != null) {
            this.learnReport = learnReport
            // Course progress is read from classBean, not from the report, and a null classBean
            // shows the text "null".
            courseProgress.text = classBean?.process.toString()
            classProgress.text = learnReport.classAvg.toString()
            studyProgress.text = learnReport.myRateOfLearn.toString()

            // 我的学习时长
            if (learnReport.myTotalTime >= 10000)
                // Totals of 10000 or more are capped at "9999+", so 12000 shows "9999+". Smaller
                // values such as 9999.5 go through presenter.formatFloat.
                findViewById<TextView>(R.id.ai_report_tv_totaltime).text = "9999+"
            else
                findViewById<TextView>(R.id.ai_report_tv_totaltime).text = presenter.formatFloat(learnReport.myTotalTime)
            findViewById<TextView>(R.id.ai_report_tv_totaltimeu).text = "小时"
            // The chart takes the four parts in this order: required courses, free video, homework
            // and question bank, the same order as the four labels below.
            studyTimeProgress.setProgress(
                learnReport.myRequiredCoursesTime,
                learnReport.myFreeVideoTime,
                learnReport.myHomeTime,
                learnReport.myTikuTime
            )

            watchCourse.text = baseContext.getString(R.string.ai_report_watch_course)+" "+presenter.formatFloat(learnReport.myRequiredCoursesTime)+"小时"
            watchVideo.text = baseContext.getString(R.string.ai_report_watch_video)+" "+presenter.formatFloat(learnReport.myFreeVideoTime)+"小时"
            writeWork.text = baseContext.getString(R.string.ai_report_watch_work)+" "+presenter.formatFloat(learnReport.myHomeTime)+"小时"
            writeQbank.text = baseContext.getString(R.string.ai_report_watch_qbank)+" "+presenter.formatFloat(learnReport.myTikuTime)+"小时"
        }

    }

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.cl_13110f)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init()

    }

    /**
     * Fits the pager to the screen once the study CoordinatorLayout has a measured height, and
     * retries every 300 ms until it does.
     */
    fun adjustViewPagerHeight() {
        // viewPager高度根据屏幕高度动态调整
        val layoutParams = moretabViewPager.layoutParams
        val height: Int = windowManager.defaultDisplay.height
        // For example, on a display 1920 px high where dip2px(90f) returns 270, the pager becomes
        // 1650 px high.
        if (findViewById<CoordinatorLayout>(R.id.ai_report_cl_study)!=null && findViewById<CoordinatorLayout>(R.id.ai_report_cl_study).measuredHeight > 0) {
            layoutParams.height = height - DensityUtil2.dip2px(this, 90f)
            moretabViewPager.layoutParams = layoutParams
        }else{
            //延时处理
            BindingClickHelper.runDelayed(
                TimeUnit.MILLISECONDS,
                300L,
                null,
                object : ActivityCallbacks.DelayListener{
                    // Calls itself again, so the retries continue until the study layout measures
                    // above zero; if it never does, the retries never stop.
                    override fun onDelay(flag: Long?) {
                        adjustViewPagerHeight()
                    }
                })
        }
    }

    /**
     * Listener that ignores every image event. It exists only because FrescoUtils.loadImage takes
     * a ControllerListener.
     */
    class ImageListenerAdapter() : ControllerListener<ImageInfo> {
        override fun onSubmit(id: String?, callerContext: Any?) {
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        }

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
        }

        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
        }

        override fun onRelease(id: String?) {
        }
    }

    /**
     * Adds nothing to OnTransitionTextListener; it only gives the base class a concrete type to
     * create.
     */
    class TabTextStyle : OnTransitionTextListener() {

    }

    /**
     * 分享海报 View 呈现数据 并显示
     */
    fun fillSharePoster() {
        // Copies the on-screen figures onto the off-screen poster, then queues the capture.
        // Without a report, only a toast is shown.
        if (learnReport != null) {
            view.findViewById<TextView>(R.id.ai_v_tv_name).text = UserSession.getUserName() ?: "我的名字" //用户名
            view.findViewById<TextView>(R.id.ai_v_tv_time).text = baseContext.getString(R.string.ai_report_register_time,abs(DateUtils2.getDayOffsetFromToday(classBean!!.classStartTime))+1)
            // 排行榜
            if(rankNum.text.toString() == "未上榜")
                // The rank label is hidden exactly when onTimeUpdate last wrote the not-ranked
                // text. That text has to match what onTimeUpdate writes, or the label will show
                // next to the not-ranked text.
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.GONE
            else
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.ai_v_tv_ranknum).text = rank
            view.findViewById<TextView>(R.id.ai_v_tv_skp).text = classBean?.process.toString() //课程进度
            view.findViewById<TextView>(R.id.ai_v_tv_bjp).text = learnReport!!.classAvg.toString() //班级进度
            view.findViewById<TextView>(R.id.ai_v_tv_wxp).text = learnReport!!.myRateOfLearn.toString() //学习进度

            // 总学习时长
            if (learnReport!!.myTotalTime >= 10000)
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = "9999+" //总学习时长
            else
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = presenter.formatFloat(learnReport!!.myTotalTime) //总学习时长
            view.findViewById<TextView>(R.id.ai_v_tv_totaltimeu).text = "小时" //学习时长单位
            view.findViewById<CircularProgressView>(R.id.ai_v_cp_progress).setProgress(
                learnReport!!.myRequiredCoursesTime,
                learnReport!!.myFreeVideoTime,
                learnReport!!.myHomeTime,
                learnReport!!.myTikuTime //完成题库时间
            ) //学习 图例
            view.findViewById<TextView>(R.id.ai_v_tv_course).text = baseContext.getString(R.string.ai_report_watch_course)+" "+presenter.formatFloat(learnReport!!.myRequiredCoursesTime)+"小时"
            view.findViewById<TextView>(R.id.ai_v_video).text = baseContext.getString(R.string.ai_report_watch_video)+" "+presenter.formatFloat(learnReport!!.myFreeVideoTime)+"小时"
            view.findViewById<TextView>(R.id.ai_v_tv_work).text = baseContext.getString(R.string.ai_report_watch_work)+" "+presenter.formatFloat(learnReport!!.myHomeTime)+"小时"
            view.findViewById<TextView>(R.id.ai_v_tv_qbank).text = baseContext.getString(R.string.ai_report_watch_qbank)+" "+presenter.formatFloat(learnReport!!.myTikuTime)+"小时"
            // Sending a message rather than capturing here lets the click handler return first, so
            // the capture runs as a separate main-thread task after the new texts are set.
            captureHandler.sendEmptyMessage(3)
        } else ToastUtils.showToast("暂无分享数据")
    }

    /**
     * 分享
     */
    private fun share(path: String) {
        // Offers two share targets, WeChat friends and WeChat Moments, both using the saved poster
        // image.
        val platforms = ArrayList<SharePlatform>()
        platforms.add(SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null))
        platforms.add(SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null))
        ShareLauncher.share(baseContext,
            ShareBuilder().withImagePath(path).withPlatforms(platforms).withContentCustomizeCallback(
                object : ShareContentCustomizeCallback2 {
                    override fun onShare(
                        platform: Platform,
                        paramsToShare: Platform.ShareParams
                    ) {
                        // Asks for storage permissions from inside the share callback. Only on
                        // grant does it go on to report task completion.
                        PermissionHelper.requestPermissions(this@LearnReportActivity.baseContext, object : PermissionHelper.PermissionListener {
                            override fun onGranted() {
                                object : Thread() {
                                    override fun run() {
                                        super.run()
                                        try {
                                            // Waits 3 seconds on a background thread, then reports
                                            // task 4 as completed for the user. An interrupted
                                            // wait still sends the same report.
                                            Thread.sleep(3000)
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1)
                                        }

                                    }
                                }.start()
                            }

                            // When permission is refused, nothing is reported and only a toast is
                            // shown.
                            override fun onDenied(deniedPermissions: List<String>?) {
                                ToastUtils.showToast("权限获取失败")
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            ))
    }
}
