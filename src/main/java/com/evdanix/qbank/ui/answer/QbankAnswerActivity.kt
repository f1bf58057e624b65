/*
 * Hosts an answer session in which a ViewPager shows one fragment per entry of the ViewModel's
 * title list, and an answer-card overlay lets the user jump to any title. Throttled title-bar
 * buttons and a countdown timer drive calls into QbankAnswerViewModel. Results come back only
 * through LiveData observers, which set view visibility, icons, the timer label and the pager
 * adapter. Integer codes posted to answerStatusLiveData and guideLiveData pick a dialog or the
 * guide overlay, and each positive code is then reset to -1. The shared PaperTimer singleton and
 * the EventBus registration start in onResume and stop in onPause, where unfinished answers may
 * also be submitted. Views must be bound in initView before bindListeners and the observers run,
 * since both dereference them with !!.
 */
package com.evdanix.qbank.ui.answer

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.ApplicationsHelper
import com.evdanix.qbank.view.CallbackDialog
import com.evdanix.qbank.view.QbankDialog
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import org.greenrobot.eventbus.Subscribe

/**
 * isLastTitle and isGuideShown on the ViewModel record whether the answer-card overlay or the
 * guide is open, and onBackPressed checks them in that order before it submits or closes.
 */
class QbankAnswerActivity : com.evdanix.qbank.base.QbankBaseActivity() {
    /**
     * Assigned only in createViewModel, and every other member reads it, so any access before that
     * call throws UninitializedPropertyAccessException. ViewModelProviders scopes it to this
     * activity, so it survives configuration changes.
     */
    lateinit var mViewModel: com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
    private var finishView: android.widget.ImageView? = null
    private var cardText: android.widget.TextView? = null
    private var titleLayout: android.widget.RelativeLayout? = null
    private var collectIcon: android.widget.ImageView? = null
    private var tikaIcon: android.widget.ImageView? = null
    private var timeText: android.widget.TextView? = null
    private var submitText: android.widget.TextView? = null
    private var removeIcon: android.widget.ImageView? = null
    private var moreIcon: android.widget.ImageView? = null
    private var guideView: com.evdanix.qbank.view.QbankAnswerGuideView? = null
    private var viewPager: androidx.viewpager.widget.ViewPager? = null
    private var tikaView: View? = null
    private var liaoIcon: android.widget.ImageView? = null
    private var tikaFinishIcon: android.widget.ImageView? = null
    private var answerCardView: com.evdanix.qbank.view.answercard.QbankAnswerCardView? = null
    private var tikaSubmitText: android.widget.TextView? = null
    /**
     * Stays null until the first titlesLiveData emission, which is how that observer tells the
     * first list from later updates.
     */
    private var adapter: QbankAnswerAdapter? = null
    /**
     * Built lazily on the first accepted click of the more icon and reused for every later one.
     */
    private val mMorePopupWindow by lazy { com.evdanix.qbank.view.QbankAnswerMorePopupWindow(this) }
    override fun getLayoutId(): kotlin.Int {
        return R.layout.nqbank_activity_answer
    }

    /**
     * Must run before parseIntent, which already reads mViewModel.
     */
    override fun createViewModel(): com.evdanix.qbank.base.QbankBaseViewModel {
        mViewModel =
            androidx.lifecycle.ViewModelProviders.of(this).get(
                com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel::class.java
            )
        return mViewModel
    }

    /**
     * The bundle argument is not used; the ViewModel parses the activity's current intent instead.
     */
    override fun parseIntent(bundle: Bundle?) {
        mViewModel.parseIntent(getIntent())
    }

    /**
     * Each lookup is a non-null cast, so a missing id or a view of another type throws here at
     * startup rather than later inside a listener.
     */
    override fun initView(view: View?) {
        finishView =
            findViewById(R.id.qbank_title_iv_finish) as android.widget.ImageView
        cardText =
            findViewById(R.id.qbank_title_tv_card) as android.widget.TextView
        titleLayout =
            findViewById(R.id.qbank_title_rl_title) as android.widget.RelativeLayout
        collectIcon =
            findViewById(R.id.qbank_title_iv_collect) as android.widget.ImageView
        tikaIcon =
            findViewById(R.id.qbank_title_iv_tika) as android.widget.ImageView
        timeText =
            findViewById(R.id.qbank_title_tv_time) as android.widget.TextView
        submitText =
            findViewById(R.id.qbank_title_tv_submit) as android.widget.TextView
        removeIcon =
            findViewById(R.id.qbank_title_iv_remove) as android.widget.ImageView
        moreIcon =
            findViewById(R.id.qbank_title_iv_more) as android.widget.ImageView
        viewPager =
            findViewById(R.id.qbank_answer_vp_title) as androidx.viewpager.widget.ViewPager
        liaoIcon =
            findViewById(R.id.qbank_answer_iv_liao) as android.widget.ImageView
        guideView =
            findViewById(R.id.qbank_answer_agv_guide) as com.evdanix.qbank.view.QbankAnswerGuideView
        tikaView =
            findViewById(R.id.qbank_answer_include_tika) as View
        tikaFinishIcon =
            findViewById(R.id.qbank_tika_iv_finish) as android.widget.ImageView
        answerCardView =
            findViewById(R.id.qbank_tika_acv_card) as com.evdanix.qbank.view.answercard.QbankAnswerCardView
        tikaSubmitText =
            findViewById(R.id.qbank_tika_tv_submit) as android.widget.TextView
    }

    /**
     * Every button goes through RxView.clicks with throttleFirst of two seconds: the first click
     * in a window passes and the rest are dropped, so a double tap 300 ms apart fires once. The
     * title-bar actions except close are also filtered on isLoaded, so taps before the paper has
     * loaded do nothing. The two overlay buttons are not filtered.
     */
    override fun bindListeners() {
        // Close routes through onBackPressed, so it gets the same overlay-dismiss and submit logic
        // as the back key.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            finishView!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS).subscribe(
                io.reactivex.functions.Consumer<kotlin.Any?> { aVoid -> onBackPressed() })
        // Reachable only once loaded; the overlay's submit button makes the same call.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            submitText!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.refreshAnswerStatus()
            })
        // Acts on the title of the current pager page; the icon itself changes only when
        // collectedState is observed.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            collectIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.collectTitle(
                    viewPager!!.getCurrentItem()
                )
            })
        com.jakewharton.rxbinding2.view.RxView.clicks(
            tikaIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid -> showAnswerCard() })
        // Passes the current page index; the status 7 dialog later removes the title at whatever
        // page is current when that dialog is answered.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            removeIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.checkTitleRemoved(viewPager!!.getCurrentItem())
            })
        // Indexes mTitles with the pager's current item, so mTitles must line up with the
        // adapter's pages. The popup gets that title plus the source, mode and sync flag as they
        // are at click time.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            moreIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mMorePopupWindow.show(
                    moreIcon!!,
                    mViewModel.mTitles[viewPager!!.getCurrentItem()],
                    mViewModel.paperSource,
                    mViewModel.answerMode,
                    mViewModel.isSyncing
                )
            })
        // Sends a local broadcast with action type 7 and the topic id; LocalBroadcastManager
        // delivers it only to receivers registered in this process.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            liaoIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                val broadcastIntent = Intent()
                // The action is built from the application package name, so a receiver must
                // register for the same package-prefixed string.
                broadcastIntent.action =
                    ApplicationsHelper.context().getPackageName() + ".QBANK_ACTION"
                broadcastIntent.putExtra(
                    "QBANK_ACTION_TYPE",
                    7
                )
                broadcastIntent.putExtra(
                    "qbank_action_liao_topic_id",
                    mViewModel.topicId
                )
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ApplicationsHelper.context())
                    .sendBroadcast(broadcastIntent)
            })
        // Tapping the guide dismisses it, and clearing isGuideShown keeps onBackPressed from
        // trying to dismiss it again.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            guideView!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .filter(io.reactivex.functions.Predicate<kotlin.Any?> { aVoid -> mViewModel.isLoaded })
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.isGuideShown = false
                guideView!!.setVisibility(View.GONE)
            })
        // Closes the answer-card overlay without jumping; isLastTitle is cleared so the next back
        // press is not spent on the overlay.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            tikaFinishIcon!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.isLastTitle = false
                tikaView?.setVisibility(View.GONE)
            })
        // Same call as the title-bar submit but without the isLoaded filter, because the overlay
        // can only be opened through the filtered tika icon.
        com.jakewharton.rxbinding2.view.RxView.clicks(
            tikaSubmitText!!
        )
            .throttleFirst(2, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe(io.reactivex.functions.Consumer<kotlin.Any?> { aVoid ->
                mViewModel.refreshAnswerStatus()
            })
        // Here isSubmitted is used as a scroll flag: it turns true on drag (state 1) and false on
        // settle (state 2). When the pager goes idle (state 0) it is therefore true only if a drag
        // ended without the pager settling.
        viewPager
            ?.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Any exception from reading focus or the input service is printed and
                    // ignored, so a scroll callback never fails.
                    try {
                        val v: View? = getCurrentFocus()
                        // With no focused view there is no window token to hide the keyboard from.
                        if (v == null) return
                        val inputMethodManager: android.view.inputmethod.InputMethodManager? =
                            getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                        // 隐藏软键盘
                        inputMethodManager?.hideSoftInputFromWindow(
                            v.getWindowToken(),
                            android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                // Refreshes the title-bar buttons and guide for the newly selected title and
                // stores the index as jumpPosition, which the titles observer uses when
                // jumpTitleId is -9.
                override fun onPageSelected(position: Int) {
                    mViewModel.updateTitleButtons(mViewModel.mTitles[position])
                    mViewModel.showGuide(mViewModel.mTitles[position])
                    mViewModel.jumpPosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        // Example: with 20 titles the current item 19 equals count minus 1. A drag
                        // there that goes straight from state 1 to state 0 leaves isSubmitted
                        // true, so this branch runs.
                        0 -> {
                            // 停在最后一页时加载下一页
                            if (viewPager?.getCurrentItem() == viewPager?.getAdapter()?.getCount()?.minus(
                                    1
                                )
                                && mViewModel.isSubmitted
                            ) {
                                // Only sources -101 and -100 page in more titles; for any other
                                // source, reaching the end does nothing.
                                if (mViewModel.paperSource == -101
                                    || mViewModel.paperSource == -100
                                ) {
                                    // The isLoading guard stops a repeated drag from starting a
                                    // second fetch, and pageNum is incremented before fetchPaper
                                    // is called.
                                    if (!mViewModel.isLoading) {
                                        mViewModel.pageNum = mViewModel.pageNum + 1
                                        mViewModel.fetchPaper()
                                    }
                                }
                            } else {
                                viewPager?.getCurrentItem()
                            }
                            // Cleared after every idle, so the next check needs a fresh drag.
                            mViewModel.isSubmitted = false
                        }
                        // Dragging sets the flag and settling clears it; no other state touches
                        // it.
                        1 -> mViewModel.isSubmitted = true
                        2 -> mViewModel.isSubmitted = false
                    }
                }
            })
        // Attaches to the PaperTimer singleton, which calls back with a progress value on each
        // tick.
        com.evdanix.qbank.utils.PaperTimer.getInstance()
            .setProgressListener(object : com.evdanix.qbank.utils.PaperTimer.OnProgressListener {
                override fun onProgress(progress: Long) {
                    // In answer mode 3, a toast fires on the single tick where progress equals
                    // 300. Once progress falls below 300, the label turns red and gets the red top
                    // icon. Other modes only update the text.
                    if (mViewModel.answerMode == 3) {
                        if (progress == 300L) {
                            showToast("距离交卷剩余5分钟")
                        } else if (progress < 300L) {
                            timeText!!.setTextColor(resources.getColor(R.color.nqbank_daynight_group19))
                            val drawable: android.graphics.drawable.Drawable? =
                                resources.getDrawable(R.drawable.nqbank_answer_red_time_icon_daynight)
                            // setCompoundDrawables draws with the bounds already on the drawable,
                            // so they must be set first or the icon has zero size.
                            drawable!!.setBounds(
                                0,
                                0,
                                drawable.getMinimumWidth(),
                                drawable.getMinimumHeight()
                            )
                            timeText!!.setCompoundDrawables(null, drawable, null, null)
                        }
                    }
                    // Runs for every mode, after any colour change above.
                    timeText!!.setText(
                        com.evdanix.qbank.utils.TimeFormatter.format(
                            progress,
                            false
                        )
                    )
                }
            })
        // On finish the timer posts status 6, which opens the single-button dialog whose only
        // action submits with 3; postValue lets this come from any thread.
        com.evdanix.qbank.utils.PaperTimer.getInstance()
            .setFinishListener(object : com.evdanix.qbank.utils.PaperTimer.OnFinishListener {
                override fun onFinished() {
                    mViewModel.answerStatusLiveData.postValue(6)
                }
            })
        // Registers an empty soft-input listener, so keyboard changes trigger nothing here.
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(
            this,
            com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener { }
        )
    }

    /**
     * Chooses the first data source. If isCollectionChecked is set, it uses the paper the
     * ViewModel already holds and clears the flag so this happens once. If the shared
     * ListLiveDataManager has mReceiver 2, it uses the shared list. Otherwise it calls fetchPaper.
     */
    override fun initData() {
        if (mViewModel.isCollectionChecked) {
            mViewModel.isCollectionChecked = false
            val paperEntity: com.evdanix.qbank.bean.answer.PaperEntity? = mViewModel.paper
            // paper must be non-null on this branch, or the !! throws.
            mViewModel.updateFromPaper(paperEntity!!)
            observeViewModel()
        } else if (com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance().mReceiver == 2) {
            observeViewModel()
        } else {
            observeViewModel()
            mViewModel.fetchPaper()
        }
    }

    /**
     * Wires every ViewModel stream to the views with this activity as lifecycle owner, so updates
     * arrive only while it is started and stop after destroy. Most observers dereference their
     * value with !!, so null must not be posted to those streams.
     */
    private fun observeViewModel() {
        val lifecycleOwner: androidx.lifecycle.LifecycleOwner = this
        // The shared list is used only while mReceiver is 2. It is set back to 1 at once, so later
        // deliveries of the same LiveData, such as on re-observation, are ignored.
        com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance()
            .mListLiveData
            .observe(
                lifecycleOwner,
                androidx.lifecycle.Observer<com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity?> { titleNewsetEntity: com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity? ->
                    if (com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance().mReceiver == 2) {
                        com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance().mReceiver = 1
                        com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance()
                            .isChange = false
                        mViewModel.pageNum =
                            com.evdanix.qbank.bean.livedata.ListLiveDataManager.getInstance().mPageNum
                        val paperEntity: com.evdanix.qbank.bean.answer.PaperEntity =
                            com.evdanix.qbank.bean.answer.PaperEntity()
                        // The list is wrapped into a one-section paper, with totalCount from
                        // titleCount and a single TitleTypeEntity holding all titles; for example,
                        // 35 titles become one type of 35.
                        paperEntity.totalCount = titleNewsetEntity!!.titleCount
                        val titleTypeEntity: com.evdanix.qbank.bean.answer.TitleTypeEntity =
                            com.evdanix.qbank.bean.answer.TitleTypeEntity()
                        titleTypeEntity.titles = titleNewsetEntity.titles
                        paperEntity.titleTypes = listOf<com.evdanix.qbank.bean.answer.TitleTypeEntity?>(
                            titleTypeEntity
                        )
                        // Applied after pageNum is copied from the manager, so both come from the
                        // same shared list.
                        mViewModel.applyPaper(paperEntity)
                    }
                })
        // Each visibility stream drives exactly one view. titleBarVisibility drives the submit
        // text, collectVisibility the card text, uncollectVisibility the title layout, and
        // bottomBarVisibility the tika icon. submitVisibility drives the time text, prevVisibility
        // the remove icon and reportVisibility the liao icon.
        mViewModel.titleBarVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                submitText!!.setVisibility(visibility!!)
            })
        mViewModel.collectVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                cardText!!.setVisibility(visibility!!)
            })
        mViewModel.uncollectVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                titleLayout!!.setVisibility(visibility!!)
            })
        mViewModel.bottomBarVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                tikaIcon!!.setVisibility(visibility!!)
            })
        mViewModel.submitVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                timeText!!.setVisibility(visibility!!)
            })
        mViewModel.prevVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                removeIcon!!.setVisibility(visibility!!)
            })
        mViewModel.reportVisibility.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { visibility: kotlin.Int? ->
                liaoIcon!!.setVisibility(visibility!!)
            })
        // A null or non-zero state shows the collected icon; only 0 shows the not-collected one.
        mViewModel.collectedState.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { state: kotlin.Int? ->
                collectIcon!!.setImageResource(
                    if (state == null || state.toInt() != 0)
                        R.drawable.nqbank_answer_collect_daynight
                    else
                        R.drawable.nqbank_answer_not_collect_daynight)
            })
        // true shows the removed icon and false the not-removed one; null throws.
        mViewModel.removeState.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Boolean?> { state: kotlin.Boolean? ->
                removeIcon!!.setImageResource(
                    if (state!!) R.drawable.nqbank_answer_remove_daynight else R.drawable.nqbank_answer_not_remove_daynight
                )
            })
        // The first emission builds the adapter around that list and then restores the page. A
        // positive jumpTitleId jumps to that title, -9 returns to jumpPosition, and any other
        // value stays on page 0. Later emissions only notify the existing adapter, which keeps the
        // list object it was built with.
        mViewModel.titlesLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.collections.ArrayList<com.evdanix.qbank.bean.answer.TitleEntity>?> { titles: kotlin.collections.ArrayList<com.evdanix.qbank.bean.answer.TitleEntity>? ->
                if (adapter == null) {
                    adapter = QbankAnswerAdapter(titles!!, getSupportFragmentManager())
                    viewPager!!.setAdapter(adapter)
                    if (mViewModel.jumpTitleId > 0) {
                        jumpToTitleId(mViewModel.jumpTitleId)
                    } else if (mViewModel.jumpTitleId == -9L) {
                        jumpToPosition(mViewModel.jumpPosition)
                    }
                } else {
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                    // fragment, not only changed ones.
                    adapter!!.notifyDataSetChanged()
                }
            })
        // Each paper update resets the label from useTime, restarts timing from the ViewModel's
        // paper, mode and state, and refreshes buttons and guide for the visible page. mTitles
        // must not be empty here, or the index throws.
        mViewModel.paperLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<com.evdanix.qbank.bean.answer.PaperEntity?> { paperEntity: com.evdanix.qbank.bean.answer.PaperEntity? ->
                timeText!!.setText(
                    com.evdanix.qbank.utils.TimeFormatter.format(
                        paperEntity?.useTime, false
                    )
                )
                com.evdanix.qbank.utils.PaperTimer.getInstance().updateTiming(
                    mViewModel.paper,
                    mViewModel.answerMode,
                    mViewModel.paperState
                )
                mViewModel.updateTitleButtons(mViewModel.mTitles[viewPager!!.getCurrentItem()])
                mViewModel.showGuide(mViewModel.mTitles[viewPager!!.getCurrentItem()])
            })
        // Handles a changed paper; isCanLoadMore is cleared first, so the onPause caused by
        // closing skips its background submit. Status 2, source 4, or source 9 at or before
        // examGameEndTime just close. Anything else launches the screen for the new status and
        // then closes this one.
        mViewModel.paperChangeLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<com.evdanix.qbank.bean.answer.PaperEntity?> { paperEntity: com.evdanix.qbank.bean.answer.PaperEntity? ->
                mViewModel.isCanLoadMore = false
                if (paperEntity != null && paperEntity.status == 2) {
                    closePage()
                    return@Observer
                } else if ((mViewModel.paperSource == 9 && com.evdanix.qbank.utils.TimeFormatter.now() <= mViewModel.examGameEndTime) || mViewModel.paperSource == 4) {
                    closePage()
                    return@Observer
                } else {
                    // The launch carries the paper's status, user paper id and name plus the
                    // ViewModel's exam, class and topic fields; paperEntity must be non-null on
                    // this branch.
                    com.evdanix.qbank.api.QbankLauncher(
                        mContext,
                        mViewModel.paperSource,
                        paperEntity!!.status
                    )
                        .setUserPaperNumber(paperEntity.userPaperId)
                        .setExamId(mViewModel.examId)
                        .setMockType(mViewModel.mockType)
                        .setClassId(mViewModel.classId)
                        .setClassInfo(mViewModel.classInfo)
                        .setClassifyId(mViewModel.classifyId)
                        .setExamGameEndTime(mViewModel.examGameEndTime)
                        .setTxjxInfo(mViewModel.txjxInfo)
                        .setPaperName(paperEntity.name)
                        .setWorkClass(mViewModel.workClass)
                        .setTopicId(mViewModel.topicId)
                        .launch()
                    closePage()
                }
            })
        // A positive value shows the guide for that value, and posting -1 afterwards stops a
        // re-delivered last value from opening it again. Values of 0 or less are ignored; null
        // throws.
        mViewModel.guideLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { integer: kotlin.Int? ->
                if (integer!! > 0) {
                    mViewModel.isGuideShown = true
                    guideView!!.setViewModel(integer)
                    guideView!!.setVisibility(View.VISIBLE)
                    mViewModel.guideLiveData.postValue(-1)
                }
            })
        // A new user paper id reopens this screen with status 100.
        mViewModel.userPaperIdLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.String?> { userPaperId: kotlin.String? ->
                com.evdanix.qbank.api.QbankLauncher(
                    this,
                    mViewModel.paperSource,
                    100
                )
                    .setPaperId(mViewModel.qbankId)
                    .setUserPaperNumber(userPaperId)
                    .setJumpTitleId(mViewModel.jumpTitleId)
                    .setExamId(mViewModel.examId)
                    .setMockType(mViewModel.mockType)
                    .setClassId(mViewModel.classId)
                    .setClassInfo(mViewModel.classInfo)
                    .setTxjxInfo(mViewModel.txjxInfo)
                    .setClassifyId(mViewModel.classifyId)
                    .setExamGameEndTime(mViewModel.examGameEndTime)
                    .setWorkClass(mViewModel.workClass)
                    .launch()
                // Finishes this instance right after launching the new one.
                closePage()
            })
        // Each positive code opens one dialog and is then reset to -1, so a re-delivered value
        // does not reopen it. A code of 0 or less is ignored.
        mViewModel.answerStatusLiveData.observe(
            lifecycleOwner,
            androidx.lifecycle.Observer<kotlin.Int?> { status: kotlin.Int? ->
                if (status!! > 0) {
                    // Statuses 1 and 2 differ only in their message: onConfirm submits with 3 and
                    // onCancel does nothing.
                    if (status == 1) {
                        QbankDialog(this)
                            .setMessage("您尚未作答，是否交卷？")
                            .setStyle(2)
                            .setFirstText("交卷")
                            .setCancelable(false)
                            .setSecondText("继续做题")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {}
                                override fun onConfirm() {
                                    mViewModel.submitAnswers(3)
                                }
                            })
                            .show()
                    } else if (status == 2) {
                        QbankDialog(this)
                            .setMessage("您还有试题尚未完成，是否交卷？")
                            .setStyle(2)
                            .setFirstText("交卷")
                            .setCancelable(false)
                            .setSecondText("继续做题")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {}
                                override fun onConfirm() {
                                    mViewModel.submitAnswers(3)
                                }
                            })
                            .show()
                    } else if (status == 3) {
                        // The roles are swapped here: onCancel submits with 3 and onConfirm does
                        // nothing.
                        QbankDialog(this)
                            .setMessage("是否继续交卷？")
                            .setStyle(2)
                            .setFirstText("检查")
                            .setCancelable(false)
                            .setSecondText("交卷")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onConfirm() {}
                            })
                            .show()
                    } else if (status == 4) {
                        // For status 4, onCancel retries with submitAnswers(2) and onConfirm
                        // closes the page; status 5 below has the same shape but retries with 3.
                        QbankDialog(this)
                            .setMessage("当前无网络,如您退出,做题记录将不被保存,请谅解!")
                            .setStyle(2)
                            .setFirstText("放弃练习")
                            .setCancelable(false)
                            .setSecondText("再次提交")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {
                                    mViewModel.submitAnswers(2)
                                }

                                override fun onConfirm() {
                                    closePage()
                                }
                            })
                            .show()
                    } else if (status == 5) {
                        QbankDialog(this)
                            .setMessage("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setStyle(2)
                            .setFirstText("放弃练习")
                            .setCancelable(false)
                            .setSecondText("再次提交")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onConfirm() {
                                    closePage()
                                }
                            })
                            .show()
                    } else if (status == 6) {
                        // Style 0 with one button and not cancelable, so the only way out is
                        // submitting with 3; the timer's finish listener posts this code.
                        QbankDialog(this)
                            .setMessage("考试时间已到,请交卷!")
                            .setStyle(0)
                            .setSingleText("交卷")
                            .setCancelable(false)
                            .setSingleListener(object : QbankDialog.DialogSingleListener {
                                override fun onConfirm() {
                                    mViewModel.submitAnswers(3)
                                }
                            })
                            .show()
                    } else if (status == 7) {
                        // Cancelable, and only onCancel acts: it removes the title at the page
                        // current when the dialog is answered.
                        QbankDialog(this)
                            .setMessage("学会了?是否移除出错题集")
                            .setStyle(2)
                            .setFirstText("取消")
                            .setCancelable(true)
                            .setSecondText("确认")
                            .setListener(object : QbankDialog.ConfirmListener {
                                override fun onCancel() {
                                    mViewModel.removeTitle(viewPager!!.getCurrentItem())
                                }

                                override fun onConfirm() {}
                            })
                            .show()
                    } else if (status == 8) {
                        // One non-cancelable button whose only action closes the page.
                        QbankDialog(this).setMessage("试卷重复提交!")
                            .setStyle(0)
                            .setSingleText("确定")
                            .setCancelable(false)
                            .setSingleListener(object : QbankDialog.DialogSingleListener {
                                override fun onConfirm() {
                                    closePage()
                                }
                            })
                            .show()
                    } else if (status == 9) {
                        // Statuses 9 to 11 show a CallbackDialog and act when it is dismissed: 9
                        // refetches the paper, 10 submits with 2 and 11 submits with 3.
                        CallbackDialog(this).setDismissListener(object : CallbackDialog.DismissListener {
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.fetchPaper()
                            }
                        }).show()
                    } else if (status == 10) {
                        CallbackDialog(this).setDismissListener(object : CallbackDialog.DismissListener {
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.submitAnswers(2)
                            }
                        }).show()
                    } else if (status == 11) {
                        CallbackDialog(this).setDismissListener(object : CallbackDialog.DismissListener {
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.submitAnswers(3)
                            }
                        }).show()
                    }
                    // Runs for every positive code, including any that no branch above handles.
                    mViewModel.answerStatusLiveData.postValue(-1)
                }
            })
    }

    /**
     * Registering here lets sticky QbankVideoTimerEvents reach receiptTime each time the screen
     * returns. The isRegistered check matters because EventBus throws on a second register of the
     * same subscriber.
     */
    override fun onResume() {
        super.onResume()
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        // Timing restarts from the current paper, mode and state on every resume.
        com.evdanix.qbank.utils.PaperTimer.getInstance().updateTiming(
            mViewModel.paper,
            mViewModel.answerMode,
            mViewModel.paperState
        )
    }

    /**
     * Mirrors onResume: unregisters and stops the timer first.
     */
    override fun onPause() {
        super.onPause()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        com.evdanix.qbank.utils.PaperTimer.getInstance().stop()
        // Saves progress in the background with submitAnswers(2, false) only when there are
        // titles, paperState is not 100, answerMode is neither 4 nor 5, and isCanLoadMore is still
        // set.
        if (!mViewModel.mTitles.isNullOrEmpty()
            && mViewModel.paperState != 100
            && ((mViewModel.answerMode != 4) && mViewModel.answerMode != 5)
            && mViewModel.isCanLoadMore
        ) {
            mViewModel.submitAnswers(2, false)
        }
    }

    /**
     * Frees the shared video player when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        com.evdanix.qbank.utils.VideoPlayerManager.getInstance().release()
    }

    /**
     * Back first closes the answer-card overlay, then the guide. With neither open, it submits
     * with 2, or it closes the page when there are no titles, paperState is 100, or the mode is 4
     * or 5. The submit branch does not finish the activity itself.
     */
    override fun onBackPressed() {
        if (mViewModel.isLastTitle) {
            mViewModel.isLastTitle = false
            tikaView?.setVisibility(View.GONE)
        } else if (mViewModel.isGuideShown) {
            mViewModel.isGuideShown = false
            guideView!!.setVisibility(View.GONE)
        } else {
            if (!mViewModel.mTitles.isNullOrEmpty()
                && mViewModel.paperState != 100
                && ((mViewModel.answerMode != 4) && (mViewModel.answerMode != 5))
            ) {
                mViewModel.submitAnswers(2)
            }else {
                closePage()
            }
        }
    }

    /**
     * Single exit used by the dialogs and observers.
     */
    private fun closePage() {
        finish()
    }

    /**
     * Base-class reload hook; it refetches the paper.
     */
    override fun reloadData() {
        mViewModel.fetchPaper()
    }

    /**
     * Setting isLastTitle first makes the next back press close the overlay. In paperState 100 the
     * overlay's submit button is hidden and the card gets isAnalyze value 1; otherwise it gets 0.
     * The item listener is replaced each time the overlay opens.
     */
    private fun showAnswerCard() {
        mViewModel.isLastTitle = true
        var isAnalyze = 0
        if (mViewModel.paperState == 100) {
            tikaSubmitText!!.setVisibility(View.GONE)
            isAnalyze = 1
        }
        answerCardView!!.setAnswerCardTitleType(isAnalyze)
        answerCardView!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCardView!!.setPaperStatus(mViewModel.paperState)
        // A card item click jumps the pager to that title and closes the overlay; a null entity is
        // ignored and the overlay stays open.
        answerCardView!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
                entity: com.evdanix.qbank.bean.answer.TitleEntity?
            ) {
                if (entity != null) {
                    jumpToTitleId(entity.titleId)
                    mViewModel.isLastTitle = false
                    if (tikaView != null) {
                        tikaView!!.setVisibility(View.GONE)
                    }
                }
            }
        })

        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this)
        tikaView?.setVisibility(View.VISIBLE)
    }

    /**
     * Moves the pager to the index the ViewModel finds for the id, then posts an AnswerLeftEvent
     * with the id on RxBus2 300 ms later. The no-argument Handler binds to the calling thread's
     * looper, so this must be called on the main thread.
     */
    fun jumpToTitleId(titleId: kotlin.Long) {
        viewPager!!.setCurrentItem(mViewModel.indexOfTitle(titleId))
        Handler().postDelayed(fun () {
            RxBus2.getInstance().post(AnswerLeftEvent(titleId))
        }, 300)
    }

    /**
     * Moves without smooth-scroll options, so ViewPager's default animation applies.
     */
    fun jumpToPosition(position: kotlin.Int) {
        viewPager!!.setCurrentItem(position)
    }

    /**
     * Advances one page from the current item and returns early if the pager is not bound.
     */
    fun goToNextPage() {
        val nextIndex: kotlin.Int? = viewPager?.getCurrentItem()
        nextIndex ?: return
        if (nextIndex.toInt() <= mViewModel.mTitles.size - 1) {
            viewPager?.setCurrentItem(nextIndex.toInt() + 1)
        }
    }

    /**
     * Pages map one-to-one to the titles list. Most fragments receive only their position; the
     * type page instead gets text from the paper and the entity.
     */
    inner class QbankAnswerAdapter(
        private val titles: ArrayList<TitleEntity>,
        fm: androidx.fragment.app.FragmentManager
    ) :
        androidx.fragment.app.FragmentStatePagerAdapter(fm) {
        override fun getItem(position: kotlin.Int): androidx.fragment.app.Fragment {
            return getFragment(position)
        }

        override fun getCount(): kotlin.Int {
            return titles.size
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all fragments, so
         * each page reflects the current list at its index.
         */
        override fun getItemPosition(obj: kotlin.Any): kotlin.Int {
            return POSITION_NONE
        }

        fun getFragment(position: kotlin.Int): androidx.fragment.app.Fragment {
            val entity: com.evdanix.qbank.bean.answer.TitleEntity = titles[position]
            val fragment: androidx.fragment.app.Fragment
            // Marker ids decide the page kind. -9 builds a QbankTitleTypeFragment from the paper
            // name, typeName and tiJudge, and -8 builds a QbankTitleCardFragment. typeModel 4 or 9
            // gets the material pager fragment, and every other title gets the plain answer
            // fragment.
            if (entity.titleId == -9L) {
                val paperName: kotlin.String? = mViewModel.paper?.name
                fragment = QbankTitleTypeFragment.create(
                    paperName,
                    entity.typeName,
                    entity.tiJudge
                )
            } else if (entity.titleId == -8L) {
                fragment = QbankTitleCardFragment.create()
            } else if (entity.typeModel == 4 ||
                entity.typeModel == 9
            ) {
                fragment =
                    QbankAnswerCaiLiaoVPFragment.newInstance(position)
            } else {
                fragment =
                    QbankAnswerFragment.newInstance(position)
            }
            return fragment
        }
    }

    /**
     * Returns a color resource id as the base activity's theme value.
     */
    override fun getThemeId(): kotlin.Int {
        return R.color.nqbank_daynight_group27
    }

    /**
     * Sticky subscriber on the main thread that adds vo.senconds to the paper's useTime. It then
     * removes the sticky event so the seconds count once, since onResume registers again after
     * every pause. With no paper loaded the seconds are dropped, but the event is still removed.
     */
    @Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun receiptTime(vo: com.evdanix.qbank.bean.QbankVideoTimerEvent) {
        val paperEntity: com.evdanix.qbank.bean.answer.PaperEntity? = mViewModel.paper
        if (paperEntity != null) {
            paperEntity.useTime += vo.senconds
        }
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(vo)
    }

    /**
     * Saves nothing and skips super, so on recreation neither view state nor the adapter's
     * fragments are restored, and the pages are built again from the ViewModel. The annotation
     * silences the missing-super lint check.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: android.os.Bundle) {
    }

}
