/*
 * Shows a full-screen share card with today's date, two day counts passed in as intent extras, and
 * a sentence pair and cover image loaded through the presenter. start() packs the counts into the
 * intent, and onCreate looks up the views, fills in the date and counts, then asks the presenter
 * to load. The loading, content and error callbacks switch the loading layout's state and the back
 * icon. The error states arm a retry tap that reloads. Once share info is shown, the share button
 * captures the card layout to a file and hands its path either to an externally registered text
 * listener or to the default share launcher. Density adaptation is applied in onCreate and
 * cancelled in onPause.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.ClockShareRepository
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.presenter.ClockSharePresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.utils.FontHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.library.share.selfshare.ShareBuilder
import com.evdanix.library.share.selfshare.ShareLauncher
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.AutoSize
import java.text.SimpleDateFormat
import java.util.Date

open class ClockShareActivity : ClockBaseActivity(), ClockShareView {


    /**
     * The presenter is built during field initialisation, before onCreate runs, so it must not
     * touch views at construction time.
     */
    val presenter = ClockSharePresenter(this)

    /**
     * Assigned only in onCreate, so it is null before then; every callback reaches it through a
     * safe call.
     */
    var loadingLayout: LoaddingLayout? = null
        private set

    var click_share_info_bg_view: View? = null
    var clock_share_need_share_layout: View? = null

    private var sentenceEnTv: TextView? = null
    private var sentenceCnTv: TextView? = null
    private var shareBgSdv: SimpleDraweeView? = null
    private var backBtn: SimpleDraweeView? = null

    // 月份数字转对应英文简写
    private val monthNames = mapOf(
        "01" to "Jan.", "02" to "Feb.", "03" to "Mar.", "04" to "Apr.",
        "05" to "May.", "06" to "Jun.", "07" to "Jul.", "08" to "Aug.",
        "09" to "Sep.", "10" to "Oct.", "11" to "Nov.", "12" to "Dec."
    )

    companion object {
        // The extra keys must match the ones read in initDateViews, where a missing extra becomes
        // 0. A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added before
        // starting.
        fun start(context: Context, continuousClockNumOfDay: Int, allClockNumOfDay: Int) {
            val intent = Intent(context, ClockShareActivity::class.java)
            intent.putExtra("continuous_clock_num_of_day", continuousClockNumOfDay)
            intent.putExtra("all_clock_num_of_day", allClockNumOfDay)
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features and flags must be set before any content is added, so these calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // The density is converted before inflation so that the layout's dimensions are measured
        // with the adapted density.
        adaptDensity()
        setContentView(R.layout.clock_activity_share)

        backBtn = findViewById(R.id.back_btn)
        backBtn?.setOnClickListener {
            finish()
        }

        click_share_info_bg_view = findViewById(R.id.click_share_info_bg_view)
        sentenceEnTv = findViewById(R.id.clock_share_sentence_en_tv)
        sentenceCnTv = findViewById(R.id.clock_share_sentence_cn_tv)
        shareBgSdv = findViewById(R.id.clock_share_bg_sdv)
        clock_share_need_share_layout = findViewById(R.id.clock_share_need_share_layout)
        // The date and counts come from the intent and the clock, not from the network, so they
        // are shown before loading finishes.
        initDateViews()

        loadingLayout = findViewById(R.id.click_share_loading_layout)

        // Loading starts last, after every view reference is set, so the callbacks find the views
        // in place.
        presenter.loadShare()
    }

    override fun onPause() {
        cancelAdaptDensity()
        super.onPause()
    }

    //region [View 视图层逻辑]

    override fun addDisposable(disposable: Disposable) {
        // Hands the subscription to the base activity's tracking rather than keeping it here.
        this.trackDisposable(disposable)
    }

    override fun showLoading() {
        loadingLayout?.showLoading()
        // The loading and error states use the black back icon; only showContent switches to the
        // regular one.
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }

    override fun showContent() {
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon)
        loadingLayout?.showContent()
    }


    override fun showError() {
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
        loadingLayout?.showError()
        // Arms the loading layout as a retry target for this failure.
        setupRetryClick()
    }

    override fun showNetworkError() {
        loadingLayout?.showNetworkError()
        setupRetryClick()
        backBtn?.setActualImageResource(R.drawable.clock_share_back_icon_black)
    }

    override fun getActivity(): Activity? {
        return this
    }

    override fun hideLoading() {
        loadingLayout?.hideLoading()
    }

    override fun showShareInfo(share: ClockShare?) {
        click_share_info_bg_view?.setBackgroundResource(R.drawable.clock_share_clock_info_bg)
        findViewById<View>(R.id.success_bg_view).setBackgroundResource(R.color.clock_share_activity_load_success_bg)
        sentenceEnTv?.text = share?.enSentence
        sentenceCnTv?.text = share?.zhSentence
        // A null share leaves both sentence texts null, and the cover, possibly null, is passed on
        // for URL completion.
        val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(share?.cover)
        shareBgSdv?.setImageURI(url)

        // The share button gets its listener only after info arrives, and each call replaces the
        // listener with one using a fresh repository.
        setupShareButton()
    }

    override fun onEmpty() {

    }

    private fun setupShareButton() {
        val repository = ClockShareRepository()
        findViewById<View>(R.id.share_btn).setOnClickListener {
            // The capture happens at tap time, so the saved image reflects the layout as currently
            // drawn; the returned value is used as an image path.
            val text = repository.captureViewToFile(applicationContext, clock_share_need_share_layout)
            //判断外部是否有接受分享数据 如没有则使用默认方式分享
            if(ClockModuleServiceImpl.textListener!=null){
                ClockModuleServiceImpl.textListener?.onText(text)
            }else{
                val sharePlatform = ShareBuilder().withImagePath(text)
                ShareLauncher.share(applicationContext, sharePlatform)
            }
        }
    }

    //endregion

    //region [内部逻辑]

    private fun initDateViews() {
        val continuousNumOfDay = intent.getIntExtra("continuous_clock_num_of_day", 0)
        val allNumOfDay = intent.getIntExtra("all_clock_num_of_day", 0)

        val continuousClockDayTv = findViewById<TextView>(R.id.continuous_clock_day_tv)
        continuousClockDayTv.setTypeface(FontHelper.getInstance().getTypeface())
        val allClockDayTv = findViewById<TextView>(R.id.all_clock_day_tv)
        allClockDayTv.setTypeface(FontHelper.getInstance().getTypeface())

        setDayCountText(continuousClockDayTv, continuousNumOfDay!!)
        setDayCountText(allClockDayTv, allNumOfDay!!)

        val shareMonthTv = findViewById<TextView>(R.id.clock_share_en_month_tv)
        val shareDayTv = findViewById<TextView>(R.id.clock_share_num_day_tv)
        shareDayTv.setTypeface(FontHelper.getInstance().getTypeface())
        val shareYearTv = findViewById<TextView>(R.id.clock_share_year_tv)
        shareYearTv.setTypeface(FontHelper.getInstance().getTypeface());

        // The pattern uses the default locale and time zone, and splitting yields year,
        // zero-padded month and zero-padded day in that order.
        val df = SimpleDateFormat("yyyy-MM-dd")//设置日期格式
        var date = df.format(Date()).split("-")

        shareDayTv.text = date[2]
        shareYearTv.text =date[0]
        // The month part is zero-padded ("01" to "12"), which matches the map keys.
        shareMonthTv.text =monthNames[date[1]]
    }

    private fun setDayCountText(continuousClockDayTv: TextView, numOfDay: Int) {
        // The second argument marks 15 as dp units; this span covers the whole day label.
        val sizeSpan = AbsoluteSizeSpan(15, true)
        val dayStr = resources.getText(R.string.clock_day_text)
        val dayStrSpannableString = SpannableString(dayStr)
        dayStrSpannableString.setSpan(sizeSpan, 0, dayStrSpannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val spannableStringBuilder = SpannableStringBuilder()
        // Counts above 999 are capped: 1500 renders as "999", then a bold superscript "+", then
        // the label. A count of 42 renders as "42", a space sized at 25dp, then the label.
        if (numOfDay > 999) {
            val superscript = SuperscriptSpan()
            val plusStr = SpannableString("+")
            val plusSizeSpan = AbsoluteSizeSpan(15, true)
            val bold = StyleSpan(Typeface.BOLD)
            plusStr.setSpan(superscript, 0, plusStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) // 将 Span 添加到指定区间
            plusStr.setSpan(plusSizeSpan, 0, plusStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            plusStr.setSpan(bold, 0, plusStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The digits carry no span, so they keep the TextView's own size and typeface.
            spannableStringBuilder.append(999.toString()).append(plusStr).append(dayStrSpannableString)
        } else {
            val numSizeSpan = AbsoluteSizeSpan(25, true)
            val daySpaceStr = SpannableString(" ")
            daySpaceStr.setSpan(numSizeSpan, 0, daySpaceStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(numOfDay.toString()).append(daySpaceStr).append(dayStrSpannableString)
        }
        continuousClockDayTv.text = spannableStringBuilder
    }


    /**
     * Each tap makes the layout non-clickable and reloads; a later error re-arms it.
     */
    private fun setupRetryClick() {
        loadingLayout?.isClickable = true
        loadingLayout?.setOnClickListener {
            loadingLayout?.isClickable = false
            presenter.loadShare()
        }
    }

    //适配
    private fun adaptDensity() {
        // With false, AutoSize adapts based on screen height, so 640 is the design size along that
        // side.
        AutoSize.autoConvertDensity(this, 640f, false)
    }


    private fun cancelAdaptDensity() {
        // Reverts the density adaptation when the activity leaves the foreground.
        AutoSize.cancelAdapt(this)
    }


    //endregion
}
