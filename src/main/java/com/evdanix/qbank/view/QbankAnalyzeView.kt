/*
 * A reusable panel that shows the answer analysis for one question. setData stores the question
 * entity and the paper flags, then picks a layout by typeModel. Each layout method first calls
 * resetViewVisibility and then turns on its own answer views. updateViewVisibility then sets up
 * the voice, video, analysis-text and knowledge-point sections that every type shares. The click
 * listeners are bound once in initView and read titleEntity and fragmentManager only when a click
 * happens, so setData must run first and the caller must assign fragmentManager. Voice playback
 * goes through the shared VideoPlayerManager singleton, whose callbacks drive the spinner, the
 * frame animation and the time text.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.adpater.QbankAnalyzePointAdapter
import com.evdanix.qbank.adpater.QbankXctkAnswerAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.QbankVideoActivity
import com.evdanix.qbank.utils.TimeFormatter
import com.evdanix.qbank.utils.VideoPlayerManager
import com.evdanix.qbank.view.richtext.QbankRichTextView
import com.google.android.flexbox.FlexboxLayoutManager

class QbankAnalyzeView : FrameLayout {
    /**
     * All three constructors end in initView, so the layout is inflated and the listeners are
     * bound the same way whether the view is built in code or from XML.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    lateinit var tv_video_text: QbankSizeChangeTextView
    lateinit var iv_video_pic: ImageView
    lateinit var tv_answer_analyze_text: QbankSizeChangeTextView
    lateinit var tv_answer_analyze_content: QbankRichTextView
    lateinit var ll_point: LinearLayout
    lateinit var rcv_point: RecyclerView
    lateinit var analyzePointAdapter: QbankAnalyzePointAdapter
    /**
     * One dialog instance is created in initView and reused for every knowledge-point tap; only
     * its arguments change between showings.
     */
    lateinit var qbankPointInfoDialog: QbankPointInfoDialog//知识点信息弹窗
    /**
     * Never assigned in this class; the host must set it before a knowledge point is tapped, or
     * the item click listener throws on the uninitialized property.
     */
    lateinit var fragmentManager: FragmentManager
    lateinit var ll_bm_layout: LinearLayout
    lateinit var tv_bm_jx_text: QbankSizeChangeTextView
    lateinit var tv_bm_answer: QbankSizeChangeTextView
    lateinit var mContext: Context
    /**
     * Assigned only by setData. The voice toggle, the video click and stopVoicePlayback all read
     * it, so none of them may run before the first setData.
     */
    lateinit var titleEntity: TitleEntity
    lateinit var tv_ckjx_text: QbankSizeChangeTextView
    lateinit var rc_xctk: RecyclerView
    lateinit var qbankXctkAnswerAdapter: QbankXctkAnswerAdapter
    lateinit var ll_danx_duox_answer: LinearLayout
    lateinit var tv_answer: QbankSizeChangeTextView
    lateinit var v_answer_lin: View
    lateinit var tv_my_answer_text: QbankSizeChangeTextView
    lateinit var tv_my_answer: QbankSizeChangeTextView
    lateinit var anserinfo_danxuan: QbankAnswerInfoView
    lateinit var rl_zwpj: RelativeLayout
    lateinit var iv_zzpf_state: ImageView
    lateinit var anserinfo_zizhupanfen: QbankAnswerInfoView
    lateinit var tv_grade: QbankSizeChangeTextView
    lateinit var tv_zwpj_text: QbankSizeChangeTextView
    lateinit var tv_panduan_reason: QbankRichTextView
    lateinit var tv_voice_text: TextView
    lateinit var iv_voice_end_view: ImageView
    lateinit var iv_voice_anim: ImageView
    lateinit var rl_voice: RelativeLayout
    lateinit var analyzeVoiceAnim: AnimationDrawable
    lateinit var tv_analyze_voice_time: TextView
    lateinit var iv_voice_analyze_loading: ImageView
    lateinit var operatingAnim: Animation
    lateinit var lin: LinearInterpolator
    /**
     * These three stay -1 until setData copies the caller's values. The layout methods compare
     * them with 100, 6, 1, 3 and 24 to decide which rows appear.
     */
    var paperState = -1
    var paperModle = -1
    var paperSource = -1

    companion object {
        /**
         * Bundle keys under which buildPointArguments stores the joined hierarchy string and the
         * frequency.
         */
        private const val KEY_POINT = "key_point"
        private const val KEY_PONIT_FREQUENCY = "key_ponitFrequency"
    }

    private fun initView(context: Context) {
        mContext = context
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(QbankResources.LayoutRes.nqbank_analyze_view, this, true)

        ll_point = findViewById(QbankResources.IdRes2.ll_point)
        rcv_point = findViewById(QbankResources.IdRes2.rcv_point)
        //知识点瀑布流布局
        val pointManager = FlexboxLayoutManager(context)
        // The flex settings are set with raw numbers rather than named constants; keep them in
        // step with the flexbox library if they are changed.
        pointManager.flexWrap = 1
        pointManager.flexDirection = 0
        pointManager.alignItems = 4
        pointManager.justifyContent = 0
        rcv_point.layoutManager = pointManager
        analyzePointAdapter = QbankAnalyzePointAdapter(context)
        rcv_point.adapter = analyzePointAdapter
        //知识点弹出对话框
        qbankPointInfoDialog = QbankPointInfoDialog()

        tv_ckjx_text = findViewById(QbankResources.IdRes2.tv_ckjx_text)

        rc_xctk = findViewById(QbankResources.IdRes2.rc_xctk)
        //创建默认的线性LayoutManager
        rc_xctk.layoutManager = LinearLayoutManager(context)
        qbankXctkAnswerAdapter = QbankXctkAnswerAdapter()
        rc_xctk.adapter = qbankXctkAnswerAdapter
        ll_danx_duox_answer = findViewById(QbankResources.IdRes2.ll_danx_duox_answer)
        tv_answer = findViewById(QbankResources.IdRes2.tv_answer)
        v_answer_lin = findViewById(QbankResources.IdRes2.v_answer_lin)
        tv_my_answer_text = findViewById(QbankResources.IdRes2.tv_my_answer_text)
        tv_my_answer = findViewById(QbankResources.IdRes2.tv_my_answer)
        anserinfo_danxuan = findViewById(QbankResources.IdRes2.anserinfo_danxuan)
        rl_zwpj = findViewById(QbankResources.IdRes2.rl_zwpj)
        iv_zzpf_state = findViewById(QbankResources.IdRes2.iv_zzpf_state)
        anserinfo_zizhupanfen = findViewById(QbankResources.IdRes2.anserinfo_zizhupanfen)
        tv_grade = findViewById(QbankResources.IdRes2.tv_grade)
        tv_zwpj_text = findViewById(QbankResources.IdRes2.tv_zwpj_text)
        tv_panduan_reason = findViewById(QbankResources.IdRes2.tv_panduan_reason)
        tv_voice_text = findViewById(QbankResources.IdRes2.tv_voice_text)
        rl_voice = findViewById(QbankResources.IdRes2.rl_voice)
        iv_voice_end_view = findViewById(QbankResources.IdRes2.iv_voice_end_view)
        iv_voice_anim = findViewById(QbankResources.IdRes2.iv_voice_anim)
        // The background of iv_voice_anim must be an AnimationDrawable, or this cast throws. Frame
        // index 2 is the idle frame, and the release, error and stop paths and
        // updateViewVisibility all restore it.
        analyzeVoiceAnim = iv_voice_anim.background as AnimationDrawable
        analyzeVoiceAnim.selectDrawable(2)
        tv_analyze_voice_time = findViewById(QbankResources.IdRes2.tv_analyze_voice_time)
        iv_voice_analyze_loading = findViewById(QbankResources.IdRes2.iv_voice_analyze_loading)
        // A rotation animation with a linear interpolator, so the loading spinner turns at a
        // constant speed.
        operatingAnim = AnimationUtils.loadAnimation(context, QbankResources.AnimRes.nqbank_rotate_anim)
        lin = LinearInterpolator()
        operatingAnim.interpolator = lin
        tv_video_text = findViewById(QbankResources.IdRes2.tv_video_text)
        iv_video_pic = findViewById(QbankResources.IdRes2.iv_video_pic)
        tv_answer_analyze_text = findViewById(QbankResources.IdRes2.tv_answer_analyze_text)
        tv_answer_analyze_content = findViewById(QbankResources.IdRes2.tv_answer_analyze_content)

        ll_bm_layout = findViewById(QbankResources.IdRes2.ll_bm_layout)
        tv_bm_jx_text = findViewById(QbankResources.IdRes2.tv_bm_jx_text)
        tv_bm_answer = findViewById(QbankResources.IdRes2.tv_bm_answer)


        // Must come after every findViewById and adapter assignment, because bindListeners
        // immediately uses rl_voice, analyzePointAdapter and iv_video_pic.
        bindListeners()
    }

    /**
     * Hides every type-specific answer view so nothing from a previously bound question survives
     * when the view is reused. The shared sections are left alone because updateViewVisibility
     * sets them. For type 4 this is the whole layout step.
     */
    fun resetViewVisibility() {
        tv_ckjx_text.visibility = View.GONE
        rc_xctk.visibility = View.GONE
        tv_answer.visibility = View.GONE
        tv_my_answer.visibility = View.GONE
        anserinfo_danxuan.visibility = View.GONE
        rl_zwpj.visibility = View.GONE
        iv_zzpf_state.visibility = View.GONE
        anserinfo_zizhupanfen.visibility = View.GONE
        tv_panduan_reason.visibility = View.GONE
        ll_danx_duox_answer.visibility = View.GONE
        ll_bm_layout.visibility = View.GONE
    }

    private fun bindListeners() {
        rl_voice.setOnClickListener {
            // Works as a toggle: if the manager is already playing this question's voice URL, the
            // tap stops it; otherwise the tap starts playback with four callbacks.
            if (VideoPlayerManager.getInstance().isPlayingUrl(titleEntity.analyzeVoiceUrl)) {
                stopVoicePlayback()
            } else {
                VideoPlayerManager.getInstance().play(titleEntity.analyzeVoiceUrl, VideoPlayerManager.ProgressListener { _, position ->
                    val totalTime = tv_analyze_voice_time.tag as Long
                    tv_analyze_voice_time.text = TimeFormatter.format(totalTime, position)
                }, VideoPlayerManager.ReadyListener { player, isLoading ->
                    if (isLoading) {
                        // While the player reports loading, the spinner replaces both the animated
                        // icon and the end icon.
                        showVoiceLoadingView()
                    } else {
                        iv_voice_anim.visibility = View.VISIBLE
                        iv_voice_end_view.visibility = View.GONE
                        analyzeVoiceAnim.start()
                        hideVoiceLoadingView()
                        // The duration goes into the tag so the progress callback can read it
                        // later; the player is asserted to be non-null here.
                        tv_analyze_voice_time.tag = player!!.duration
                    }
                }, VideoPlayerManager.ReleaseListener {
                    // hideVoiceLoadingView makes iv_voice_anim visible, so the GONE on the next
                    // line must come after it for the icon to end up hidden.
                    hideVoiceLoadingView()
                    iv_voice_anim.visibility = View.GONE
                    iv_voice_end_view.visibility = View.VISIBLE
                    analyzeVoiceAnim.selectDrawable(2)
                    analyzeVoiceAnim.stop()
                    tv_analyze_voice_time.text = ""
                }, VideoPlayerManager.ErrorListener { player, eio, ee ->
                    hideVoiceLoadingView()
                    iv_voice_anim.visibility = View.GONE
                    iv_voice_end_view.visibility = View.VISIBLE
                    analyzeVoiceAnim.selectDrawable(2)
                    analyzeVoiceAnim.stop()
                    tv_analyze_voice_time.text = ""
                    // The error path restores the same idle state as the release path and also
                    // shows a long toast with a no-network string.
                    Toast.makeText(context, QbankResources.StringRes.qbank_no_network, Toast.LENGTH_LONG).show()
                })
            }

        }
        analyzePointAdapter.setOnItemClickListener { pointEntity ->
            if (fragmentManager.findFragmentByTag("qbank_ponit_info") != null) {
                fragmentManager.beginTransaction().remove(qbankPointInfoDialog).commit()
            }
            // New arguments are built for each tap, so the dialog always describes the point that
            // was just clicked.
            qbankPointInfoDialog.arguments = buildPointArguments(pointEntity)
            qbankPointInfoDialog.show(fragmentManager, "qbank_ponit_info")

        }
        iv_video_pic.setOnClickListener {
            val intent = Intent(context, QbankVideoActivity::class.java)
            // The click can only happen when letvVuId is non-empty, because updateViewVisibility
            // hides iv_video_pic otherwise.
            intent.putExtra("videoId", titleEntity.letvVuId)
            context.startActivity(intent)
        }
    }

    /**
     * Ends the loading state by showing the animated icon again and stopping the spinner's
     * rotation.
     */
    private fun hideVoiceLoadingView() {
        iv_voice_anim.visibility = View.VISIBLE
        iv_voice_analyze_loading.visibility = View.GONE
        iv_voice_analyze_loading.clearAnimation()
    }

    private fun showVoiceLoadingView() {
        iv_voice_anim.visibility = View.GONE
        iv_voice_end_view.visibility = View.GONE
        iv_voice_analyze_loading.visibility = View.VISIBLE
        iv_voice_analyze_loading.startAnimation(operatingAnim)
    }

    /**
     * A scratch list that collectPoints fills; buildPointArguments clears it before every use.
     */
    var point: MutableList<TitleEntity.PointsEntity> = ArrayList()

    //显示层级
    private fun buildPointArguments(entity: TitleEntity.PointsEntity): Bundle {
        // collectPoints adds the tapped entity first and then follows first children, so point[0]
        // is the tapped point and the last item is the deepest. The loop runs backwards and joins
        // names with ">". Example: tapped A, whose first child is B, whose first child is C, gives
        // the list [A,B,C] and the string "C>B>A".
        point.clear()
        collectPoints(entity)
        var hierarchy = StringBuilder()//显示的层级
        var frequence = 0
        var position = point.size - 1
        while (position >= 0) {
            if (position == 0) {
                hierarchy.append(point[position].epName)
            } else {
                hierarchy.append(point[position].epName + ">")
            }
            // The frequency is taken from the last list item, the deepest point; a tapped point
            // with no children gives its own frequence. The list is never empty, because
            // collectPoints always adds the entity itself.
            if (position == point.size - 1){
                frequence =  point[position].frequence
            }

            position--
        }
        val bundle = Bundle()
        bundle.putString(KEY_POINT, hierarchy.toString())
        bundle.putInt(KEY_PONIT_FREQUENCY, frequence)
        return bundle
    }

    /**
     * Always resets the voice icons to the idle state. It stops the shared player only when the
     * player's current URL is this question's voice URL, so playback that belongs to another view
     * keeps going.
     */
    fun stopVoicePlayback() {
        iv_voice_end_view.visibility = View.VISIBLE
        iv_voice_anim.visibility = View.GONE
        analyzeVoiceAnim.selectDrawable(2)
        analyzeVoiceAnim.stop()
        val videoPlayerManager = VideoPlayerManager.getInstance()
        if (videoPlayerManager.isCurrentUrl(titleEntity.analyzeVoiceUrl)) {
            VideoPlayerManager.getInstance().stop()
        }
    }


    /**
     * @param vo            数据
     * @param state         状态
     * @param modle         模式
     * @param paperType     试卷类型
     */
    fun setData(vo: TitleEntity, state: Int, modle: Int, paperType: Int) {
        // The flags are stored before the type dispatch because every layout method reads them.
        this.titleEntity = vo
        this.paperState = state
        this.paperModle = modle
        this.paperSource = paperType
        //题型  1:单选;2:多选;3:填空;4:问答;6:判断题;7:选词填空;8:组合题;9:秒杀题;10:秒杀填空题
        when (this.titleEntity.typeModel) {
            8 -> showMultiAnswerLayout()
            1, 2, 3, 9 -> showChoiceLayout()//判断选择类型
            10 -> showSingleChoiceLayout()
            7 -> showXctkLayout()//选词填空
            6 -> showJudgeLayout()//判断题
            4 -> resetViewVisibility()//问答
        }

        // Runs for every type after the type-specific layout, covering the sections that depend
        // only on the entity's content.
        updateViewVisibility()

    }

    private fun updateViewVisibility() {
        // 配置声音按钮
        if (TextUtils.isEmpty(titleEntity.analyzeVoiceUrl)) {
            tv_voice_text.visibility = View.GONE
            rl_voice.visibility = View.GONE
        } else {
            tv_voice_text.visibility = View.VISIBLE
            rl_voice.visibility = View.VISIBLE
            analyzeVoiceAnim.selectDrawable(2)
        }
        if (TextUtils.isEmpty(titleEntity.letvVuId)) {//视频解析
            tv_video_text.visibility = View.GONE
            iv_video_pic.visibility = View.GONE
        } else {
            tv_video_text.visibility = View.VISIBLE
            iv_video_pic.visibility = View.VISIBLE
        }

        if (titleEntity.analyzeTexts.isNullOrEmpty()) {
            tv_answer_analyze_text.visibility = View.GONE
            tv_answer_analyze_content.visibility = View.GONE
        } else {
            tv_answer_analyze_text.visibility = View.VISIBLE
            tv_answer_analyze_content.visibility = View.VISIBLE
            // Only the first analysis text is shown, even if the list holds more.
            tv_answer_analyze_content.setContent(titleEntity.analyzeTexts[0])
        }

        if (titleEntity.points.isNullOrEmpty()) {
            ll_point.visibility = View.GONE
            rcv_point.visibility = View.GONE
        } else {
            ll_point.visibility = View.VISIBLE
            rcv_point.visibility = View.VISIBLE
            // The adapter receives the full top-level point list. Nested children are read only
            // later, when buildPointArguments runs on a tap.
            analyzePointAdapter.points = titleEntity.points
        }
    }

    /**
     * Recursion follows only the first child at each level and ignores siblings, so the list is a
     * single chain whose length equals its depth.
     */
    private fun collectPoints(point: TitleEntity.PointsEntity) {
        this.point.add(point)
        val ponts = point.childrenPoints
        if (!ponts.isNullOrEmpty()) {
            collectPoints(ponts[0])
        }
    }

    /**
     * Used for type 10. showFillAnswer puts answers[0] in the answer row. If a second element
     * exists, it fills the reason view. Example: answers ["B", "text"] shows "B" as the answer and
     * "text" as the reason.
     */
    private fun showSingleChoiceLayout() {
        resetViewVisibility()
        ll_danx_duox_answer.visibility = View.VISIBLE
        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE
        showFillAnswer()
        titleEntity.answers?.let {
            if (it.size > 1)
                tv_panduan_reason.setContent(it[1])
        }
        updateSelfEvaluation()
    }

    //判断题
    private fun showJudgeLayout() {
        // Used for type 6. There is no personal-answer row; the first answer is shown as rich text
        // in the reason view under the reference-analysis label.
        resetViewVisibility()
        tv_ckjx_text.visibility = View.VISIBLE
        tv_panduan_reason.visibility = View.VISIBLE

        if (!titleEntity.answers.isNullOrEmpty()) {
            tv_panduan_reason.setContent(titleEntity.answers[0])
        }
        updateSelfEvaluation()
    }

    //选词填空
    private fun showXctkLayout() {
        resetViewVisibility()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        // Used for type 7. The whole answers list goes to the adapter, one item per blank.
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        updateSelfEvaluation()
    }
    //自我判分
    private fun updateSelfEvaluation() {
        // The self-evaluation row appears only when paperState is 100 and paperModle is not 6.
        // Otherwise both of its views are hidden.
        if (paperState != 100 || paperModle == 6) {
            rl_zwpj.visibility = View.GONE
            anserinfo_zizhupanfen.visibility = View.GONE
        } else {
            rl_zwpj.visibility = View.VISIBLE
            anserinfo_zizhupanfen.visibility = View.VISIBLE
            anserinfo_zizhupanfen.setData(titleEntity.useTime, titleEntity.errorCount, titleEntity.doCount)
            updateGradeView()
        }
    }

    //组合题
    private fun showMultiAnswerLayout() {
        // Used for type 8. It shares the list adapter with type 7 but shows the timing info in
        // anserinfo_danxuan and skips self-evaluation.
        resetViewVisibility()
        tv_ckjx_text.visibility = View.VISIBLE
        rc_xctk.visibility = View.VISIBLE
        qbankXctkAnswerAdapter.setNewData(titleEntity.answers)
        if (paperState != 100 || paperModle == 6) {
            anserinfo_danxuan.visibility = View.GONE
        } else {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setData(titleEntity.useTime, titleEntity.errorCount, titleEntity.doCount)
        }
    }

    //选择类型
    private fun showChoiceLayout() {
        resetViewVisibility()
        ll_danx_duox_answer.visibility = View.VISIBLE

        tv_answer.visibility = View.VISIBLE
        tv_my_answer.visibility = View.VISIBLE
        // Same rule as updateSelfEvaluation, with one extra case: paperSource 24 also hides the
        // info view.
        if (paperState != 100 || paperModle == 6 || paperSource == 24) {
            anserinfo_danxuan.visibility = View.GONE
        } else {
            anserinfo_danxuan.visibility = View.VISIBLE
            anserinfo_danxuan.setData(titleEntity.useTime, titleEntity.errorCount, titleEntity.doCount)
        }
        // For types 1, 2 and 9 all answers are joined with no separator, for example ["A","C"]
        // becomes "AC". Both answer views get the same text, and the next branch chooses which
        // layout is visible.
        if (titleEntity.typeModel == 1 || titleEntity.typeModel == 2 || titleEntity.typeModel == 9) {
            titleEntity.answers?.let {
                var answerContent: StringBuilder = StringBuilder()
                for (answer in it) {
                    answerContent.append(answer)
                }
                tv_answer.text = answerContent.toString()
                tv_bm_answer.text = answerContent.toString()
            }
            // && binds tighter than ||, so this reads (paperModle == 1 && paperState != 100) ||
            // paperModle == 6. Example: modle 1 with state 100 is false and shows the
            // personal-answer row; modle 6 always shows ll_bm_layout.
            if (paperModle == 1 && paperState != 100 || paperModle == 6) {
                ll_danx_duox_answer.visibility = View.GONE
                ll_bm_layout.visibility = View.VISIBLE
            } else {
                ll_danx_duox_answer.visibility = View.VISIBLE
                ll_bm_layout.visibility = View.GONE
                if (titleEntity.userAnswers.isNullOrEmpty()) {
                    // An absent or empty userAnswers list counts as unanswered and gets the
                    // placeholder text in the group19 color.
                    tv_my_answer.text = "未作答"
                    tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                } else {
                    if (titleEntity.typeModel == 9) {
                        // For type 9 the list can be non-empty yet hold an empty first answer,
                        // which is also treated as unanswered.
                        if (TextUtils.isEmpty(titleEntity.userAnswers[0])) {
                            tv_my_answer.text = "未作答"
                            tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                        } else {
                            updateUserAnswerColor()
                        }
                    } else {
                        updateUserAnswerColor()
                    }
                }
            }
        } else if (titleEntity.typeModel == 3) {//填空
            // Type 3 gets both its answer text and its row visibility from showFillAnswer.
            showFillAnswer()
        }
    }

    /**
     * Joins all user answers without separators. For type 9 the color comes from comparing the
     * first user answer with answers[0], which must exist. Other types take the color from status,
     * where 1 gives group13 and anything else gives group19.
     */
    private fun updateUserAnswerColor() {
        var answerContent: StringBuilder = StringBuilder()
        for (answer in titleEntity.userAnswers) {
            answerContent.append(answer)
        }
        tv_my_answer.text = answerContent.toString()
        if (titleEntity.typeModel == 9) {
            if (titleEntity.userAnswers[0] == titleEntity.answers[0]) {
                tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
            }
        } else {
            if (titleEntity.status == 1) {
                tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group13))
            } else {
                tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
            }
        }
    }

    //填空答案
    private fun showFillAnswer() {
        // Only the first correct answer is shown, in both the personal-answer row and
        // ll_bm_layout.
        if (!titleEntity.answers.isNullOrEmpty()) {
            tv_answer.text = titleEntity.answers[0]
            tv_bm_answer.text = titleEntity.answers[0]
        }
        // Same layout choice and operator precedence as the choice branch in showChoiceLayout.
        if (paperModle == 1 && paperState != 100 || paperModle == 6) {
            ll_danx_duox_answer.visibility = View.GONE
            ll_bm_layout.visibility = View.VISIBLE
        } else {
            ll_danx_duox_answer.visibility = View.VISIBLE
            ll_bm_layout.visibility = View.GONE
            if (titleEntity.userAnswers.isNullOrEmpty()) {
                tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                tv_my_answer.text = "未作答"
            } else {
                // The first user answer is written first and may be replaced by the placeholder
                // below when it is empty for type 10.
                tv_my_answer.text = titleEntity.userAnswers[0]
                if (titleEntity.typeModel == 10) {
                    if (TextUtils.isEmpty(titleEntity.userAnswers[0])) {
                        tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                        tv_my_answer.text = "未作答"
                    } else {
                        // An exact string comparison, so case or whitespace differences count as a
                        // mismatch: "B" against "b" gets the group19 color.
                        if (titleEntity.userAnswers[0] == titleEntity.answers[0]) {
                            tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group13))
                        } else {
                            tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                        }
                    }
                } else {
                    if (titleEntity.status == 1) {
                        tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group13))
                    } else {
                        tv_my_answer.setTextColor(context.resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group19))
                    }
                }
            }
        }
    }

    //更改自我判分
    private fun updateGradeView() {
        /*绿色对号：答对
          红色错号：答错*/
        when (paperModle) {
            // paperModle 3 shows a score instead of the icon. Example: userScore 5 with score 5
            // gives "5分" in group13; userScore 3 with score 5 gives "3分" in group7; a userScore of
            // 0 or below always shows "0分" in group7.
            3 -> {
                tv_grade.visibility = View.VISIBLE
                if (titleEntity.userScore > 0) {
                    if (titleEntity.userScore >= titleEntity.score) {
                        tv_grade.setTextColor(resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group13))
                    } else {
                        tv_grade.setTextColor(resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group7))
                    }
                    tv_grade.text = titleEntity.userScore.toString() + "分"
                } else {
                    tv_grade.text = "0分"
                    tv_grade.setTextColor(resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group7))
                }
                iv_zzpf_state.visibility = View.GONE
                tv_zwpj_text.text = "自我判分"
            }
            else -> {
                tv_grade.visibility = View.GONE
                iv_zzpf_state.visibility = View.VISIBLE
                tv_zwpj_text.text = "自我评价"
                // A status of -1 swaps the icon for the "not attempted" text. Any status other
                // than -1, 0 or 1 leaves the icon visible with whatever image it held before.
                if (titleEntity.status == 1) {//0：答错(红色)  1：答对(绿色)  -1：未做题
                    iv_zzpf_state.setImageResource(QbankResources.DrawableRes2.nqbank_zwpj_green_daynighht)
                } else if (titleEntity.status == 0) {
                    iv_zzpf_state.setImageResource(QbankResources.DrawableRes2.nqbank_zwpj_red_daynighht)
                } else if (titleEntity.status == -1) {
                    iv_zzpf_state.visibility = View.GONE
                    tv_grade.visibility = View.VISIBLE
                    tv_grade.text = "未做题"
                    tv_grade.setTextColor(resources.getColor(QbankResources.ColorRes2.nqbank_daynight_group7))
                }
            }
        }
    }
}
