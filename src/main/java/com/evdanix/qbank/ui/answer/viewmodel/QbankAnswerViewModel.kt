/*
 * Runs one answering session for a question paper, from the launch arguments through loading,
 * answering, collecting and submitting. parseIntent reads the launch extras and derives answerMode
 * from paperSource, so it has to run before fetchPaper. A successful fetch hands the PaperEntity
 * to applyPaper, which adjusts its status, inserts placeholder titles, merges pages for sources
 * -100 and -101, and flattens every title into allTitles. countAnswered, submitAnswers, the
 * collect and remove actions and the index lookups all read allTitles. Results reach the screen
 * through posted MediatorLiveData values and through the inherited showLoading, showToast and
 * related calls.
 */
package com.evdanix.qbank.ui.answer.viewmodel

import android.content.Intent
import android.view.View
import androidx.lifecycle.MediatorLiveData
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.TitleTypeEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.answer.request.PaperApi
import com.evdanix.qbank.view.QbankAnswerGuideView
import io.reactivex.Flowable
import io.reactivex.functions.Consumer

/**
 * Holds the session state as plain fields set by parseIntent and applyPaper, and reports every
 * outcome through the LiveData fields below rather than through return values.
 */
class QbankAnswerViewModel : QbankBaseViewModel() {

    /**
     * The JvmName on the generated getter renames it, so that the explicit getAnswerMode() below
     * does not clash with it on the JVM; the same pattern repeats for the other exposed fields.
     */
    @get:JvmName("answerModeValue") var answerMode = 0 //答题模式，由试卷来源决定
    fun getAnswerMode(): Int {
        return answerMode
    }

    /**
     * Defaults to 0 here, but parseIntent falls back to 2 when the extra is absent. It selects
     * answerMode and most branches in applyPaper, and the values -100 and -101 switch loading to
     * paged merging.
     */
    @get:JvmName("paperSourceValue") var paperSource = 0
    fun getPaperSource(): Int {
        return paperSource
    }

    /**
     * Starts from the intent extra (default -1), and updateFromPaper later overwrites it with the
     * loaded paper's status; the value 100 hides the title bar and blocks showGuide.
     */
    @get:JvmName("paperStateValue") var paperState = 0
    fun getPaperState(): Int {
        return paperState
    }

    @get:JvmName("qbankIdValue") var qbankId: String? = null
    fun getQbankId(): String? {
        return qbankId
    }

    @get:JvmName("examIdValue") var examId: Long = -1
    fun getExamId(): Long {
        return examId
    }

    @get:JvmName("classIdValue") var classId = -1
    fun getClassId(): Int {
        return classId
    }

    @get:JvmName("topicIdValue") var topicId = -1
    fun getTopicId(): Int {
        return topicId
    }

    /**
     * parseIntent removes this extra after reading it, so parsing the same Intent a second time
     * yields -1.
     */
    @get:JvmName("jumpTitleIdValue") var jumpTitleId: Long = -1 //带参跳题
    fun getJumpTitleId(): Long {
        return jumpTitleId
    }

    /**
     * Passed to fetchPaper and fetchQuestionPaper, and attached to collect requests whenever it is
     * not null.
     */
    @get:JvmName("classInfoValue") var classInfo: HashMap<String, Any>? = null
    fun getClassInfo(): HashMap<String, Any>? {
        return classInfo
    }

    /**
     * fetchPaper writes modelType 3 or 4 into this map when it exists; for paperSource 20,
     * parseIntent reads its modelType to choose answerMode.
     */
    @get:JvmName("txjxInfoValue") var txjxInfo: HashMap<String, Any>? = null
    fun getTxjxInfo(): HashMap<String, Any>? {
        return txjxInfo
    }

    @get:JvmName("mockTypeValue") var mockType = 1
    fun getMockType(): Int {
        return mockType
    }

    @get:JvmName("classifyIdValue") var classifyId: String? = null
    fun getClassifyId(): String? {
        return classifyId
    }

    @get:JvmName("examGameEndTimeValue") var examGameEndTime: Long = -1
    fun getExamGameEndTime(): Long {
        return examGameEndTime
    }

    /**
     * When true, fetchPaper asks for modelType 3 and getTitleCount reports errorCount instead of
     * totalCount.
     */
    private var wrongAnalysis = false
    /**
     * Forces answerMode 6 in parseIntent, modelType 4 in fetchPaper and status 100 on the loaded
     * paper.
     */
    private var browseOnly = false //只能浏览

    private var pointId: Long = -1
    /**
     * For paged sources -100 and -101 this becomes the collect source; it is also sent with
     * fetchPaper and fetchQuestionPaper.
     */
    private var listPoint: Int = -1

    /**
     * parseIntent also copies this into extParams, so it travels with every submitAnswers request.
     */
    @get:JvmName("workClassValue") var workClass: Int = -1
    fun getWorkClass(): Int {
        return workClass
    }

    /**
     * When true, each page merged for sources -100 and -101 is also published through
     * ListLiveDataManager, unless that manager's isChange flag is already set.
     */
    private var syncData = false //同步收藏错题列表数据
    /**
     * Sent unchanged as the extParams of submitAnswers.
     */
    private var extParams: HashMap<String, Any> = hashMapOf() //扩展参数

    /**
     * Selects which child of a typeModel 4 title is current. checkTitleRemoved, removeTitle,
     * collectTitle and resolveDisplayTitle index childTitles with it, so it must stay within that
     * child list.
     */
    private var childIndex = 0
    fun setChildIndex(index: Int) {
        childIndex = index
    }

    /**
     * Set by the first applyPaper that gets past the userPaperId check; later pages for sources
     * -100 and -101 are appended into its first title type.
     */
    @get:JvmName("paperValue") var paper: PaperEntity? = null
    fun getPaper(): PaperEntity? {
        return paper
    }

    /**
     * Titles of every title type in order, including the -8 and -9 placeholders. A typeModel 9
     * title appears once here, with its generated children nested in childTitles. The position
     * arguments of getTitleAt, checkTitleRemoved, removeTitle and collectTitle all index this
     * list.
     */
    val allTitles: ArrayList<TitleEntity> = arrayListOf()
    /**
     * Returns the same list instance as allTitles.
     */
    val mTitles: ArrayList<TitleEntity> get() = allTitles

    /**
     * Becomes true only once applyPaper passes its early userPaperId return.
     */
    var isLoaded = false
        private set

    var isSubmitted = false
    /**
     * fetchPaper sets this to true and clears it on the failed and success results; the loading
     * state leaves it set.
     */
    var isLoading = false
    var isLastTitle = false
    var isGuideShown = false

    var isCanLoadMore = true
    var isCollectionChecked = false

    /**
     * Set to true by checkToolsEnabled when any tool reports toolsCoder 1; no shown code sets it
     * back to false.
     */
    var isSyncing = false

    /**
     * fetchPaper sends this value unchanged. The paged failure branch decrements it by one (3
     * becomes 2), and the syncData path copies it into ListLiveDataManager.mPageNum.
     */
    var pageNum = 1 //初始 pageNum=1
    /**
     * parseIntent replaces this -1 default with 0 when the extra is absent.
     */
    var jumpPosition = -1 //跳题到某一个位置

    /**
     * These visibility fields carry View.VISIBLE or View.GONE values, posted from applyPaper and
     * updateTitleButtons.
     */
    val titleBarVisibility = MediatorLiveData<Int>()
    val bottomBarVisibility = MediatorLiveData<Int>()
    val submitVisibility = MediatorLiveData<Int>()
    val prevVisibility = MediatorLiveData<Int>()
    val collectVisibility = MediatorLiveData<Int>()
    val uncollectVisibility = MediatorLiveData<Int>()
    val reportVisibility = MediatorLiveData<Int>()
    /**
     * Receives the current title's hadCollected value, while removeState receives its isRemove
     * flag; both are posted by updateTitleButtons.
     */
    val collectedState = MediatorLiveData<Int>()
    val removeState = MediatorLiveData<Boolean>()

    /**
     * Always posted with the allTitles instance itself, so observers hold the list that later
     * loads clear and refill.
     */
    val titlesLiveData = MediatorLiveData<ArrayList<TitleEntity>>()
    val paperLiveData = MediatorLiveData<PaperEntity>()
    /**
     * Receives the server's PaperEntity after a submitAnswers that was called with showResult
     * true.
     */
    val paperChangeLiveData = MediatorLiveData<PaperEntity>()
    /**
     * Carries integer codes: 1 to 3 from refreshAnswerStatus, 4, 5, 8, 10 and 11 from submit
     * failures, 9 from a fetch failure and 7 from checkTitleRemoved.
     */
    val answerStatusLiveData = MediatorLiveData<Int>()
    val guideLiveData = MediatorLiveData<Int>()
    /**
     * Receives the userPaperId when applyPaper takes its early return instead of showing the
     * paper.
     */
    val userPaperIdLiveData = MediatorLiveData<String>()

    /**
     * The PaperApi instance is created on the first request and then reused for every call.
     */
    private val answerModel: PaperApi by lazy { PaperApi() }

    /**
     * Must run before fetchPaper, because answerMode, the source and the ids it sends all come
     * from here. Every extra has a default, so a missing key never leaves a field unset.
     */
    fun parseIntent(intent: Intent) {
        paperSource = intent.getIntExtra("QBANK_PAPER_SOURCE", 2)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", -1)
        qbankId = intent.getStringExtra("QBANK_ID")
        examId = intent.getLongExtra("QBANK_EXAM_ID", -1)
        classId = intent.getIntExtra("QBANK_CLASS_ID", -1)

        jumpTitleId = intent.getLongExtra("QBANK_JUMP_TITLE_ID", -1)
        jumpPosition = intent.getIntExtra("QBANK_JUMP_POSITION", 0)

        // as? yields null when the extra is missing or is not a HashMap; its type arguments are
        // not checked at run time.
        classInfo = intent.getSerializableExtra("QBANK_CLASS_INFO") as? HashMap<String, Any>
        txjxInfo = intent.getSerializableExtra("QBANK_TXJX_INFO") as? HashMap<String, Any>
        mockType = intent.getIntExtra("qbank_mock_type", 1)
        classifyId = intent.getStringExtra("QBANK_CLASSIFY_ID")
        examGameEndTime = intent.getLongExtra("QBANK_EXAM_GAME_ENDTIME", -1)
        wrongAnalysis = intent.getBooleanExtra("QBANK_WRONG_ANALYSIS", false)
        browseOnly = intent.getBooleanExtra("QBANK_IS_BROWSE", false)

        pointId = intent.getLongExtra("QBANK_POINT_ID", -1)
        listPoint = intent.getIntExtra("QBANK_LIST_POINT", -1)

        workClass = intent.getIntExtra("QBANK_WORK_CLASS", -1)
        extParams["workClass"] = workClass

        syncData = intent.getBooleanExtra("QBANK_SYNC_DATA", false)
        topicId = intent.getIntExtra("QBANK_TOPIC_ID", -1)

        // Reading this extra consumes it, so the jump applies only to the first parse of this
        // Intent.
        intent.removeExtra("QBANK_JUMP_TITLE_ID")

        // Maps the source to a mode, for example 16 to 3, 4 to 2 and an unlisted 7 to 1. For
        // source 20, == compares an Any? value with an Int, so only an Int 1 stored under
        // modelType selects 2; a Long or a String does not.
        answerMode = when (paperSource) {
            12, 24, 8, 10 -> 1
            16, 3, 5, 9 -> 3
            1, 2, 4, 18 -> 2
            20 -> {
                if (txjxInfo?.get("modelType") == 1) 2 else 1
            }
            -100 -> 4
            -101 -> 5
            else -> 1
        }

        // Applied after the mapping, so browse-only mode wins over every source, including 20.
        if (browseOnly) answerMode = 6
    }

    /**
     * Requests the current pageNum. The observer's onResult branches on the response status, and a
     * paged follow-up (source -100 or -101 with paper already set) shows toasts in place of the
     * full loading, empty and error views.
     */
    fun fetchPaper() {
        isLoading = true

        // The map change happens only when txjxInfo exists, while the separate modelType argument
        // is always sent. For example, wrongAnalysis gives 3, browseOnly alone gives 4, and
        // neither gives 2.
        if (wrongAnalysis) {
            txjxInfo?.put("modelType", 3)
        } else if (browseOnly) {
            txjxInfo?.put("modelType", 4)
        }
        val modelType = if (wrongAnalysis) 3 else if (browseOnly) 4 else 2

        answerModel.fetchPaper(paperSource, qbankId, examId, modelType, classId,
                classInfo, txjxInfo, pageNum, pointId, listPoint, object : ResultObserver<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                // status：2 加载中，1 成功，0 失败
                when (response?.status) {
                    ApiResponse.STATE_LOADING -> {
                        // A paper is already set, so this is a later page: the screen keeps the
                        // loaded titles and only a toast appears.
                        if ((paperSource == -100 || paperSource == -101) && paper != null) {

                            showToast("更多试题加载中...")
                        } else {
                            showLoading()
                        }
                    }
                    ApiResponse.STATE_FAILED -> {
                        isLoading = false

                        if ((paperSource == -100 || paperSource == -101) && paper != null) {
                            showToast("加载失败")
                            // Undoes the page step, so the next fetch asks for the same page
                            // again.
                            pageNum--
                        } else {
                            dismissLoading()

                            // Code 552 is reported as status 9 instead of the generic error view.
                            if (response?.code == 552) {
                                answerStatusLiveData.postValue(9)
                            } else {
                                showErrorView()
                            }
                        }
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        isLoading = false

                        val loadedPaper = response?.data
                        // A null response or null data also makes this check true, so the !! below
                        // is reached only when data is present.
                        if (loadedPaper?.titleTypes.isNullOrEmpty()) {
                            if ((paperSource == -100 || paperSource == -101) && paper != null) {

                                showToast("已经是最后一题了")
                            } else {
                                dismissLoading()

                                showEmptyView()
                            }
                        } else {
                            applyPaper(loadedPaper!!)
                        }
                    }
                }
            }
        })
    }

    /**
     * For sources other than -100, -101 and 9, a paper whose status is 100 while paperState is not
     * 100 and whose userPaperId is not empty is not shown. Only that id is posted, and the method
     * returns before any other step.
     */
    fun applyPaper(paper: PaperEntity) {
        if (paperSource != -100 && paperSource != -101 && paperSource != 9 &&
                paperState != 100 && paper.status == 100) {

            paper.userPaperId?.let {
                if (it.isNotEmpty()) {
                    userPaperIdLiveData.postValue(it)
                    return
                }
            }
        }

        isLoaded = true

        // These overrides run before updateFromPaper, so paperState takes the forced value. With
        // browseOnly and source -100 together, the later -1 wins.
        if (browseOnly || paperSource == -101) {
            paper.status = 100
        }

        if (paperSource == -100) {
            paper.status = -1
        }

        // For source 20 this recomputes answerMode from the loaded paper's modelType, so the
        // intent-based choice can change here.
        updateFromPaper(paper)

        if (paperSource != -100 && paperSource != -101) {
            // 末尾追加 titleId 为 -8 的占位题
            if (paperSource != 24 || paperState == 100) {
                // For source 24 the placeholder is added only when paperState, already updated
                // above, is 100. A paper with no title types gets none.
                if (paper.titleTypes.size > 0) {
                    val lastType = paper.titleTypes[paper.titleTypes.size - 1]
                    // Creates the list when the server sent none, so the add below cannot hit a
                    // null list.
                    if (lastType.titles == null) lastType.titles = arrayListOf()

                    TitleEntity().apply {
                        titleId = -8L
                        lastType.titles.add(this)
                    }
                }
            }

        } else {
            // Paged sources hide the title, submit and bottom bars; only source -100 also shows
            // the previous button.
            titleBarVisibility.postValue(View.GONE)
            submitVisibility.postValue(View.GONE)
            bottomBarVisibility.postValue(View.GONE)

            if (paperSource == -100) {
                prevVisibility.postValue(View.VISIBLE)
            }
        }

        // Source 24 never shows the submit button, whatever the paper state.
        if (paperSource == 24) {
            submitVisibility.postValue(View.GONE)
        }

        //工具类型监测
        if (paper.titleTypes.size > 0) {
            // Runs before the -9 headers are inserted, so the lookup uses the first real title of
            // the first type rather than a header.
            if (paper.titleTypes[0].titles.size > 0) {
                checkToolsEnabled(paper.titleTypes[0].titles[0].titleId)
            }
        }

        // Headers copy the type's typeName and tiJudge. The -9 check keeps a second header from
        // being inserted when the same paper object is applied again, and empty types get no
        // header.
        if (answerMode == 3) {
            // 每个题型开头插入一道 titleId 为 -9 的占位题
            paper.titleTypes.indices.forEach { i ->

                if (paper.titleTypes[i].titles.size > 0) {
                    if (paper.titleTypes[i].titles[0].titleId != -9L) {
                        val titleType = paper.titleTypes[i]
                        val typeHeader = TitleEntity()

                        typeHeader.titleId = -9L

                        typeHeader.typeName = titleType.typeName
                        typeHeader.tiJudge = titleType.tiJudge
                        titleType.titles.add(0, typeHeader)
                    }
                }

            }
        }

        // paperState here already holds the loaded paper's status, not the intent value.
        if (paperState == 100) {
            titleBarVisibility.postValue(View.GONE)
        }

        if (paperSource == 4 && paperState == 100) {
            reportVisibility.postValue(View.VISIBLE)
        }

        // Fixed display names replace the server's paper name for sources 1, 18, -100, -101 and
        // 12.
        if (paperSource == 1) {
            paper.name = "家庭作业"
        }

        if (paperSource == 18) {
            paper.name = "家庭作业"
        }

        if (paperSource == -100) {
            paper.name = "错题练习"
        }

        if (paperSource == -101) {
            paper.name = "我的收藏"
        }

        if (paperSource == 12) {
            paper.name = "刷刷题"
        }

        // The first successful load keeps this paper; for sources other than -100 and -101 a later
        // call leaves this.paper unchanged, so allTitles is rebuilt from the old paper.
        if (this.paper == null) {
            this.paper = paper
        } else if (paperSource == -100 || paperSource == -101) {
            // Paged sources merge only the first title type, appending the new page's titles after
            // those already loaded.
            this.paper!!.titleTypes[0].titles.addAll(paper.titleTypes[0].titles)

            if (syncData) {
                // isChange is set by submitSingleTitle, removeTitle and collectTitle, so once the
                // user changes any title these pages are no longer published.
                if (!ListLiveDataManager.getInstance().isChange) {
                    ListLiveDataManager.getInstance().mPageNum = pageNum
                    ListLiveDataManager.getInstance().mReceiver = 1
                    // The published entity holds the whole merged title list and the paper's
                    // totalCount, not just the new page.
                    val response = WrongTopicNewsetEntity().apply {
                        titleCount = this@QbankAnswerViewModel.paper!!.totalCount
                        titles = arrayListOf()
                        titles.addAll(this@QbankAnswerViewModel.paper!!.titleTypes[0].titles)
                    }
                    ListLiveDataManager.getInstance().mListLiveData.postValue(response)
                }
            }
        }

        // allTitles is rebuilt from the whole merged paper on every call, so paged sources (-100,
        // -101) re-flatten all pages loaded so far, not just the new one.
        allTitles.clear()
        // No scheduler is used, so the chain runs on the calling thread and allTitles is full
        // before it is posted below.
        Flowable.fromIterable(this.paper!!.titleTypes)
                .concatMap<TitleEntity> { titleType: TitleTypeEntity ->
                    Flowable.fromIterable(titleType.titles)
                }
                .concatMap<TitleEntity> { title: TitleEntity ->
                    // typeModel 为 9 的题目按选项拆成子题
                    if (title.typeModel == 9 && title.childTitles.isNullOrEmpty()) {
                        // Builds one child per option. For a title with 3 options, 2 answers and
                        // null userAnswers, the children get answers a0, a1 and "", and user
                        // answers "", "" and "".
                        for (i in title.options.indices) {
                            val childTitle = TitleEntity()
                            childTitle.analyzeTexts = listOf(if (title.analyzeTexts.size > i) title.analyzeTexts[i] else "")
                            childTitle.answers = listOf(if (title.answers.size > i) title.answers[i] else "")
                            // A null entry inside userAnswers also becomes "", so each child has
                            // exactly one non-null user answer.
                            childTitle.userAnswers = mutableListOf(if (title.userAnswers == null) "" else if (title.userAnswers.size > i) title.userAnswers[i] ?: "" else "")
                            childTitle.des = title.options[i].optionContent

                            childTitle.diffcultyLevel = title.diffcultyLevel
                            childTitle.paragraphMatchs = title.paragraphMatchs
                            childTitle.points = title.points

                            childTitle.score = title.score
                            childTitle.status = title.status
                            // Every child shares its parent's titleId, so the lookups by id find
                            // the parent instead.
                            childTitle.titleId = title.titleId
                            childTitle.typeModel = title.typeModel
                            childTitle.typeName = title.typeName
                            childTitle.userScore = title.userScore

                            // Children are built only once, so applying the same title again
                            // keeps its existing children.
                            title.childTitles.add(childTitle)
                        }
                    }

                    // Only the parent is emitted; its children stay nested and are never added to
                    // allTitles.
                    Flowable.just(title)
                }
                .subscribe(object : Consumer<TitleEntity> {
                    override fun accept(t: TitleEntity?) {
                        addTitle(t!!)
                    }

                    private fun addTitle(title: TitleEntity) {
                        allTitles.add(title)
                    }
                })

        // The same allTitles list instance is posted each time; observers receive a list that is
        // later cleared and refilled in place.
        titlesLiveData.postValue(allTitles)

        paperLiveData.postValue(this.paper)

        dismissLoading()
    }

    /**
     * For source 20, a paper modelType of 2 gives answerMode 1 and any other value gives 2.
     */
    fun updateFromPaper(paper: PaperEntity) {
        if (paperSource == 20) {
            answerMode = if (paper.modelType == 2) 1 else 2
        }
        paperState = paper.status
    }

    /**
     * With no answers it posts 1. Otherwise it compares the count with totalCount; for example, 4
     * of 10 posts 2 and 10 of 10 posts 3. paper is read only when the count is above zero.
     */
    fun refreshAnswerStatus() {
        val answerCount = countAnswered() //已作答

        when (answerCount) {
            0 -> {
                answerStatusLiveData.postValue(1)
            }
            else -> {
                if (paper!!.totalCount > answerCount) {
                    answerStatusLiveData.postValue(2)
                } else {
                    answerStatusLiveData.postValue(3)
                }
            }
        }
    }

    /**
     * Titles with ids of 0 or less, which includes the -8 and -9 placeholders, are skipped. A
     * typeModel 4 title with 2 of 3 children answered adds 2, a typeModel 9 title with any
     * answered child adds 1, and any other title adds 1 when its status is not -1.
     */
    fun countAnswered(): Int {
        var answerCount = 0 //已作答
        for (x in allTitles) {
            if (x.titleId <= 0) {
                continue
            }

            if (x.typeModel == 4) {
                for (y in x.childTitles) {
                    if (y.status != -1) {
                        answerCount++
                    }
                }
            } else if (x.typeModel == 9) {
                for (y in x.childTitles) {
                    if (y.status != -1) {
                        answerCount++
                        break
                    }
                }
            } else {
                if (x.status != -1) {
                    answerCount++
                }
            }
        }

        return answerCount
    }

    /**
     * Needs a loaded paper, because paper is dereferenced with !!. With showResult false, the
     * request is sent but no loading, error or result is shown.
     */
    fun submitAnswers(examType: Int, showResult: Boolean = true) {
        val submitEntity = SubmitEntity().apply {
            channel = QbankConfig.instance.channel
            deviceId = QbankConfig.instance.appKey
            this.examType = examType
        }

        submitEntity.type = paperSource
        submitEntity.useTime = paper!!.useTime
        submitEntity.userPaperId = paper!!.userPaperId

        submitEntity.extParams = extParams

        val titlesX = arrayListOf<SubmitEntity.TitleEntity>()


        // Placeholders are skipped and each typeModel 4 child is sent as its own title, so one
        // parent with 3 children adds 3 entries.
        for (title in allTitles) {
            if (title.titleId <= 0) {
                continue
            }

            if (title.typeModel == 4) {
                for (child in title.childTitles) {
                    titlesX.add(toSubmitTitle(child))
                }
            } else if (title.typeModel == 9) {
                // Before an answered typeModel 9 title is sent, its userAnswers is rebuilt from
                // the first answer of each child, in child order. An unanswered one is sent with
                // its existing answers.
                if (title.status != -1) {
                    val childTitles = title.childTitles

                    title.userAnswers = arrayListOf()
                    for (i in childTitles.indices) {
                        title.userAnswers.add(i, childTitles[i].userAnswers?.get(0) ?: "")
                    }
                }
                titlesX.add(toSubmitTitle(title))

            } else {
                titlesX.add(toSubmitTitle(title))

            }
        }

        submitEntity.titles = titlesX


        answerModel.submitPaper(submitEntity, object : ResultObserver<PaperEntity>() {
            override fun onResult(response: ApiResponse<PaperEntity>?) {
                when (response?.status) {
                    ApiResponse.STATE_LOADING -> {
                        if (showResult) showLoading()
                    }
                    ApiResponse.STATE_FAILED -> {
                        if (showResult) {
                            dismissLoading()

                            // Failure codes depend on examType: for 2, code 552 gives 10 and
                            // anything else gives 4; otherwise 552 gives 11, 1005 gives 8 and
                            // anything else gives 5.
                            if (examType == 2) {
                                if (response?.code == 552) {
                                    answerStatusLiveData.postValue(10)
                                } else {
                                    answerStatusLiveData.postValue(4)
                                }
                            } else {
                                if (response?.code == 552) {
                                    answerStatusLiveData.postValue(11)
                                } else if (response?.code == 1005) {
                                    answerStatusLiveData.postValue(8)
                                } else {
                                    answerStatusLiveData.postValue(5)
                                }
                            }
                        }
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        if (showResult) {
                            dismissLoading()

                            paperChangeLiveData.postValue(response?.data)
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends one title at once with type 11 and examType 3. Titles already removed are ignored, and
     * the observer discards every result, so nothing is shown either way.
     */
    fun submitSingleTitle(titleEntity: TitleEntity) {
        if (titleEntity.isRemove) return

        // Gathers the children's answers into the parent, the same way submitAnswers does, because
        // only the parent is sent.
        if (titleEntity.typeModel == 9) {
            val childTitles = titleEntity.childTitles
            titleEntity.userAnswers = arrayListOf()
            for (i in childTitles.indices) {
                titleEntity.userAnswers.add(i, childTitles[i].userAnswers?.get(0) ?: "")
            }
        }

        val submitEntity = SubmitEntity().apply {
            titles = mutableListOf(toSubmitTitle(titleEntity))
            examType = 3
        }

        submitEntity.type = 11

        // Set before the request and whatever its result, which stops later paged syncs to
        // ListLiveDataManager.
        ListLiveDataManager.getInstance().isChange = true

        answerModel.submitPaper(submitEntity, object : ResultObserver<PaperEntity>() {
            override fun onResult(it: ApiResponse<PaperEntity>?) {}
        })
    }

    /**
     * Only typeModel 6, 7 and 10 carry grading. In answerMode 3 a userScore of 0 or more is sent
     * as the score; in other modes status 0 or 1 is sent as isRight, and any other status sends
     * null.
     */
    private fun toSubmitTitle(titleEntity: TitleEntity): SubmitEntity.TitleEntity {
        val title = SubmitEntity.TitleEntity()
        title.titleId = titleEntity.titleId

        title.answers = titleEntity.userAnswers

        title.useTime = titleEntity.useTime

        if (titleEntity.typeModel == 7 || titleEntity.typeModel == 6 || titleEntity.typeModel == 10) {
            if (answerMode == 3) {
                if (titleEntity.userScore >= 0) {
                    title.score = titleEntity.userScore
                }

            } else {
                title.setIsRight(when (titleEntity.status) {
                    0 -> 0
                    1 -> 1
                    else -> null
                })

            }
        }

        return title
    }

    /**
     * For a typeModel 4 title the check applies to the child at childIndex; a title that is not
     * removed posts status 7.
     */
    fun checkTitleRemoved(i: Int) {
        var title = allTitles[i]
        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        if (title.isRemove) {
            showToast("试题已删除")
        } else {
            answerStatusLiveData.postValue(7)
        }
    }

    /**
     * On success the resolved title, which is a child for typeModel 4, is marked removed and its
     * buttons are refreshed; on failure only a toast appears.
     */
    fun removeTitle(i: Int) {
        var title = allTitles[i]
        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }

        answerModel.fetchQuestionPaper(qbankId, classInfo, listPoint, title.titleId, object : ResultObserver<String>() {
            override fun onResult(response: ApiResponse<String>?) {
                when (response?.status) {
                    ApiResponse.STATE_LOADING -> showLoading()
                    ApiResponse.STATE_FAILED -> {
                        showToast("移除失败")

                        dismissLoading()
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        ListLiveDataManager.getInstance().isChange = true
                        title.isRemove = true

                        updateTitleButtons(title)

                        dismissLoading()
                    }
                }
            }
        })
    }

    /**
     * The placeholder check runs on the list entry before any child is resolved, so a typeModel 4
     * parent with a real id passes and its current child is then collected.
     */
    fun collectTitle(i: Int) {
        var title = allTitles[i]
        if (title.titleId <= 0) {
            showToast("请选择试题")

            return
        } else {
            showLoading()
        }

        if (title.typeModel == 4) {
            title = title.childTitles[childIndex]
        }


        val collectEntity = CollectEntity()
        if (classInfo != null) collectEntity.info = classInfo

        // Paged sources report listPoint as the source instead of paperSource.
        if (paperSource != -100 && paperSource != -101) {
            collectEntity.source = paperSource
        } else {
            collectEntity.source = listPoint
        }

        // The request type is the current state. A title with hadCollected 0 sends 0, and on
        // success it flips to 1 and shows the collected toast; a failure leaves it unchanged, and
        // the failure toast is chosen from that value.
        collectEntity.type = title.hadCollected

        val titleX = CollectEntity.TitleEntity()
        titleX.titleId = title.titleId

        titleX.answers = title.userAnswers
        titleX.useTime = title.useTime

        if (title.userScore >= 0) {
            titleX.score = title.userScore
        }

        titleX.setIsRight(when (title.status) {
            0 -> 0
            1 -> 1
            else -> null
        })

        collectEntity.title = titleX
        answerModel.submitCollect(collectEntity, object : ResultObserver<Any>() {
            override fun onResult(response: ApiResponse<Any>?) {
                when (response?.status) {
                    ApiResponse.STATE_FAILED -> {
                        if (title.hadCollected == 0) {
                            showToast("收藏失败")
                        } else {
                            showToast("取消失败")
                        }

                        dismissLoading()
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        ListLiveDataManager.getInstance().isChange = true

                        title.hadCollected = if (title.hadCollected == 0) 1 else 0
                        if (title.hadCollected == 1) {
                            showToast("收藏成功")
                        } else {
                            showToast("取消收藏")
                        }

                        updateTitleButtons(title)

                        dismissLoading()
                    }
                }
            }
        })
    }

    /**
     * Looks up the tools for one title; only a successful response with a tool whose toolsCoder is
     * 1 changes anything.
     */
    fun checkToolsEnabled(titleId: Long) {
        answerModel.fetchTools(titleId, object : ResultObserver<List<QbankToolsEntity>>() {
            override fun onResult(it: ApiResponse<List<QbankToolsEntity>>?) {
                if (it != null && it.status == ApiResponse.STATE_SUCCESS) {
                    for (tool in it.data) {
                        if (tool.getToolsCoder() == 1) {
                            isSyncing = true

                            break
                        }
                    }
                }
            }
        })
    }

    /**
     * Needs a loaded paper. Wrong-analysis sessions count errorCount, and all others count
     * totalCount.
     */
    fun getTitleCount(): Int {
        val count = if (wrongAnalysis) {
            paper!!.errorCount
        } else {
            paper!!.totalCount
        }
        return count
    }

    /**
     * Returns the index in allTitles of the title, or of the typeModel 4 parent that holds a child
     * with that id. It also returns 0 when nothing matches, which cannot be told apart from a
     * match at position 0.
     */
    fun indexOfTitle(titleId: Long): Int {
        var index = 0
        for (i in allTitles) {
            if (i.titleId == titleId) {
                return index
            } else {
                if (i.typeModel == 4 && i.childTitles != null) {
                    for (j in i.childTitles) {
                        if (j.titleId == titleId) {
                            return index
                        }
                    }

                }
            }

            index++
        }

        return 0
    }

    /**
     * Returns a 1-based question number rather than a list index. Placeholders add nothing, and
     * each child of a typeModel 4 title counts as its own number. For A, then B with children c1
     * and c2, then D, the results are A 1, B 2, c1 2, c2 3 and D 4. It returns 0 when nothing
     * matches.
     */
    fun positionOfTitle(titleId: Long): Int {
        var index = 1
        for (i in allTitles) {
            if (i.titleId == titleId) {
                return index
            } else {
                if (i.typeModel == 4) {
                    if (i.childTitles != null) {
                        for (j in i.childTitles) {
                            if (j.titleId == titleId) {
                                return index
                            }

                            if (i.titleId > 0) {
                                index++
                            }
                        }
                    }
                } else {
                    if (i.titleId > 0) {
                        index++
                    }
                }
            }
        }

        return 0
    }

    fun getTitleAt(i: Int): TitleEntity {
        return allTitles[i]
    }

    /**
     * Gives the child at childIndex for a typeModel 4 title and the title itself otherwise.
     */
    fun resolveDisplayTitle(title: TitleEntity): TitleEntity {
        var t = title
        if (t.typeModel == 4) {
            t = t.childTitles[childIndex]
        }

        return t
    }

    /**
     * Posts nothing for a typeModel 4 title, so callers pass the resolved child. The -8
     * placeholder shows the collect button and hides the uncollect one, and every other title does
     * the reverse.
     */
    fun updateTitleButtons(titleEntity: TitleEntity) {
        if (titleEntity.typeModel == 4) {
            return
        }

        if (titleEntity.titleId == -8L) {
            collectVisibility.postValue(View.VISIBLE)
            uncollectVisibility.postValue(View.GONE)
        } else {
            collectVisibility.postValue(View.GONE)
            uncollectVisibility.postValue(View.VISIBLE)
        }

        collectedState.postValue(titleEntity.hadCollected)
        removeState.postValue(titleEntity.isRemove)
    }

    /**
     * Each guide is shown at most once, because its flag in the qbank-setting preferences is set
     * to false after it is posted. Finished papers, source -101 and placeholder titles get no
     * guide.
     */
    fun showGuide(titleEntity: TitleEntity) {
        if (paperState == 100 || paperSource == -101 || titleEntity.titleId <= 0) {
            return
        }

        val spUtil = SPUtils.getInstance("qbank-setting")

        if (paperSource == -100) {
            if (spUtil.getBoolean("QBANK_GUIDE_5", true)) {
                isGuideShown = true
                guideLiveData.postValue(QbankAnswerGuideView.TYPE_WRONG_4)

                spUtil.put("QBANK_GUIDE_5", false)
            }
        } else {
            // The branches are tried in order, so the submit guide for the last list position wins
            // over the guides by question type.
            if (indexOfTitle(titleEntity.titleId) == allTitles.size - 1 && spUtil.getBoolean("QBANK_GUIDE_1", true)) {
                isGuideShown = true
                guideLiveData.postValue(QbankAnswerGuideView.TYPE_SUBMIT_3)

                spUtil.put("QBANK_GUIDE_1", false)
            } else if ((titleEntity.typeModel == 1 || titleEntity.typeModel == 2
                            || titleEntity.typeModel == 3 || titleEntity.typeModel == 8)
                    && spUtil.getBoolean("QBANK_GUIDE_2", true)) {
                isGuideShown = true

                // The option guide appears only while the typeModel 4 and 9 guide is still unseen.
                // Seeing a choice question first posts TYPE_OPTION_0, and a later typeModel 4
                // title then gets TYPE_PROCESS_6.
                if (spUtil.getBoolean("QBANK_GUIDE_3", true)) {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_OPTION_0)
                } else {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_PROCESS_7)
                }

                spUtil.put("QBANK_GUIDE_2", false)
            } else if ((titleEntity.typeModel == 4 || titleEntity.typeModel == 9)
                    && spUtil.getBoolean("QBANK_GUIDE_3", true)) {
                isGuideShown = true

                if (spUtil.getBoolean("QBANK_GUIDE_2", true)) {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_OPTION_1)
                } else {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_PROCESS_6)
                }

                spUtil.put("QBANK_GUIDE_3", false)
            } else if ((titleEntity.typeModel == 6 || titleEntity.typeModel == 7 || titleEntity.typeModel == 10)
                    && spUtil.getBoolean("QBANK_GUIDE_4", true)) {
                isGuideShown = true

                // answerMode 3 picks TYPE_WRITE_1 for written questions, and all other modes pick
                // TYPE_WRITE_0.
                if (answerMode == 3) {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_WRITE_1)
                } else {
                    guideLiveData.postValue(QbankAnswerGuideView.TYPE_WRITE_0)
                }

                spUtil.put("QBANK_GUIDE_4", false)
            }
        }
    }
}
