/*
 * Shows a paper's titles in a list and runs the submit, exit and paper-switch dialogs from the
 * shared QbankAnswerViewModel, reacting to its LiveData streams instead of calling back into the
 * model for results. mViewModel is assigned in createViewModel and must exist before parseIntent,
 * the click handlers or any observer touches it. initData wires the adapter, registers observers
 * and then calls fetchPaper, so titles, paper changes and answer statuses come back through the
 * observers. The paper timer is refreshed when the paper arrives and on resume, and stopped on
 * pause. Every exit goes through finishPage.
 */
package com.evdanix.qbank.ui.answer

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.adpater.QbankSimpleAnswerAdapter
import com.evdanix.qbank.api.QbankLauncher
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankAnswerViewModel
import com.evdanix.qbank.utils.PaperTimer
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.view.CallbackDialog
import com.evdanix.qbank.view.QbankDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankSimpleAnswerActivity : QbankBaseActivity() {
    /**
     * 数据驱动
     */
    lateinit var mViewModel: QbankAnswerViewModel
    /**
     * 控件
     */
    private var backImage: ImageView? = null
    private var titleRecycler: RecyclerView? = null
    private var submitText: TextView? = null
    /**
     * 数据结构
     */
    private var adapter: QbankSimpleAnswerAdapter? = null

    override fun getLayoutId(): Int = QbankResources.LayoutRes.activity_qbank_simple_answer

    override fun createViewModel(): QbankBaseViewModel{
        // Scoping the model to this activity lets fragments that ask for it with this activity get
        // the same instance.
        mViewModel = ViewModelProviders.of(this).get(QbankAnswerViewModel::class.java)
        return mViewModel
    }

    override fun parseIntent(bundle: Bundle?) {
        // The bundle argument is ignored; the model reads the activity's own intent.
        mViewModel.parseIntent(intent)
    }

    override fun initView(view: View?) {
        backImage = findViewById(QbankResources.IdRes2.qbank_title_iv_finish)
        titleRecycler = findViewById(QbankResources.IdRes2.qbank_answer_rv_title)
        submitText = findViewById(QbankResources.IdRes2.qbank_answer_tv_submit)
    }

    override fun bindListeners() {
        // throttleFirst lets only the first click of each 2-second window through, so taps at 0s,
        // 1s and 2.5s trigger back twice, at 0s and 2.5s.
        RxView.clicks(backImage!!).throttleFirst(2,TimeUnit.SECONDS).subscribe { onBackPressed() }
        // Throttling runs before the isLoaded filter, so a tap dropped while the paper is still
        // loading still opens a 2-second window that swallows the next tap.
        RxView.clicks(submitText!!).throttleFirst(2,TimeUnit.SECONDS).filter { mViewModel.isLoaded }.subscribe { mViewModel.refreshAnswerStatus() }
    }

    override fun initData() {
        // The adapter is attached before observeData so the first titles posted have a target, and
        // observers are registered before fetchPaper starts the load.
        titleRecycler!!.layoutManager = LinearLayoutManager(this)
        adapter = QbankSimpleAnswerAdapter()
        titleRecycler!!.adapter = adapter
        observeData()
        mViewModel.fetchPaper()
    }

    private fun observeData(){
        mViewModel.titlesLiveData.observe(this, Observer<ArrayList<TitleEntity>> {
            adapter?.setNewData(it)
        })
        /**
         * 开启计时器
         */
        mViewModel.paperLiveData.observe(this, Observer<PaperEntity> {
            // The emitted value is ignored; the timer reads the paper, answer mode and state from
            // the model.
            PaperTimer.getInstance().updateTiming(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
        })
        /**
         * 跳转到指定试卷
         */
        mViewModel.paperChangeLiveData.observe(this, Observer<PaperEntity> {
            // Load-more is turned off whatever branch follows.
            mViewModel.isCanLoadMore = false
            // A target paper with status 2 just closes this page without launching anything.
            if (it != null && it.status == 2) {
                finishPage()
                return@Observer
            }
            // && binds tighter than ||, so this closes the page for source 9 only while now is at
            // or before examGameEndTime, and for source 4 at any time; source 9 after the end time
            // falls through to the launch.
            if (mViewModel.paperSource == 9&&
                TimeFormatter.now() <= mViewModel.examGameEndTime
                ||
                mViewModel.paperSource == 4) {
                finishPage()
                return@Observer
            }
            // Opens the target paper with its own status and name plus the context fields copied
            // from the model, then closes this page so it is not left underneath.
            QbankLauncher(mContext, mViewModel.paperSource, it!!.status).setUserPaperNumber(it.userPaperId)
                .setExamId(mViewModel.examId).setMockType(mViewModel.mockType)
                .setClassId(mViewModel.classId).setClassInfo(mViewModel.classInfo)
                .setClassifyId(mViewModel.classifyId)
                .setExamGameEndTime(mViewModel.examGameEndTime)
                .setTxjxInfo(mViewModel.txjxInfo)
                .setPaperName(it.name)
                .setWorkClass(mViewModel.workClass)
                .setTopicId(mViewModel.topicId).launch()
            finishPage()
        })
        /**
         * 跳转到指定试卷记录
         */
        mViewModel.userPaperIdLiveData.observe(this, Observer<String> {
            // Opens the emitted user paper record with the fixed status 100, carrying the title to
            // jump to and the same context fields, then closes this page.
            QbankLauncher(this, mViewModel.paperSource, 100)
                .setPaperId(mViewModel.qbankId).setUserPaperNumber(it)
                .setJumpTitleId(mViewModel.jumpTitleId).setExamId(mViewModel.examId)
                .setMockType(mViewModel.mockType)
                .setClassId(mViewModel.classId).setClassInfo(mViewModel.classInfo)
                .setTxjxInfo(mViewModel.txjxInfo)
                .setClassifyId(mViewModel.classifyId)
                .setExamGameEndTime(mViewModel.examGameEndTime)
                .setWorkClass(mViewModel.workClass).launch()
            finishPage()
        })
        /**
         * 作答情况
         */
        mViewModel.answerStatusLiveData.observe(this, Observer<Int> {
            // Only positive codes open a dialog; any other positive code not listed below just
            // falls through to the reset.
            if (it!! > 0) {
                when (it) {
                    // Each dialog is non-cancelable, so the user must pick a button; both submit
                    // paths here pass 3 to submitAnswers.
                    1 ->//未完成
                        QbankDialog(this)
                            .setMessage("您尚未作答，是否交卷？")
                            .setButtonType(2)
                            .setPositiveText("交卷")
                            .setCancelable(false)
                            .setNegativeText("继续做题")
                            .setConfirmListener(object : QbankDialog.ConfirmListener {
                                override fun onPositiveClick() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onNegativeClick() {}
                            }).show()
                    2 ->//未完成
                        QbankDialog(this)
                            .setMessage("您还有试题尚未完成，是否交卷？")
                            .setButtonType(2)
                            .setPositiveText("交卷")
                            .setCancelable(false)
                            .setNegativeText("继续做题")
                            .setConfirmListener(object : QbankDialog.ConfirmListener {
                                override fun onPositiveClick() {
                                    mViewModel.submitAnswers(3)
                                }

                                override fun onNegativeClick() {}
                            }).show()
                    // Here the buttons are swapped: the positive one only dismisses, the negative
                    // one submits.
                    3 ->//全部已完成
                        QbankDialog(this).setMessage("是否继续交卷？")
                            .setButtonType(2)
                            .setPositiveText("检查")
                            .setCancelable(false)
                            .setNegativeText("交卷")
                            .setConfirmListener(object : QbankDialog.ConfirmListener {
                                override fun onPositiveClick() {}
                                override fun onNegativeClick() {
                                    mViewModel.submitAnswers(3)
                                }
                            }).show()
                    // The positive button abandons the page, the negative one retries submission
                    // with the same argument.
                    5 ->//提交失败
                        QbankDialog(this)
                            .setMessage("世界上最闹心的事情就是准备提交报告了，网络却断了。")
                            .setButtonType(2)
                            .setPositiveText("放弃练习")
                            .setCancelable(false)
                            .setNegativeText("再次提交")
                            .setConfirmListener(object : QbankDialog.ConfirmListener {
                                override fun onPositiveClick() {
                                    finishPage()
                                }

                                override fun onNegativeClick() {
                                    mViewModel.submitAnswers(3)
                                }
                            }).show()
                    // The single button closes the page, so no second submission is offered.
                    8 ->//重复提交
                        QbankDialog(this)
                            .setMessage("试卷重复提交!")
                            .setButtonType(0)
                            .setSingleText("确定")
                            .setCancelable(false)
                            .setSingleListener(object : QbankDialog.DialogSingleListener {
                                override fun onSingleClick() {
                                    finishPage()
                                }
                            }).show()
                    11
                        ->CallbackDialog(this).setDismissListener(object : CallbackDialog.DismissListener {
                            override fun onDismiss(dialog: DialogInterface) {
                                mViewModel.submitAnswers(3)
                            }
                        }).show()
                    // Reached from onBackPressed; the negative button leaves without saving, the
                    // positive one keeps the user on the page.
                    12 ->//退出操作
                        QbankDialog(this).setMessage("不保存已录入的答案?")
                            .setButtonType(2)
                            .setPositiveText("取消")
                            .setCancelable(false)
                            .setNegativeText("不保存")
                            .setConfirmListener(object : QbankDialog.ConfirmListener {
                                override fun onPositiveClick() {}
                                override fun onNegativeClick() {
                                    finishPage()
                                }
                            }).show()
                }
                // Resetting to -1 keeps LiveData from replaying the last code, and its dialog,
                // when the observer becomes active again.
                mViewModel.answerStatusLiveData.postValue(-1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the stop in onPause so time spent in the background is not counted.
        PaperTimer.getInstance().updateTiming(mViewModel.paper, mViewModel.answerMode, mViewModel.paperState)
    }

    override fun onPause() {
        super.onPause()
        PaperTimer.getInstance().stop()
    }

    override fun onBackPressed() {
        // With at least one answer the exit goes through the code-12 dialog; postValue delivers it
        // on a later main-thread pass rather than during this call.
        if (mViewModel.countAnswered() > 0) mViewModel.answerStatusLiveData.postValue(12)
        else finishPage()
    }

    private fun finishPage(){
        finish()
    }
}
