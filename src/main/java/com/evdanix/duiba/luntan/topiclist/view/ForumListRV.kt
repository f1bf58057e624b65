/*
 * Shows a forum topic list as a RecyclerView and also serves as the view side of ForumListContract
 * for TopicListPresenter. The update*Config methods set a use-where mode and search parameters;
 * loadFirst, refreshData and loadMore then ask the presenter to fetch data, and the presenter
 * reads the paging cursors and search values back through the overridden properties before handing
 * rows to showDatas. Item clicks record which row was opened, so EventBus events from the detail
 * or player screens can patch that row's counters in place. The init block registers with
 * EventBus, and onDestroy unregisters it and clears the shared disposables.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.click.OnItemChildClickListenerNoDouble
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.RecyclerViewDividerDecoration
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.MessageView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.util.CountFormatter
import com.evdanix.duiba.luntan.util.DianTaiRefreshEvent
import com.evdanix.duiba.luntan.common.PreferenceKeys
import com.evdanix.duiba.luntan.config.QiuZhuFixType
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.presenter.ForumListContract
import com.evdanix.duiba.luntan.topiclist.presenter.TopicListPresenter
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants.UseWhere
import com.evdanix.duiba.luntan.voiceplay.PlayerSettings
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ForumListRV(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs), ForumListContract, ForumConstants {

    /**
     * Holds the paging defaults. refreshData writes the three zero cursors back, so the presenter
     * sees 0 on a first or refreshed page.
     */
    companion object {
        /**
         * Number of the first page, 1. Only this class can set it, and isFirstOrRefreshLoad tests
         * the current page against it.
         */
        var firstPageIndex = 1
            private set
        private val DEFAULT_LAST_MIN_TOPIC_ID = 0L
        private val DEFAULT_LAST_INSERT_MIN_MM_ID = 0L
        /**
         * 收藏列表最小收藏id
         */
        private val DEFAULT_LAST_MIN_COLLECT_ID = 0L
    }

    /**
     * Paging cursors for the presenter. loadMore fills them from the last loaded rows, and
     * refreshData puts them back to their zero defaults.
     */
    override val lastMinTopicId: Long
        get() = mLastMinTopicId

    override val lastInsertMinId: Long
        get() = mLastInsertMinMMId

    override val lastMinCollectId: Long
        get() = mLastMinCollectId

    override val pageIndex: Int
        get() = mPageIndex

    override val useWhere: Int
        get() = mUseWhere

    override val lunTanHomePageSearchType: Long
        get() = mLunTanHomePageSearchType

    /**
     * labelId, exampleId, categoryId and specialType all parse the same mLunTanHomePageSearchValue
     * through toLongNoException. They give -1 only when no search value is set, and the use-where
     * mode decides which one the presenter reads.
     */
    override val labelId: Long
        get() = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override val exampleId: Long
        get() = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override val categoryId: Long
        get() = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    override val specialType: Long
        get() = mLunTanHomePageSearchValue?.toLongNoException() ?: -1L

    /**
     * Gives the same search value unparsed, for keyword searches set through updateKeyWordConfig.
     */
    override val topicKeyword: String?
        get() = mLunTanHomePageSearchValue

    override val qiuZhuFixedNoFixType: Int
        get() = mFixedNoFixType

    override val dianTaiSearchTopicKeyWord: String
        get() = mDianTaiSearchTopicKeyWord

    override val willSelectedUserId: Long
        get() = mWillSelectedUserId

    /**
     * Shares one CompositeDisposable with the presenter. onDestroy clears it.
     */
    override val disposables: CompositeDisposable
        get() = mDisposables

    /**
     * onError, onNetError and onHttpError tag the throwable with -1 through setIndex and then pass
     * it to the matching MessageView method. If no callback has been set, nothing is shown.
     */
    override fun onError(throwable: Throwable) {
        throwable.setIndex(-1)
        callback?.showError(throwable)
    }

    override fun onNetError(throwable: Throwable) {
        throwable.setIndex(-1)
        callback?.showNetworkError(throwable)
    }

    override fun onHttpError(throwable: Throwable) {
        throwable.setIndex(-1)
        callback?.showLoadError(throwable)
    }

    /**
     * Unlike the three handlers above, this passes the throwable on without tagging it.
     */
    override fun onFailure(throwable: Throwable) {
        callback?.showException(throwable)
    }

    override fun showToast(toastString: String) {
        callback?.showMessage(toastString)
    }

    /**
     * Handles a like made in topic detail. It acts only if the last clicked row's topic id matches
     * the event. rowHolds then checks that the row at that position still holds the topic, because
     * refreshes or removals can shift positions after the click.
     */
    @Subscribe
    fun onZanSuccess(eventBusZanSuccess: EventBusZanSuccess) {
        Log.e("ForumListRV", "onZanSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        /**
         * 要有值，而且点赞的event的主题帖子id和进行点赞的帖子id有相同的
         * 防止RecyclerView的复用问题
         *
         */
        if (mClickPosition >= 0 && mClickPositionTopicId == eventBusZanSuccess.topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mClickPosition, mClickPositionTopicId)) {
                val tp = (datas as MutableList<TopicPublic>)[mClickPosition]
                // Marks the topic as praised and takes the server count when it is larger, or else
                // adds one. For example, local 10 with event 12 gives 12, and local 10 with event
                // 0 gives 11.
                tp.let { topicPublic ->
                    topicPublic.isPraise = TopicPublic.Companion.ALREADY_PRAISE

                    /**
                     * 点赞数优先使用后台返回的数据
                     */
                    topicPublic.upNum = if (eventBusZanSuccess.newUpNum > topicPublic.upNum) eventBusZanSuccess.newUpNum else topicPublic.upNum + 1
                    // findViewHolderForAdapterPosition only finds rows that are laid out now. If
                    // the row is off screen, only the model object changes here.
                    val baseViewHolder = findViewHolderForAdapterPosition(mClickPosition)
                    if (baseViewHolder is BaseViewHolder) {
                        // Rewrites the count and colors both the number and the icon with
                        // bang_color5, so the visible row shows the liked state without rebinding.
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)?.let { textView ->
                            textView.text = CountFormatter().format(tp?.upNum)
                            textView.setTextColor(context?.resources?.getColor(R.color.bang_color5)
                                    ?: R.color.bang_color8)
                        }
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_zan_ictv)?.let { textView ->
                            textView.setTextColor(context?.resources?.getColor(R.color.bang_color5)
                                    ?: R.color.bang_color8)
                        }
                    }
                }
            }
        } else {
            Log.e("ForumListRV", "onZanSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusZanSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * Same guard as onZanSuccess, for the view count after a topic is opened.
     */
    @Subscribe
    fun onViewSuccess(eventBusViewSuccess: EventBusViewSuccess) {
        Log.e("ForumListRV", "onViewSuccess 收到点赞后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        /**
         * 要有值，而且点赞的event的主题帖子id和进行点赞的帖子id有相同的
         * 防止RecyclerView的复用问题
         */
        if (mClickPosition >= 0 && mClickPositionTopicId == eventBusViewSuccess.topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mClickPosition, mClickPositionTopicId)) {
                val tp = (datas as MutableList<TopicPublic>)[mClickPosition]
                // Takes the event's view count when it is larger, or else adds one. For example,
                // local 99 with event 0 gives 100.
                tp.let { topicPublic ->
                    /**
                     * 点击量优先使用后台返回的数据
                     */
                    topicPublic.viewNum = if (eventBusViewSuccess.newViewNum > topicPublic.viewNum) eventBusViewSuccess.newViewNum else topicPublic.viewNum + 1
                    val baseViewHolder = findViewHolderForAdapterPosition(mClickPosition)
                    if (baseViewHolder is BaseViewHolder) {
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)?.let { textView ->
                            textView.text = CountFormatter().format(tp?.viewNum)
                        }
                    }
                }
            }
        } else {
            Log.e("ForumListRV", "onViewSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusViewSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * Handles joining an activity. It uses the same click-position guard and updates the join
     * state and participant count.
     */
    @Subscribe
    fun onJoinHuoDongSuccess(eventBusJoinHuoDongSuccess: EventBusJoinHuoDongSuccess) {
        Log.e("ForumListRV", "onJoinHuoDongSuccess 收到参与活动后的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        /**
         * 要有值，而且参与活动的event的主题帖子id和进行参与活动的帖子id有相同的
         */
        if (mClickPosition >= 0 && mClickPositionTopicId == eventBusJoinHuoDongSuccess.topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mClickPosition, mClickPositionTopicId)) {
                // The matched row is cast to TopicSpecial, because only TopicSpecial carries
                // isJoin and actNum.
                val tp = (datas as MutableList<TopicPublic>)[mClickPosition] as TopicSpecial
                tp.let { topicSpecial ->
                    topicSpecial.isJoin = TopicSpecial.Companion.HUO_DONG_JOIN_STATE_ALREADY_JOIN
                    // Takes the larger server count, or else local plus one. For example, actNum 5
                    // with event 3 gives 6.
                    topicSpecial.actNum = if (eventBusJoinHuoDongSuccess.newHuoDongJoinNum > topicSpecial.actNum)
                        eventBusJoinHuoDongSuccess.newHuoDongJoinNum else topicSpecial.actNum + 1
                    val baseViewHolder = findViewHolderForAdapterPosition(mClickPosition)
                    if (baseViewHolder is BaseViewHolder) {
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)?.let { textView ->
                            textView.text = CountFormatter().format(tp?.actNum)
                        }
                    }
                }
            }
        } else {
            Log.e("ForumListRV", "onJoinHuoDongSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusJoinHuoDongSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }


    /**
     * Handles a cancelled favorite by removing the row that was opened from a favorites list.
     */
    @Subscribe
    fun onCancelCollectSuccess(eventBusCancelCollectSuccess: EventBusCancelCollectSuccess) {
        Log.e("ForumListRV", "onCancelCollectSuccess 取消收藏成功 topicId = ${eventBusCancelCollectSuccess.topicId}")
        // Only the four collect use-where modes react. Other lists keep the topic.
        if (!isCollectUseWhere()) {
            return
        }
        /**
         * 要有值，而且取消收藏的event的主题帖子id和点击的帖子id有相同的
         */
        if (mClickPosition >= 0 && mClickPositionTopicId == eventBusCancelCollectSuccess.topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mClickPosition, mClickPositionTopicId)) {
                val tp = (datas as MutableList<TopicPublic>)[mClickPosition]
                tp.let { topicPublic ->
                    topicPublic.replyNum = topicPublic.replyNum + 1
                    // Removing the row shifts later positions. Later events still pass through
                    // rowHolds, which compares ids, so a stale mClickPosition is not applied to
                    // the wrong row.
                    topicListAdapter?.remove(mClickPosition)
                }
            }
            // If rows remain, it stops here. When the adapter's list is now empty, the callback
            // gets showNetworkError with a "data is null" throwable.
            if ((topicListAdapter?.data ?: null) != null && topicListAdapter?.data?.size ?: -1 != 0) {
                return
            }
            callback?.showNetworkError(Throwable("data is null"))
        } else {
            Log.e("ForumListRV", "onCancelCollectSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusCancelCollectSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * True for the four favorites modes: activity, topic, radio and all.
     */
    override fun isCollectUseWhere(): Boolean {
        return mUseWhere == UseWhere.collectHuoDong() || mUseWhere == UseWhere.collectTopic()
                || mUseWhere == UseWhere.collectDianTai() || mUseWhere == UseWhere.collectAll()
    }

    /**
     * Adds one to the reply count of the matching clicked row and refreshes its number on screen
     * if the row is visible.
     */
    @Subscribe
    fun onReplySuccess(eventBusReplySuccess: EventBusReplySuccess) {
        Log.e("ForumListRV", "onReplySuccess 收到回复成功的event 即将刷新ui mClickPosition = $mClickPosition useWhere = $mUseWhere")
        /**
         * 要有值，而且回复的event的主题帖子id和进行回复的帖子id有相同的
         */
        if (mClickPosition >= 0 && mClickPositionTopicId == eventBusReplySuccess.topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mClickPosition, mClickPositionTopicId)) {
                val tp = (datas as MutableList<TopicPublic>)[mClickPosition]
                // No server count is used here. Each event adds exactly one reply.
                tp.let { topicPublic ->
                    topicPublic.replyNum = topicPublic.replyNum + 1
                    val baseViewHolder = findViewHolderForAdapterPosition(mClickPosition)
                    if (baseViewHolder is BaseViewHolder) {
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)?.let { textView ->
                            textView.text = CountFormatter().format(tp?.replyNum)
                        }
                    }
                }
            }
        } else {
            Log.e("ForumListRV", "onReplySuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != eventBusReplySuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * Handles a radio recording being listened to. It uses the position and id recorded by the
     * play-button click, not the row-open click, and casts that row to TopicSpecial.
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        Log.e("ForumListRV", "onDianTaiLessonedSuccess 当电台帖的语音被收听后会发eventbus 即将刷新ui mClickPosition = $mDianTaiTopicClickPosition useWhere = $mUseWhere")
        /**
         * 要有值，且这个event的主题帖子id和进行收听的帖子id有相同的
         */
        if (mDianTaiTopicClickPosition >= 0 && mDianTaiTopicClickPositionTopicId == eventBusDianTaiLessonedSuccess
                        .topicId) {
            val datas = topicListAdapter?.data
            if (datas != null && rowHolds(mDianTaiTopicClickPosition, mDianTaiTopicClickPositionTopicId)) {
                val tp = (datas as MutableList<TopicPublic>)[mDianTaiTopicClickPosition] as TopicSpecial
                // Takes the event's listen count when it is larger, or else adds one. For example,
                // 40 local with event 45 gives 45.
                tp.let { topicSpecial ->
                    topicSpecial.listenNum = if (eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum > topicSpecial
                                    .listenNum)
                        eventBusDianTaiLessonedSuccess.dianTaiVideoLessonNum else topicSpecial.listenNum + 1
                    val baseViewHolder = findViewHolderForAdapterPosition(mDianTaiTopicClickPosition)
                    if (baseViewHolder is BaseViewHolder) {
                        baseViewHolder.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)?.let { textView ->
                            textView.text = CountFormatter().format(tp?.listenNum)
                        }
                    }
                }
            }
        } else {
            Log.e("ForumListRV", "onDianTaiLessonedSuccess mClickPosition < 0 证明该列表没进入过帖子详情，" +
                    " mClickPositionTopicId != onDianTaiLessonedSuccess.topicId证明根本点的不是这个帖子进的帖子详情")
        }
    }

    /**
     * 是否首次加载，下拉刷新也算首次加载
     */
    override val isFirstOrRefreshLoad: Boolean
        get() = mPageIndex == firstPageIndex

    /**
     * Receiver for errors and messages. updateConfig replaces it on every call, even with null.
     */
    private var callback: MessageView? = null
    /**
     * Selects which list the presenter loads. It comes from the lt_use_where XML attribute, the
     * Int constructor or updateConfig.
     */
    var mUseWhere: Int = UseWhere.none()
    /**
     * Group id seen at the end of the last showDatas call. showDatas uses it to detect a group
     * change when a first-page load fails.
     */
    var mLastTimeRefreshGroupId: Int = SkuHelper.GROUP_ID

    var mDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * Search and filter inputs the presenter reads through the contract properties. Each is set by
     * one of the update*Config methods.
     */
    var mWillSelectedUserId: Long = -1L
    var mLunTanHomePageSearchValue: String? = null
    var mLunTanHomePageSearchType: Long = -1L
    var mDianTaiSearchTopicKeyWord: String = ""
    var mFixedNoFixType: Int = QiuZhuFixType.defaultType()

    /**
     * Cursor values computed in loadMore and reset in refreshData.
     */
    var mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
    var mLastInsertMinMMId = DEFAULT_LAST_INSERT_MIN_MM_ID
    var mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID

    /**
     * Current page. refreshData resets it to firstPageIndex, and loadMore increments it before
     * fetching.
     */
    var mPageIndex: Int = firstPageIndex

    /**
     * Created lazily by the first first-page showDatas call, then reused.
     */
    var topicListAdapter: TopicListAdapter? = null

    /**
     * 最近一次点击进入帖子详情的位置
     */
    var mClickPosition = -1
    /**
     * 为了防止点赞或者其他操作的时候，viewholder的复用的问题
     * 记录点击item的id，每次的刷新之前都判断position和记录的id是否相同
     */
    var mClickPositionTopicId = -1L

    /**
     * 最近一次点击播放的电台帖子位置及id
     */
    var mDianTaiTopicClickPosition = -1
    var mDianTaiTopicClickPositionTopicId = -1L

    /** True when the row at position still holds the topic with this id. */
    private fun rowHolds(position: Int, topicId: Long): Boolean =
        (topicListAdapter?.data?.getOrNull(position) as? TopicPublic)?.id == topicId

    /**
     * Created in init with this view as its contract. All loading goes through it.
     */
    private var presenter: TopicListPresenter? = null

    /**
     * Registers with EventBus as soon as the view is built, so every instance must reach onDestroy
     * to unregister.
     */
    init {
        EventBus.getDefault().register(this)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        itemAnimator = DefaultItemAnimator()
        presenter = TopicListPresenter(this)
        attrs?.let {
            // Reads the use-where mode from the styled attribute lt_use_where, defaulting to
            // UseWhere.none(), and recycles the TypedArray afterwards.
            context.obtainStyledAttributes(attrs, R.styleable.lt_forumlist_RV)?.let {
                mUseWhere = it.getLayoutDimension(R.styleable.lt_forumlist_RV_lt_use_where, UseWhere.none())
                it.recycle()
            }
        }
    }

    /**
     * Passes null attrs so init leaves UseWhere.none(), then sets the mode given in code.
     */
    constructor(context: Context, useWhere: Int) : this(context, null) {
        mUseWhere = useWhere
    }


    /**
     * 更新配置
     *
     */
    fun updateConfig(callback: MessageView? = null, useWhere: Int = UseWhere.none()) {
        this.callback = callback
        // UseWhere.none() means keep the current mode, so a call with only a callback does not
        // reset the list type.
        if (useWhere != UseWhere.none()) {
            this.mUseWhere = useWhere
        }
    }


    /**
     * Sets the search type and raw value read by labelId, categoryId, topicKeyword and the other
     * parsed search properties.
     */
    fun updateSearchConfig(callback: MessageView?,
                              useWhere: Int, lunTanHomePageSearchType: Long,
                              lunTanHomePageSearchValue: String?) {
        updateConfig(callback, useWhere)
        this.mLunTanHomePageSearchType = lunTanHomePageSearchType
        this.mLunTanHomePageSearchValue = lunTanHomePageSearchValue
    }

    fun updateKeyWordConfig(callback: MessageView?,
                               useWhere: Int,
                               searchValue: String?) {
        // Keyword search fixes the type to LabelLunTanHomeSearch TYPE_KEY_WORD and stores the
        // keyword as the search value.
        updateSearchConfig(callback, useWhere, LabelLunTanHomeSearch.Companion.TYPE_KEY_WORD,
                searchValue)
    }

    /**
     * Radio keyword search uses its own field, read by dianTaiSearchTopicKeyWord, not the
     * home-page search value.
     */
    fun updateTopicKeyWordConfig(callback: MessageView?,
                                    useWhere: Int,
                                    topicKeyWord: String) {
        updateConfig(callback, useWhere)
        this.mDianTaiSearchTopicKeyWord = topicKeyWord
    }

    fun updateUserConfig(callback: MessageView?,
                            useWhere: Int,
                            willSelectedUserId: Long) {
        updateConfig(callback, useWhere)
        this.mWillSelectedUserId = willSelectedUserId
    }

    fun updateFixTypeConfig(callback: MessageView?,
                               useWhere: Int,
                               fixedNoFixType: Int) {
        updateConfig(callback, useWhere)
        this.mFixedNoFixType = fixedNoFixType
    }

    /**
     * Clears pending requests and unregisters from EventBus. Without this, the bus keeps
     * delivering events to the view.
     */
    fun onDestroy() {
        Log.d("ForumListRV", "onDestroy")
        mDisposables.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the adapter's own list, so changes to it affect the shown data. It returns a new
     * empty list when there is no adapter.
     */
    override fun getDatas(): MutableList<TopicPublic> {
        if (topicListAdapter == null) {
            return ArrayList()
        }
        topicListAdapter?.data?.let {
            return it as MutableList<TopicPublic>
        }
        return ArrayList()
    }


    /**
     * First page: builds the adapter once or replaces its data. Later pages: appends. The page is
     * judged from mPageIndex at call time.
     */
    override fun showDatas(datas: MutableList<out MultiItemEntity>,
                           isSuccess: Boolean) {
        Log.d("ForumListRV", "帖子列表数据发生了变化")
        // Captured once so the decision matches the page that was requested.
        val isFirstOrRefresh = isFirstOrRefreshLoad
        Log.d("ForumListRV", "isFirstOrRefreshLoad = $isFirstOrRefresh")
        /**
         * 如果是请求第一页（下拉刷新或者首次加载），才对数据做重新设置，
         * 否则相当于上拉加载，追加数据
         */
        if (isFirstOrRefresh) {
            // The adapter and both click listeners are created only on the first delivery. The
            // adapter shares the view's recycledViewPool.
            if (topicListAdapter == null) {
                topicListAdapter = TopicListAdapter(
                        this, datas,
                        recycledViewPool)
                // Handles child clicks. Only the radio cover layout is handled, and it starts
                // playback.
                topicListAdapter?.setOnItemChildClickListener(object :
                        OnItemChildClickListenerNoDouble() {
                    override fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        when (view.id) {
                            // Without a network it only shows a toast. With a network it records
                            // the row for onDianTaiLessonedSuccess and opens the player.
                            R.id.lt_item_topic_list_dianta_pic_layout -> {
                                /***电台的播放按钮被点击*/
                                if (NetworkUtils2.isNetworkAvailable(getHostContext())) {
                                    // Stores the position and id so a later listen-count event can
                                    // find and check this row.
                                    topicListAdapter?.let { listAdapter ->
                                        val tp = listAdapter.data[position] as TopicPublic
                                        (tp as TopicSpecial).let { topicSpecial ->
                                            mDianTaiTopicClickPosition = position
                                            mDianTaiTopicClickPositionTopicId = topicSpecial.id
                                            /**
                                             * 本地记录上次播放的电台帖子id
                                             */
                                            var DiantaiTopicId: String by DelegatesExt.preference(context,
                                                    PreferenceKeys.diantaiTopicIdKey(), PreferenceKeys.diantaiTopicIdDefault())
                                            //切换了电台帖子时发布刷新事件
                                            if (DiantaiTopicId != topicSpecial.id.toString()) {
                                                // A preference-backed property keeps the last played
                                                // radio topic id. DianTaiRefreshEvent is posted, and
                                                // the preference updated, only when a different
                                                // topic starts.
                                                EventBus.getDefault().post(
                                                        DianTaiRefreshEvent())
                                                DiantaiTopicId = topicSpecial.id.toString()
                                            }
                                            // Gives PlayerSettings the topic id and the completed
                                            // audio URL before the player launches.
                                            PlayerSettings.firstId = (
                                                    topicSpecial.id.toString())
                                            PlayerSettings.secondId = (HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl))
                                            // Cover and audio URLs are passed through
                                            // checkTuUrlIsCompleteAlsoCompletion before they go to
                                            // VoicePlayActivity.
                                            VoicePlayActivity.launch(
                                                    context,
                                                    topicSpecial.listenNum,
                                                    HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.topicCoverUrl),
                                                    HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicSpecial.fileUrl),
                                                    topicSpecial.title)
                                        }
                                    }
                                } else {
                                    ToastUtils.show(context, "无网络链接")
                                }
                            }
                        }

                    }
                })

                // Row click: records the position and id that the event handlers later match, logs
                // analytics, and opens topic detail.
                topicListAdapter?.setOnItemClickListener(object :
                        OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        topicListAdapter?.let {
                            val mtp = it.data[position] as MultiItemEntity
                            // Rows of type TYPE_TOP3 send an extra analytics event named from the
                            // group id plus "zhidingtie".
                            if (mtp.itemType == TopicListAdapter.TYPE_TOP3) {
                                MobclickAgent.onEvent(context,
                                        SkuHelper.GROUP_ID.toString() + "zhidingtie")
                            }
                            val tp = it.data[position] as TopicPublic
                            // These two values are the guard state for the like, view, join, reply
                            // and favorite-cancel handlers.
                            mClickPosition = position
                            mClickPositionTopicId = tp.id
                            // For radio topics the listen count is handed to TopicDetailActivity
                            // through saveListenNum before the detail screen starts.
                            if (tp.typeName == context.getString(R.string
                                    .lt_topic_type_diantai)) {
                                (tp as TopicSpecial).let { topicSpecial ->
                                    TopicDetailActivity.saveListenNum(topicSpecial.listenNum)
                                }
                            }
                            /**
                             * 主页-活动,电台,资讯点击统计
                             */
                            if (mUseWhere == UseWhere.homePage()) {
                                if (tp.typeName == context.getString(R.string.lt_topic_type_huodong)) {
                                    MobclickAgent.onEvent(context,
                                            SkuHelper.GROUP_ID.toString() + "huodong")
                                    MobclickAgent.onEvent(context,
                                            SkuHelper.GROUP_ID.toString() + "shouyehuodong")
                                } else if (tp.typeName == context.getString(R.string.lt_topic_type_diantai)) {
                                    MobclickAgent.onEvent(context,
                                            SkuHelper.GROUP_ID.toString() + "shouyediantai")
                                } else if (tp.typeName == context.getString(R.string.lt_topic_type_zixun)) {
                                    MobclickAgent.onEvent(context,
                                            SkuHelper.GROUP_ID.toString() + "shouyefucai")
                                }
                            }
                            // Opens detail with id, type name, cover URL and activity status.
                            // Events from that screen return to the handlers above.
                            TopicDetailActivity.start(context, tp.id, tp.typeName, tp.topicCoverUrl, tp.activityStatus)
                        }
                    }

                })

                // The adapter is attached only here, on the first first-page delivery.
                setAdapter(topicListAdapter)
            } else {
                /**
                 * adapter不空时，加载成功则用新的数据替换原来的
                 */
                if (isSuccess) {
                    // A successful refresh replaces all rows.
                    topicListAdapter?.replaceData(datas)
                } else {
                    /**
                     *  当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据
                     */
                    if (!isSuccess && mLastTimeRefreshGroupId != SkuHelper.GROUP_ID) {
                        Log.d("ForumListRV", "当帖子列表接口失败&有缓存时，切换了sku也应该把列表数据换成已缓存的数据")
                        // A failed refresh replaces rows (which, per the comment above, come from
                        // cache) only when the group id changed since the last delivery. Otherwise
                        // the rows already shown stay.
                        topicListAdapter?.replaceData(datas)
                    }
                }
            }
        } else {
            // Any page after the first is appended, whether the load succeeded or not.
            topicListAdapter?.addData(datas)
        }
        // Recorded after every delivery, so the next failure is compared with the group shown now.
        mLastTimeRefreshGroupId = SkuHelper.GROUP_ID
    }


    /**
     * Adds a divider decoration and starts the presenter's load for the current mode. Every call
     * adds another decoration, and nothing here removes one.
     */
    override fun loadFirst(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "首次开始加载")
        // lineDivider mode draws a 0.5dp line inset 15dp on each side. Other modes draw a 5dp
        // divider.
        if (mUseWhere == UseWhere.lineDivider()) {
            addItemDecoration(RecyclerViewDividerDecoration(DensityUtil2.dip2px(getContext(),
                    0.5f), context.resources.getColor(R.color.bang_color3), false,
                    DensityUtil2.dip2px(getContext()
                            , 15f), DensityUtil2.dip2px(getContext(), 15f)))
        } else {
            addItemDecoration(RecyclerViewDividerDecoration(DensityUtil2.dip2px(getContext(),
                    5f), context.resources.getColor(R.color.bang_color3), true))
        }
        presenter?.let {
            it.loadTopicList(onComplete) //根据使用场景进行加载
        }
    }

    /**
     * Reloading is the same as a pull-to-refresh.
     */
    override fun reloadData(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "重新加载")
        refreshData(onComplete)
    }

    /**
     * Returns paging to page one and zero cursors before asking the presenter, so
     * isFirstOrRefreshLoad is true when the rows arrive.
     */
    override fun refreshData(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "下拉刷新")
        mPageIndex = firstPageIndex
        mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
        mLastInsertMinMMId = DEFAULT_LAST_INSERT_MIN_MM_ID
        mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
        presenter?.let {
            it.refresh(onComplete)//根据使用场景进行刷新
        }
    }

    override fun loadMore(onComplete: ((List<MultiItemEntity>?) -> Unit)?) {
        Log.d("ForumListRV", "上拉加载")
        /**
         * adapter为空或者adapter内数据为空 刷新请求
         */
        if (topicListAdapter == null || topicListAdapter!!.data == null || topicListAdapter!!.data.size == 0) {
            // With no adapter or no rows there is nothing to page from, so it refreshes instead
            // and forwards the result to onComplete.
            refreshData { onComplete?.invoke(it) }
            return
        }

        topicListAdapter?.let { adapter ->
            adapter.data?.let {
                if (it.isNotEmpty()) {
                    // The page advances before the request, so showDatas sees a non-first page and
                    // appends.
                    mPageIndex++
                }

                // The cursors come from the rows already loaded. For example, with ids 50, 42, 37
                // and a last row with isCut equal to 1 and redId 9, the cursors become 37 and 9,
                // and the collect cursor becomes the last row's collectId. If no row is cut, the
                // insert cursor is 0.
                if (it.isNotEmpty()) {
                    //列表中最小的topicId
                    mLastMinTopicId = (it[it.size - 1] as TopicPublic).id

                    //列表中最后一个被剪切插入的帖子id
                    mLastInsertMinMMId = it.lastOrNull {
                        (it as TopicPublic).isCut == 1
                    }.let {
                        (it as? TopicPublic)?.redId ?: 0L
                    }
                    //收藏id
                    mLastMinCollectId = (it[it.size - 1] as TopicPublic).collectId
                } else {
                    mLastMinTopicId = DEFAULT_LAST_MIN_TOPIC_ID
                    mLastInsertMinMMId = DEFAULT_LAST_INSERT_MIN_MM_ID
                    mLastMinCollectId = DEFAULT_LAST_MIN_COLLECT_ID
                }
            }
        }

        // The presenter reads the updated pageIndex and cursors through the contract properties.
        presenter?.let {
            it.loadMore(onComplete)//根据使用场景进行上拉加载
        }
        Log.d("ForumListRV", "上拉加载 mPageIndex = " + mPageIndex + " , mLastMinTopicId = "
                + mLastMinTopicId + "  , mLastInsertMinMMId = " + mLastInsertMinMMId + " ")
    }

    /**
     * Returns the view's own context, used for network checks and launching screens.
     */
    override fun getHostContext(): Context {
        return context
    }

    /*---------------------------------------接口回调区-----------------------------------------*/

    override fun clearDatas() {
        // Empties the adapter's list in place and redraws. The adapter and paging state stay.
        topicListAdapter?.let { topicListAdapter ->
            topicListAdapter.data?.let {
                it.clear()
            }
            topicListAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadStart() {

    }

    override fun onLoadFinish() {

    }


    /*---------------------------------------接口回调区-----------------------------------------*/


}
