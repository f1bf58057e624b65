/*
 * Collects launch parameters for the question-bank screens through chained setters, then launch()
 * picks a target activity from paperState and paperSource and starts it. Each branch puts its own
 * id extras. The intent then goes through fillExtras, which adds source and state, and then
 * through check, which adds source-specific extras and returns null after a toast when a required
 * one is unset. Unset numeric fields hold -1 and unset strings or maps hold null, and check treats
 * those values as missing. launch() may rewrite paperState before fillExtras runs, so the state
 * extra carries the rewritten value.
 */
package com.evdanix.qbank.api

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.ui.answer.QbankSimpleAnswerActivity
import com.evdanix.qbank.ui.answer.QbankTypeIntroductionActivity
import com.evdanix.qbank.ui.answer.QbankYaTiSeleteActivity
import com.evdanix.qbank.ui.report.QbankAIReportActivity
import com.evdanix.qbank.ui.report.QbankExamReportActivity
import com.evdanix.qbank.ui.report.QbankModelTestActivity
import com.evdanix.qbank.ui.report.QbankNoAIReportActivity
import com.evdanix.qbank.ui.report.QbankPractiseReportActivity
import java.io.Serializable

/**
 * paperState is mutable because launch() can force it to -1, and a reused launcher keeps that
 * rewritten state for later launches.
 */
class QbankLauncher(
    private val context: Context,
    private val paperSource: Int,
    private var paperState: Int
) {
    private var mPaperId: String? = null
    private var mUserPaperNumber: String? = null
    /**
     * Once this is no longer -1, it is added for every source.
     */
    private var jumpTitleId: Long = -1
    private var mExamId: Long = -1
    private var mMockType: Int = -1
    private var mClassId: Int = -1
    /**
     * The maps are cast to Serializable when put; HashMap implements it, so the cast succeeds for
     * any non-null value.
     */
    private var mClassInfo: HashMap<*, *>? = null
    private var mTxjxInfo: HashMap<*, *>? = null
    private var mClassifyId: String? = null
    /**
     * This is required only for paperSource 9, and -1 aborts that launch.
     */
    private var mExamGameEntTime: Long = -1
    /**
     * Any value other than -1 sends the report branch to the answer screen. The value 2 also adds
     * the wrong-analysis flag.
     */
    private var mReportType: Int = -1
    private var mPointId: Long = -1
    /**
     * This is read only for sources -100 and -101: -1 aborts, and 18 also requires mClassInfo.
     */
    private var mListType: Int = -1
    /**
     * The extra is put only when this is true, so a false value reaches the screen as an absent
     * extra.
     */
    private var syncData: Boolean = false
    private var mPaperName: String? = null
    /**
     * This is put on every intent that passes check, including the -1 default.
     */
    private var workClass: Int = -1
    /**
     * This is required only for source 4.
     */
    private var mTopicId: Int = -1



    /**
     * The setters return this so calls can chain before launch(). None of them validates its
     * argument; validation waits until check().
     */
    fun setPaperId(paperId: String?): QbankLauncher {
        mPaperId = paperId
        return this
    }

    /**
     * 设置userPaperNumber
     */
    fun setUserPaperNumber(userPaperNumber: String?): QbankLauncher {
        mUserPaperNumber = userPaperNumber
        return this
    }

    /**
     * 设置跳转题目id
     */
    fun setJumpTitleId(jumpTitleId: Long): QbankLauncher {
        this.jumpTitleId = jumpTitleId
        return this
    }

    /**
     * 设置模考大赛id
     */
    fun setExamId(examId: Long): QbankLauncher {
        this.mExamId = examId
        return this
    }

    /**
     * 设置模考大赛的考试类型
     */
    fun setMockType(mockType: Int): QbankLauncher {
        this.mMockType = mockType
        return this
    }

    /**
     * 设置模考大赛的classifyId
     */
    fun setClassifyId(classifyId: String?): QbankLauncher {
        mClassifyId = classifyId
        return this
    }

    /**
     * 设置classAnswer的classId
     */
    fun setClassId(classId: Int): QbankLauncher {
        mClassId = classId
        return this
    }

    /**
     * 设置classInfo
     */
    fun setClassInfo(classInfo: HashMap<*, *>?): QbankLauncher {
        mClassInfo = classInfo
        return this
    }

    /**
     * 设置题型集训的info
     */
    fun setTxjxInfo(txjx: HashMap<*, *>?): QbankLauncher {
        mTxjxInfo = txjx
        return this
    }

    /**
     * 设置结束时间
     */
    fun setExamGameEndTime(gameEndTime: Long): QbankLauncher {
        mExamGameEntTime = gameEndTime
        return this
    }


    /**
     * 设置报告类型
     */
    fun setReportType(reportType: Int): QbankLauncher {
        mReportType = reportType
        return this
    }

    /**
     * 设置知识点id
     */
    fun setPointId(pointId: Long): QbankLauncher {
        mPointId = pointId
        return this
    }

    /**
     * 本地错题的类型
     */
    fun setListType(listType: Int): QbankLauncher {
        mListType = listType
        return this
    }

    /**
     * 设置试卷名称
     */
    fun setPaperName(paperName: String?): QbankLauncher {
        mPaperName = paperName
        return this
    }

    /**
     * 是否同步做题记录
     */
    fun setSyncData(syncData: Boolean): QbankLauncher {
        this.syncData = syncData
        return this
    }

    /**
     * 设置workClass
     */
    fun setWorkClass(workClass: Int): QbankLauncher {
        this.workClass = workClass
        return this
    }

    /**
     * 设置topicId
     */
    fun setTopicId(topicId: Int): QbankLauncher {
        this.mTopicId = topicId
        return this
    }


    /**
     * 启动题库页面
     */
    fun launch() {
        //收藏错题，或userPaperNumber为空时，按未做试题处理
        if (paperSource == -100 || paperSource == -101
            || TextUtils.isEmpty(mUserPaperNumber)
        ) {
            // Example: source 2 with state 100 but an empty user paper number opens the answer
            // screen instead of a report, and QBANK_PAPER_STATE is sent as -1.
            paperState = -1
        }

        // State -1 opens a paper by mPaperId. State 100 opens a report or review by user paper
        // number. Any other state reopens the answer screen with the user paper number.
        when (paperState) {
            -1 -> {
                //模拟考和在线考试，需要先显示一个试卷介绍界面
                val answerIntent =
                    if (paperSource == 9 || paperSource == 3 || paperSource == 5) {
                        // Sources 9, 3 and 5 show an introduction screen first, source 16 shows a
                        // selection screen, and every other source goes straight to answering.
                        Intent(context, QbankTypeIntroductionActivity::class.java)
                    } else if (paperSource == 16){
                        Intent(context, QbankYaTiSeleteActivity::class.java)
                    }else {
                        Intent(context, QbankAnswerActivity::class.java)
                    }
                // Only this branch identifies the paper by mPaperId; the other two use
                // mUserPaperNumber.
                answerIntent.putExtra("QBANK_ID", mPaperId)
                answerIntent.putExtra("QBANK_PAPER_NAME", mPaperName)
                // A null here means a required extra was missing. The toast has already been
                // shown, and no activity starts.
                fillExtras(answerIntent)?.apply {
                    // This flag lets startActivity work when context is not an Activity, which
                    // Android otherwise rejects.
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
            100 -> {
                val reportIntent =
                    if (mReportType != -1) {
                        // Setting any report type reopens the paper in the answer screen instead
                        // of a report activity, whatever the source.
                        Intent(context, QbankAnswerActivity::class.java)
                    } else {
                        when (paperSource) {
                            1 ->
                                //家长作业
                                Intent(context, QbankNoAIReportActivity::class.java)

                            // Source 24 gets the practise report here, but in the resume branch it
                            // gets the simple answer screen.
                            2, 4, 8, 10, 12, 19, 20, 21, 22, 24 ->
                                Intent(context, QbankPractiseReportActivity::class.java)

                            3, 5, 16 ->
                                Intent(context, QbankExamReportActivity::class.java)

                            9 ->
                                Intent(context, QbankModelTestActivity::class.java)

                            18 ->
                                //AI家庭作业
                                Intent(context, QbankAIReportActivity::class.java)
                            else ->
                                Intent(context, QbankPractiseReportActivity::class.java)
                        }
                    }

                reportIntent.putExtra("QBANK_USERPAPERNUMBER", mUserPaperNumber)
                // Both keys carry the user paper number, so the report and answer screens also
                // find it under QBANK_ID.
                reportIntent.putExtra("QBANK_ID", mUserPaperNumber)
                // Only type 2 adds the analysis flag; other report types open the plain answer
                // screen.
                if (mReportType == 2) {
                    //答案分析
                    reportIntent.putExtra("QBANK_WRONG_ANALYSIS", true)
                }
                fillExtras(reportIntent)?.apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
            else -> {
                val answerIntent =
                    if (paperSource == 24) {
                        Intent(context, QbankSimpleAnswerActivity::class.java)
                    } else {
                        Intent(context, QbankAnswerActivity::class.java)
                    }
                answerIntent.putExtra("QBANK_ID", mUserPaperNumber)
                fillExtras(answerIntent)?.apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }

            }
        }

    }

    /**
     * This runs after launch() may have reset paperState, so the state extra matches the branch
     * taken. It returns the same intent, or null when check rejects it.
     */
    private fun fillExtras(intent: Intent): Intent? {
        intent.putExtra("QBANK_PAPER_SOURCE", paperSource)
        intent.putExtra("QBANK_PAPER_STATE", paperState)
        return check(intent)
    }

    private fun check(intent: Intent): Intent? {
        if (jumpTitleId != -1L) {
            intent.putExtra("QBANK_JUMP_TITLE_ID", jumpTitleId)
        }
        // Sources not listed here, such as 2, 3 or 24, skip validation and receive only the jump
        // id and the work class.
        when (paperSource) {
            //模拟大赛 以及 每日一练和定制化需要传递examId
            9, 4, 19, 22 -> {
                //模考大赛 需要传递结束时间、考试类型、classifyId
                if (paperSource == 9) {
                    // The checks run in order: end time, mock type, classify id, then exam id.
                    // Only the first missing value gets a toast.
                    if (mExamGameEntTime == -1L) {
                        Toast.makeText(context, "模考大赛,examGameEndTime不能为空", Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_EXAM_GAME_ENDTIME", mExamGameEntTime)

                    if (mMockType == -1) {
                        Toast.makeText(context, "模考大赛,mockType不能为空", Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("qbank_mock_type", mMockType)

                    if (TextUtils.isEmpty(mClassifyId)) {
                        Toast.makeText(context, "模考大赛,classifyId不能为空", Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_CLASSIFY_ID", mClassifyId)
                }
                //每日一练
                else if (paperSource == 4) {
                    // Example: source 4 with topicId 5 and examId -1 puts the topic id, then
                    // aborts at the exam id check, and the intent is discarded.
                    if (mTopicId == -1) {
                        Toast.makeText(context, "每日一练,topicId不能为空", Toast.LENGTH_SHORT).show()
                        return null
                    }
                    intent.putExtra("QBANK_TOPIC_ID", mTopicId)
                }

                //考试id
                if (mExamId == -1L) {
                    Toast.makeText(context, "模考大赛/每日一练/定制化练习,examId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_EXAM_ID", mExamId)
            }
            //家长作业 需要传递classId
            1 -> {
                // The test is > -1, so 0 is accepted but any negative class id aborts.
                if (mClassId > -1) {
                    intent.putExtra("QBANK_CLASS_ID", mClassId)
                } else {
                    Toast.makeText(context, "家庭作业,classId不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
            }

            //AI班级
            18 -> {
                if (mClassInfo != null) {
                    intent.putExtra("QBANK_CLASS_INFO", mClassInfo as Serializable)
                } else {
                    Toast.makeText(context, "AI家庭作业,classInfo不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
            }
            //题型集训
            20 -> {
                if (mTxjxInfo != null) {
                    intent.putExtra("QBANK_TXJX_INFO", mTxjxInfo as Serializable)
                } else {
                    Toast.makeText(context, "题型集训,txjxMap不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
            }

            -101, -100 -> {
                // The point id and sync flag are optional for sources -100 and -101 and are added
                // only when set.
                if (mPointId != -1L) {
                    intent.putExtra("QBANK_POINT_ID", mPointId)
                }

                if (syncData) {
                    intent.putExtra("QBANK_SYNC_DATA", syncData)
                }

                // List type 18 needs class info on top of the type itself. An 18 without class
                // info aborts before the type check is reached.
                if (mListType == 18) {
                    if (mClassInfo != null) {
                        intent.putExtra("QBANK_CLASS_INFO", mClassInfo as Serializable)
                    } else {
                        Toast.makeText(context, "AI收藏错题,classInfo不能为空", Toast.LENGTH_SHORT).show()
                        return null
                    }
                }

                if (mListType == -1) {
                    Toast.makeText(context, "收藏错题,type不能为空", Toast.LENGTH_SHORT).show()
                    return null
                }
                intent.putExtra("QBANK_LIST_POINT", mListType)
            }
        }

        // This line is reached only when no check failed; the work class is put even when it is
        // still -1.
        intent.putExtra("QBANK_WORK_CLASS", workClass)
        return intent
    }
}
