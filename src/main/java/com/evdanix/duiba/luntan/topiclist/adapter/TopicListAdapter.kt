/*
 * Binds forum topic rows of several view types into a RecyclerView. The three pinned home-page
 * topics get a compact layout. Every other row shows the author header, title, optional dated
 * content, and read and reply counts, plus parts for its type: an activity participant strip, a
 * radio duration and listener count, or an image grid with an ad banner. convert hands each row to
 * bindTopicItem, which fills the shared fields and then branches on both the item's class and the
 * holder's view type, so an entity's class and its itemType must agree. The praise button is wired
 * by bind, which re-runs itself after each network reply; the cancel-collect button opens
 * showCancelCollectDialog, which drops the row locally before sending the request.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.http.ResponseCode
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.duiabang_core.util.ClickThrottler
import com.evdanix.duiba.duiabang_core.baseui.ClickListener
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.TimeFormatter
import com.evdanix.duiba.luntan.util.CountFormatter
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailApi
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumConstants
import com.evdanix.duiba.luntan.topicdetail.api.TopicDetailModuleImpl
import com.evdanix.library.util.DensityUtil2
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import pay.freelogin.WapJumpUtils

/**
 * 帖子列表通用的adapter
 */

class TopicListAdapter(
    val forumView: ForumConstants,
    datas: List<MultiItemEntity>,
    private val childrenViewPool: RecyclerView.RecycledViewPool
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {

    /**
     * Used only by bind to send the praise request; praiseSpecial or praiseTopic is chosen by the
     * topic's class.
     */
    val topicModel: TopicDetailApi = TopicDetailModuleImpl()
    private val timeUtil: TimeUtil = TimeUtil()
    /**
     * Used only by the adType 5 ad click to fetch textbook area info; the call is skipped silently
     * if this is null.
     */
    var adModel: TopicListModuleImp? = TopicListModuleImp()
        private set
    /**
     * Screen width in pixels, read on the first bind and then kept, because the ad banner in
     * TYPE_OTHER rows is sized from it on every bind.
     */
    private var imageWidth: Int = 0

    /**
     * 是否显示取消收藏
     */
    private var showCancelCollect: Boolean = false

    /**
     * Each view type is mapped to its layout here, and BaseMultiItemQuickAdapter picks the layout
     * from the item's itemType. TYPE_HEADER is not registered, so items must not report it.
     */
    init {
        addItemType(
            TYPE_HUODONG,
            LuntanResources.Layout2.lt_item_topic_list_huodong
        )
        addItemType(
            TYPE_ZIXUN,
            LuntanResources.Layout2.lt_item_topic_list_zixun
        )
        addItemType(
            TYPE_DIANTAI,
            LuntanResources.Layout2.lt_item_topic_list_diantai
        )
        addItemType(TYPE_OTHER, LuntanResources.Layout2.lt_item_topic_list_other)
        addItemType(TYPE_TOP3, LuntanResources.Layout2.lt_topic_list_she_qu_home_page_top3)
        // showCancelCollect is decided once, here, so later changes to UserHelper values do not
        // affect an existing adapter. Outside the four collect modes it stays false. Inside them
        // it is true when POST_PERSON_UID is 0 or equals USERID: with USERID 42, a POST_PERSON_UID
        // of 0 or 42 gives true, and 7 gives false.
        if (forumView.useWhere == ForumConstants.USE_WHERE_COLLECT_TOPIC
            || forumView.useWhere == ForumConstants.USE_WHERE_COLLECT_HUODONG
            || forumView.useWhere == ForumConstants.USE_WHERE_COLLECT_ZIXUN
            || forumView.useWhere == ForumConstants.USE_WHERE_COLLECT_DIANTAI
        ) {
            //只有查看自己的收藏时才显示取消收藏
            if (UserHelper.POST_PERSON_UID.toInt() != 0
                && UserHelper.POST_PERSON_UID.toInt() != UserHelper.USERID
            ) {
                showCancelCollect = false
            } else {
                showCancelCollect = true
            }
        }
    }

    /**
     * Every row, whatever its view type, goes through bindTopicItem.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        bindTopicItem(holder, item)
    }

    /**
     * Fills one row in two stages: first the fields that all topics share, then the parts chosen
     * by entity class (TopicGeneralTop3, TopicSpecial, TopicGeneral) and by view type. Views are
     * recycled, so each branch sets or clears every view it touches so that no earlier row's state
     * is left behind.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    protected fun bindTopicItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Attaches the adapter's row-level click handling to this holder's item view; the outer
        // item click listener invoked later by the image grid relies on it.
        bindViewClickListener(helper)
        Log.d("TopicListAdapter", "convert  = " + helper.adapterPosition)
        // The width is measured only while it is still 0, which means the first bind.
        if (imageWidth == 0) {
            imageWidth = DensityUtil2.getScreenWidth(mContext)
        }
        // Every item must be a TopicPublic; any other MultiItemEntity makes this cast throw.
        val topic: TopicPublic = item as TopicPublic
        //帖子用户信息
        val userInfo = topic.user
        // The VIP icon is touched only when the topic has a user; with a levelIcon it is shown
        // with the completed URL, and without one it is hidden.
        if (userInfo != null) {
            //用户vip标识
            val userVipLabel =
                helper.getView<SimpleDraweeView>(LuntanResources.IdRes2.lt_item_topic_list_user_vip_sdv)

            if (!TextUtils.isEmpty(userInfo.levelIcon)) {
                userVipLabel?.visibility = View.VISIBLE
                userVipLabel?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(userInfo.levelIcon))
            } else {
                userVipLabel?.visibility = View.GONE
            }
        }
        //首页置顶的前三条帖子
        if (item is TopicGeneralTop3) {
            //标题
            val attenTitle =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_topic_title_tv)
            //封面图
            val attenImg =
                helper.getView<SimpleDraweeView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_sdv)
            //加精标识
            val attenImgTv =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_jia_jing_tv)
            //发帖时间
            val attenTime =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_send_topic_data_tv)
            //回复数量
            val attenReplayCount =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_home_page_top3_reply_num_tv)

            // Pinned rows show only title, cover, highlight badge, time and reply count; they get
            // no click wiring of their own here.
            attenTitle?.text = topic.title
            var attenImgUrl = ""
            // The first image is used as the cover; a null or empty list leaves the URL empty, and
            // the local placeholder drawable is shown instead.
            if (topic.imgs != null && topic.imgs!!.size > 0) {
                attenImgUrl = topic.imgs!![0]
            }
            if (TextUtils.isEmpty(attenImgUrl)) {
                attenImg?.setActualImageResource(LuntanResources.Drawable2.lt_topic_list_top3_no_img)
            } else {
                attenImg?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(attenImgUrl))
            }
            // item is smart-cast to TopicGeneralTop3 here, and its highlight flag shows or hides
            // the badge text.
            val hightLight = item.isHightLight
            attenImgTv?.visibility = if (hightLight) View.VISIBLE else View.GONE
            attenTime?.text = topic.getDuiaTopicTime()
            // A new CountFormatter is created for each call to format the reply count.
            attenReplayCount?.text = CountFormatter().format(topic.replyNum)

        } else {//其他类型的帖子

            //user_info 用户头像
            val userAvatarView =
                helper.getView<SimpleDraweeView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_header_img_sdv)
            //用户名
            val userNameView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_user_name_tv)
            //用户徽章
            val userEmblemView =
                helper.getView<SimpleDraweeView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_user_emblem_sdv)
            //右上角的状态文字或取消收藏按钮
            val topicLeaverView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_user_right_tv)
            //发帖时间
            val topicTimeView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_send_topic_data_tv)
            //帖子标题
            val topicTitleView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_topic_title_tv)
            //帖子内容
            val topicContentView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_topic_content_tv)
            //常规帖子根布局
            val topicCommonLayout =
                helper.getView<LinearLayout>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_common_layout)


            //user_info
            var userAvatarUrl: String? = null
            // A missing user leaves the URL null, which is still passed through
            // checkTuUrlIsCompleteAlsoCompletion to the avatar view.
            if (userInfo != null) {
                userAvatarUrl = userInfo.picUrl
            }
            userAvatarView?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(userAvatarUrl))
            //topic_common_layout 跳转到对应的帖子详情
            ClickThrottler.setThrottledClick(topicCommonLayout, object : ClickListener {
                override fun click(view: View) {
                    // Users with no positive USERID are not sent to the detail page; a broadcast
                    // asks the host to show the login dialog with the given tag.
                    if (UserHelper.USERID <= 0) {
                        LuntanBroadcaster().sendShowLoginDialog(mContext, "r_plzc_bbsregister")
                        return
                    }
                    // Opens the detail page with the topic id, type name, FROM_TOPIC_LIST as the
                    // source, and the cover URL.
                    TopicDetailActivity.Launcher.start(
                        mContext,
                        topic.id,
                        topic.typeName,
                        TopicDetailActivity.Launcher.FROM_TOPIC_LIST,
                        topic.topicCoverUrl
                    )
                }
            })

            //发帖头像跳转到他的个人页
            ClickThrottler.setThrottledClick(userAvatarView, object : ClickListener {
                // The user is read again when the click happens, and a null user makes the click
                // do nothing.
                override fun click(view: View) {
                    val user = topic.user
                    if (user == null) {
                        return
                    }
                    OtherPersionPageActivity.Launcher.start(mContext, user.id)
                }
            })
            //user_name 有nickname 那就是他的名字 没有就显示id了
            var userName = if (TextUtils.isEmpty(userInfo?.username)) {
                (userInfo?.id ?: -1L).toString()
            } else {
                // Only reached when username is non-empty; otherwise the numeric id is shown, or
                // -1 without a user. For example, id 1024 with an empty username shows "1024".
                userInfo?.username ?: ""
            }
            userNameView?.text = userName

            //user_emblem
            var userEmblemUrl: String? = null
            // The medal URL may be null, and it is still passed on to the emblem view.
            userEmblemUrl = userInfo?.medal
            userEmblemView?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(userEmblemUrl))

            // The post time text comes from the topic itself, which formats it.
            topicTimeView?.text = topic.getDuiaTopicTime()

            //title
            val title = topic.title
            topicTitleView?.text = title

            // Empty content hides the view and also clears its text, so a recycled row does not
            // keep the previous topic's content.
            if (TextUtils.isEmpty(topic.content)) {
                topicContentView?.visibility = View.GONE
                topicContentView?.text = ""
            } else {
                var beginDate: Long? = null
                var endDate: Long? = null
                // The begin and end timestamps are copied to locals so the null checks below apply
                // to stable values.
                if (topic.beginDate != null) {
                    beginDate = topic.beginDate
                }
                if (topic.endDate != null) {
                    endDate = topic.endDate
                }
                // Each timestamp that is present is formatted as yyyy/MM/dd.
                val beginTime =
                    if (beginDate == null) null else TimeFormatter.formatTime(beginDate, "yyyy/MM/dd")
                val endTime =
                    if (endDate == null) null else TimeFormatter.formatTime(endDate, "yyyy/MM/dd")
                topicContentView?.visibility = View.VISIBLE
                // With a begin date, the content is prefixed with "begin-end" and three spaces;
                // otherwise the raw content is shown.
                if (beginTime != null) {
                    topicContentView?.text = beginTime + "-" + endTime + "   " + topic.content
                } else {
                    topicContentView?.text = topic.content
                }
            }

            //阅读数
            val playNumView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_read_num_tv)
            // Positive counts are formatted, and zero or negative counts show the fixed read label
            // instead.
            if (topic.viewNum > 0) {
                playNumView?.text = CountFormatter().format(topic.viewNum)
            } else {
                playNumView?.text = mContext.getString(LuntanResources.String.lt_list_read_text)
            }

            //comment_num

            val commentNumView =
                helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_common_num_tv)
            // The reply count follows the same rule: positive numbers are formatted, and zero or
            // below shows the comment label.
            if (topic.replyNum > 0) {
                commentNumView?.text = CountFormatter().format(topic.replyNum)
            } else {
                commentNumView?.text =
                    mContext.getString(LuntanResources.String.lt_list_comment_text)
            }


            //收藏页面，需要展示取消收藏的按钮
            var topicLayeverAdapter: TopicOtherImgListAdapter? = null
            // Holds whichever nested adapter this bind installs or reuses (the participant strip
            // or the image grid), so later steps can check whether one exists.
            var adapter: RecyclerView.Adapter<*>? = null

            // Activity, consult and radio rows are TopicSpecial. The category label comes from
            // typeToNameMap keyed by the item's type, and a type missing from the map leaves the
            // text null.
            if (item is TopicSpecial) {
                val publicCategory =
                    helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_public2_category_tv)
                publicCategory?.text = TopicSpecial.typeToNameMap[item.type]
                val imgCoverView =
                    helper.getView<SimpleDraweeView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_big_pic_sdv)
                // The large cover uses topicCoverUrl, not the first entry of imgs.
                imgCoverView?.setImageURI(checkTuUrlIsCompleteAlsoCompletion(topic.topicCoverUrl))


                // The position is read when the dialog is requested, not captured now, because
                // earlier removals shift rows. isSpecial true routes the request to
                // cancelCollectSpecial.
                if (showCancelCollect) {
                    topicLeaverView?.text =
                        mContext.getString(LuntanResources.String.lt_cancel_collect_bt)
                    topicLeaverView?.textSize =18f
                    topicLeaverView?.setOnClickListener(View.OnClickListener { showCancelCollectDialog(forumView, helper.getAdapterPosition(), topic.id, true) })
                } else {
                    // The label, text size and listener are reset for recycled rows that were last
                    // bound on a collection page.
                    topicLeaverView?.text = ""
                    topicLeaverView?.textSize = 12f
                    topicLeaverView?.setOnClickListener(null)
                }

            }else{
                // The non-special branch passes isSpecial false, so cancelling goes through
                // cancelCollectTopic.
                if (showCancelCollect) {
                    topicLeaverView?.textSize = 18f
                    topicLeaverView?.text =
                        mContext.getString(LuntanResources.String.lt_cancel_collect_bt)

                    topicLeaverView?.setOnClickListener(View.OnClickListener { showCancelCollectDialog(forumView, helper.getAdapterPosition(), topic.id, false) })
                } else {//求助帖显示已解决或未解决
                    // Every row that is neither a pinned top-3 nor a TopicSpecial must be a
                    // TopicGeneral; this cast throws otherwise.
                    val topicGeneral = item as TopicGeneral
                    topicLeaverView?.textSize = 12f
                    // Help-request topics show "solved" when acceptReplyId is positive and
                    // "unsolved" otherwise; other types show no label.
                    if (topicGeneral.type == TopicGeneral.TOPIC_TYPE_QIU_ZHU) {
                        if (topicLeaverView != null) {
                            val resId =
                                if (topicGeneral.acceptReplyId > 0L) LuntanResources.String.lt_list_already_fix else LuntanResources.String.lt_list_un_fix
                            topicLeaverView.text = mContext.getString(resId)
                        }
                    } else {
                        topicLeaverView?.text = ""
                    }
                }
            }


            //这三种类型共用一种点赞样式
            val itemViewType = helper.getItemViewType()
            // The view type, not the entity class, decides whether the praise views exist in this
            // layout. Activity rows do not share this praise style.
            if (itemViewType == TYPE_OTHER || itemViewType == TYPE_DIANTAI || itemViewType == TYPE_ZIXUN) {
                //点赞布局
                val praiseLayout =
                    helper.getView<LinearLayout>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_zan_layout)
                //点赞个数显示
                val praiseNumTv =
                    helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_zan_num_tv)
                //点赞icon
                val praiseIcon =
                    helper.getView<IconFontTextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_zan_ictv)
                // bind installs the praise click handler. The count and colours are set right
                // after it so that the row shows the current state before any click.
                bind(
                    mContext,
                    praiseLayout,
                    praiseNumTv,
                    praiseIcon,
                    topic
                )
                // With no praises yet, the "like" prompt text is shown instead of 0.
                if (topic.upNum > 0) {
                    praiseNumTv?.text = CountFormatter().format(topic.upNum)
                } else {
                    praiseNumTv?.text =
                        mContext.getString(LuntanResources.String.lt_list_click_zan_text)
                }


                // Praised topics are drawn in bang_color5 and all others in bang_color8, for both
                // the number and the icon.
                val colorId =
                    if (topic.isAlreadyPraised()) LuntanResources.Color2.bang_color5 else LuntanResources.Color2.bang_color8
                praiseNumTv?.setTextColor(mContext.resources?.getColor(colorId) ?: LuntanResources.Color2.bang_color8)
                praiseIcon?.setTextColor(mContext.resources?.getColor(colorId) ?: LuntanResources.Color2.bang_color8)
            }


            //活动专有
            if (itemViewType == TYPE_HUODONG) {
                // Activity rows must be TopicSpecial for this cast to succeed.
                val tempItem = item as TopicSpecial
                val llVisit =
                    helper.getView<RelativeLayout>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.ll_visit)
                // An activityStatus of 0 hides the ll_visit block, and any other value shows it.
                if (tempItem.activityStatus == 0) {
                    llVisit.visibility = View.GONE
                } else {
                    llVisit.visibility = View.VISIBLE
                }

                //活动参加人数
                val huodongJoinNumView =
                    helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_huodong_join_num_tv)
                //活动参加人头像列表
                val huodongJoinImgListView =
                    helper.getView<RecyclerView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_huodong_common_himg_rv)

                // The participant count is formatted from actNum.
                huodongJoinNumView?.text = CountFormatter().format(tempItem.actNum).toString()

                // A fresh horizontal LinearLayoutManager is set on every bind of this row.
                val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                huodongJoinImgListView?.layoutManager = layoutManager
                // The spacing decoration is added only when the list has no decoration yet, so a
                // recycled row does not get it twice.
                if (huodongJoinImgListView.itemDecorationCount == 0) {
                    huodongJoinImgListView.addItemDecoration(
                        SpacesItemDecoration(
                            DensityUtil2.dip2px(
                                mContext,
                                5f
                            ), 0
                        )
                    )
                }

                // Each bind creates a new participant adapter from usersList; a null list removes
                // the adapter so that old avatars are not left behind.
                val usersList = tempItem.usersList
                if (usersList != null) {
                    val huoDongAdapter = TopicHuoDongJoinHImgAdapter(usersList)
                    adapter = huoDongAdapter
                    huodongJoinImgListView.adapter = huoDongAdapter
                    // Clicking an avatar opens that participant's personal page, using the bean at
                    // the clicked position.
                    huoDongAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                        val bean = huoDongAdapter.data[position] as TopicSpecial.UsersListBean
                        OtherPersionPageActivity.Launcher.start(mContext, bean.id)
                    }
                } else {
                    huodongJoinImgListView.adapter = null
                }
            } else if (itemViewType == TYPE_ZIXUN) {//咨询

            } else if (itemViewType == TYPE_DIANTAI) {//电台
                // Radio rows must be TopicSpecial for this cast to succeed.
                val tempItem = item as TopicSpecial
                //电台时间
                val ditaiTimeView =
                    helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_dianta_topic_time_tv)
                //电台视听人数
                val ditaiNumVihew =
                    helper.getView<TextView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_dianta_topic_lesson_num_tv)

                // The duration text is produced by the item using the adapter's shared TimeUtil.
                ditaiTimeView?.text = tempItem.getDianTaiFileSize(timeUtil)
                ditaiNumVihew?.text = CountFormatter().format(tempItem.listenNum)

                // Only registers the cover area as a child-click target; what a click does is
                // decided by the item child click listener the host sets on this adapter.
                helper.addOnClickListener(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_dianta_pic_layout)
            } else if (itemViewType == TYPE_OTHER) {
                //图片列表
                val topicImgsView =
                    helper.getView<RecyclerView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.lt_item_topic_list_topic_imgs_rv)
                //帖子中带的广告信息
                val timeLinePicView = item as TopicGeneral
                //广告图片布局
                val picViewLayout =
                    helper.getView<SimpleDraweeView>(com.evdanix.duiba.luntan.LuntanResources.IdRes2.image)
                // The ad banner is given the full screen width and a 760:170 height ratio using
                // integer division, for example 1080 px wide gives 1080 * 170 / 760 = 241 px high.
                val params = picViewLayout.layoutParams
                params.width = imageWidth
                params.height = imageWidth * 170 / 760
                picViewLayout.layoutParams = params //设置布局的宽和高
                //广告图片和url都不为空才显示广告
                if (!TextUtils.isEmpty(timeLinePicView.adImgUrl) && !TextUtils.isEmpty(timeLinePicView.adLink)) {
                    picViewLayout.visibility = View.VISIBLE
                    // GIF URLs get a controller with auto-play animation so they animate; any
                    // other image is set by URI.
                    if (timeLinePicView.adImgUrl!!.endsWith(".gif")) {
                        val uri =
                            checkTuUrlIsCompleteAlsoCompletion(timeLinePicView.adImgUrl)
                        val controller = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(uri))
                            .setAutoPlayAnimations(true)
                            .build()
                        picViewLayout.controller = controller
                    } else {
                        picViewLayout.setImageURI(checkTuUrlIsCompleteAlsoCompletion(timeLinePicView.adImgUrl))
                    }
                    // The analytics event name is the group id, then "guanggao", then the 1-based
                    // data position after headers. For example, one header and layout position 3
                    // give "<group>guanggao3".
                    picViewLayout.setOnClickListener { v ->
                        //统计第几个广告被点击
                        MobclickAgent.onEvent(
                            mContext,
                            SkuHelper.GROUP_ID.toString() + "guanggao" + (helper.getLayoutPosition() - headerLayoutCount + 1)
                        )

                        // The click action depends on adType: 0, 5, 6, 7 and 8 each have a branch,
                        // and any other value is treated as a topic id link.
                        if (timeLinePicView.adType == 0) {
                            WebViewUtilActivity.start(mContext, timeLinePicView.adLink!!)
                        } else if (timeLinePicView.adType == 5) {
                            // adType 5 fetches textbook area info for the current user, SKU and
                            // app type, and acts only when the async reply arrives.
                            adModel?.getTextbookAreaInfo(
                                UserInfoHelper.getInstance().userId.toLong(),
                                SkuHelper.SKU_ID_CURRENT,
                                AppTypeHelper.APP_TYPE,
                                object : ApiObserver<BaseModle<TextbookAreaInfo>>(false) {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onComplete() {
                                    }

                                    override fun onFailure(modle: BaseModle<TextbookAreaInfo>?, e: Throwable) {
                                    }

                                    // Replies whose state is not STATE_SUCCESS are ignored without
                                    // any message.
                                    override fun onSuccess(modle: BaseModle<TextbookAreaInfo>) {
                                        if (modle.state != ResponseCode.STATE_SUCCESS) {
                                            return
                                        }
                                        // 防止可能获取不到数据 特殊处理
                                        if (modle.resInfo != null && modle.resInfo?.bookId == 0) {
                                            if (modle.resInfo?.hasUserArea == "0") {
                                                Toast.makeText(
                                                    mContext,
                                                    "图书商品正在整理，敬请期待",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                return
                                            }
                                        }
                                        // Logged-in users with hasUserArea "0" go to the book
                                        // detail page; other logged-in users get the area screen.
                                        // Logged-out users always go to book detail.
                                        if (UserInfoHelper.getInstance().isLogin) {
                                            if (modle.resInfo?.hasUserArea == "0") {
                                                // 跳转商城页面
                                                WapJumpUtils.jumpToBookDetail(
                                                    mContext,
                                                    modle.resInfo?.bookId.toString(),
                                                    ""
                                                )
                                            } else {
                                                MobclickAgent.onEvent(
                                                    mContext,
                                                    SkuHelper.GROUP_ID.toString() + "jiaocai"
                                                )
                                                val intent = Intent()
                                                // The area screen is opened by action name, and the
                                                // intent is limited to this app's own package.
                                                intent.action = "com.evdanix.area.ui.AreaActivity"
                                                intent.setPackage(mContext.packageName)
                                                mContext.startActivity(intent)
                                            }
                                        } else {
                                            // 跳转商城页面
                                            WapJumpUtils.jumpToBookDetail(
                                                mContext,
                                                modle.resInfo?.bookId.toString(),
                                                ""
                                            )
                                        }
                                    }
                                }
                            )
                        } else if (timeLinePicView.adType == 6) {
                            // Logged-in users open the mini program with "&userId=" and USERID
                            // appended to the link, for example "p?x=1" becomes "p?x=1&userId=7".
                            // Logged-out users are sent to login instead.
                            if (UserInfoHelper.getInstance().isLogin) {
                                launchMiniProgram(
                                    mContext,
                                    timeLinePicView.adLink + "&userId=" + UserHelper.USERID
                                )
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "ad", "ad")
                            }

                        }

                        else if (timeLinePicView.adType == 7) {
                            // adType 7 opens the promotion web page without any login check.
                            timeLinePicView.adLink?.let {
                                PromotionWebviewActivity.start(
                                    mContext,
                                    it
                                )
                            }
                        }
                        // 需要登录后才能打开
                        else if (timeLinePicView.adType == 8) {
                            // adType 8 opens the same page as type 7, but only for logged-in
                            // users; everyone else is sent to login.
                            if (UserInfoHelper.getInstance().isLogin) {
                                timeLinePicView.adLink?.let {
                                    PromotionWebviewActivity.start(
                                        mContext,
                                        it
                                    )
                                }
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "", "")
                            }
                        } else {
                            //不管拿到的数据对不对,即便出错了也不要紧,做出容错处理
                            try {
                                // Here the link is read as a numeric topic id; a null or
                                // non-numeric link throws, the error is logged, and the click does
                                // nothing.
                                TopicDetailActivity.Launcher.startFromAd(mContext,
                                    timeLinePicView.adLink!!.toLong(),
                                    timeLinePicView.advertTypeName,
                                    timeLinePicView.adImgUrl,
                                    timeLinePicView.activityStatus)
                            } catch (t: Throwable) {
                                Log.e("TopicListAdapter", "startFromAd", t)
                            }

                        }
                    }
                } else {//否则隐藏
                    picViewLayout.visibility = View.GONE
                }
                // No images means the adapter is removed and the grid hidden, so a recycled grid
                // cannot show the previous row's pictures.
                val immutableList = timeLinePicView.imgs
                if (immutableList == null || immutableList.size == 0) {
                    topicImgsView?.adapter = null
                    topicImgsView?.visibility = View.GONE
                } else {
                    var mutableImageList: MutableList<String>? = immutableList.toMutableList()
                    if (mutableImageList != null) {
                        if (mutableImageList.size > 9)
                            mutableImageList = ArrayList(mutableImageList.subList(0, 8))
                    }
                    topicImgsView?.visibility = View.VISIBLE

                    // An adapter is missing only the first time this grid view is bound. Layout
                    // manager, animator, shared pool, decoration, touch listener and click
                    // listener are set up once then, and later binds only swap data, so the
                    // decoration is never added twice.
                    if (topicImgsView?.adapter == null) {
                        val layoutManager = GridLayoutManager(ApplicationHelper.mAppContext, 3)
                        // Detached children go back into the shared childrenViewPool, where the
                        // other rows' grids can reuse them.
                        layoutManager.recycleChildrenOnDetach = true
                        topicImgsView?.layoutManager = layoutManager
                        topicImgsView?.itemAnimator = DefaultItemAnimator()
                        topicImgsView?.isNestedScrollingEnabled = false
                        // Every row's image grid draws its cells from the one pool passed to the
                        // constructor.
                        topicImgsView?.setRecycledViewPool(childrenViewPool)
                        topicImgsView?.addItemDecoration(
                            SpacesGridLayoutManagerItemDecoration(
                                TopicOtherImgListAdapter.horizontalMargin / 2,
                                TopicOtherImgListAdapter.horizontalMargin
                            )
                        )
                        if (mutableImageList != null) {
                            topicLayeverAdapter = TopicOtherImgListAdapter(mutableImageList)
                            adapter = topicLayeverAdapter
                        }
                        topicImgsView?.adapter = adapter
                        //手指抬起时把点击交给外层列表的条目点击
                        topicImgsView?.setOnTouchListener(View.OnTouchListener { v, event ->
                            if (event?.action == MotionEvent.ACTION_UP) {
                                // A finger lifted on the grid itself, outside any cell, counts as
                                // a click on the whole row and consumes the event; other touch
                                // events are not consumed.
                                onItemClickListener.onItemClick(
                                    this@TopicListAdapter
                                    , helper.itemView, helper.adapterPosition
                                )
                                return@OnTouchListener true
                            }
                            false
                        })

                        // adapter is non-null only when the image adapter was created just above,
                        // so topicLayeverAdapter is set whenever this block runs.
                        if (null != adapter) {
                            val adapterFina = topicLayeverAdapter!!
                            adapterFina.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                                override fun itemClickListenerNoDoubleClick(
                                    adapter: BaseQuickAdapter<*, *>?, view: View?,
                                    position: Int
                                ) {
                                    // The placeholder cell opens the row like a row click. The
                                    // data and position are read when the cell is clicked, so this
                                    // listener stays valid after later setNewData calls.
                                    if (adapterFina.getData().get(position) == TopicOtherImgListAdapter.placeholder) {
                                        this@TopicListAdapter.onItemClickListener?.onItemClick(
                                            this@TopicListAdapter, helper.itemView, helper.adapterPosition
                                        )
                                    } else {
                                        // The list is copied before the placeholder is removed, so
                                        // the grid's own data is left unchanged while the image
                                        // viewer gets only real URLs.
                                        val allData =
                                            adapterFina.getData() as ArrayList<String>
                                        val copyListData = ArrayList<String>()
                                        copyListData.addAll(allData)
                                        var isRemove: Boolean
                                        //删除添加占位符的item
                                        isRemove = copyListData.remove(TopicOtherImgListAdapter.placeholder)
                                        ShowImageArrayActivity.start(
                                            forumView.getHostActivity(), copyListData,
                                            if (isRemove && position > 1) position - 1 else position
                                        )
                                    }

                                }
                            })
                        }
                    } else {
                        // On later binds the grid's existing adapter is reused and given the new
                        // list; it must be a TopicOtherImgListAdapter for this cast to succeed.
                        if (topicImgsView != null) {
                            adapter = topicImgsView.adapter
                        }
                        (adapter as TopicOtherImgListAdapter).setNewData(mutableImageList)
                    }
                }
            }
        }
    }

    /**
     * “点赞”
     */
    private fun bind(
        context: Context,
        praiseLayout: LinearLayout?,
        praiseNumView: TextView?,
        praiseIconView: IconFontTextView?,
        topic: TopicPublic
    ) {
        // Clicking on an already praised topic only shows a toast. Otherwise the click checks the
        // network, removes its own listener, and sends the request. Both replies call bind again,
        // which puts the handler back; after a success the handler then finds the topic praised.
        ClickThrottler.setThrottledClick(praiseLayout, object : ClickListener {
            override fun click(view: View) {
                // isAlreadyPraised is checked on each click, so a success that sets isPraise turns
                // later clicks into the "already liked" toast.
                if (topic.isAlreadyPraised()) {
                    ToastUtils.showToast(context, com.evdanix.duiba.luntan.LuntanResources.String.lt_list_click_zan_already_zan)
                    return
                } else {
                    // With no network, nothing is sent and the listener stays in place.
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        ToastUtils.showToast(context, com.evdanix.duiba.luntan.LuntanResources.String.net_error)
                        return
                    }
                    //防御快速重复点击
                    praiseLayout?.setOnClickListener(null)


                    // The same class check as elsewhere picks the special-topic or normal-topic
                    // praise endpoint.
                    val isSpecial = topic is TopicSpecial

                    val listener = object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                        override fun onFailure(

                            modle: PraiseTopicResInfo?, throwable: Throwable
                        ) {
                            // A failure re-runs bind only to restore the click handler; the count
                            // and colours were never changed, so nothing needs reverting.
                            ToastUtils.showToast(context, com.evdanix.duiba.luntan.LuntanResources.String.lt_list_click_zan_fail)
                            bind(context, praiseLayout, praiseNumView, praiseIconView, topic)
                        }

                        override fun onSubscribe(disposable: Disposable) {
                            // The subscription is handed to the host's disposables so that the
                            // host can dispose it.
                            forumView.disposables.add(disposable)
                        }

                        override fun onSuccsess(modle: PraiseTopicResInfo?) {
                            // The topic entity itself is updated, so a later rebind of this row
                            // shows the praised state. upNum changes only when the server returns
                            // a body.
                            topic.isPraise = TopicPublic.ALREADY_PRAISE
                            if (modle != null) {
                                topic.upNum = modle.upNum
                            }
                            ToastUtils.showToast(context, com.evdanix.duiba.luntan.LuntanResources.String.lt_list_click_zan_success)
                            bind(context, praiseLayout, praiseNumView, praiseIconView, topic)
                            // The count and colours are written straight to the views, because no
                            // notify call is made for this row.
                            praiseNumView?.text = CountFormatter().format(topic.upNum)
                            praiseNumView?.setTextColor(
                                mContext.resources?.getColor(LuntanResources.Color2.bang_color5)
                                    ?: LuntanResources.Color2.bang_color8
                            )
                            praiseIconView?.setTextColor(
                                mContext.resources?.getColor(LuntanResources.Color2.bang_color5)
                                    ?: LuntanResources.Color2.bang_color8
                            )
                        }
                    }
                    // USERID, the topic id and the listener are passed, with null for the third
                    // argument, on either endpoint.
                    if (isSpecial) {
                        topicModel.praiseSpecial(
                            UserHelper.USERID,
                            topic.id,
                            null,
                            listener
                        )
                    } else {
                        topicModel.praiseTopic(UserHelper.USERID, topic.id, null, listener)
                    }
                }
            }
        })
    }

    /**
     * 确认取消收藏对话框
     */
    private fun showCancelCollectDialog(rvView: ForumConstants, position: Int, topicId: Long, isSpecial: Boolean) {
        // The dialog is hosted by the forum view's activity and has a single "cancel collect"
        // entry; choosing it checks the network first, so offline taps leave the list unchanged.
        ActionSheetDialog(rvView.getHostActivity())
            .builder().setCancelable(true).setCanceledOnTouchOutside(true)
            .addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
                            ToastUtils.showToastMessage(mContext, mContext.getString(LuntanResources.String.net_error))
                            return
                        }
                        // The row is removed at the position captured when the dialog was opened,
                        // before the server call, and the result of that call is not observed.
                        remove(position)
                        val datas: List<MultiItemEntity>? = getData()
                        // When the last row has been removed, the host is told to show its empty
                        // view.
                        if (datas == null || datas.size == 0) {
                            rvView.showEmptyView(Throwable("data is null after removeing."))
                        }
                        // A separate TopicDetailModuleImpl is made for this request, with null for
                        // both the third and fourth arguments.
                        val topicModel = TopicDetailModuleImpl()
                        if (isSpecial) {
                            topicModel.cancelCollectSpecial(UserHelper.USERID, topicId, null, null)
                        } else {
                            topicModel.cancelCollectTopic(UserHelper.USERID, topicId, null, null)
                        }
                    }
                })
            .show()
    }

    private fun launchMiniProgram(context: Context, path: String) {
        // The WeChat API is created with the app id taken from a string resource.
        val api = WXAPIFactory.createWXAPI(
            context,
            context.getString(LuntanResources.String.diff_ali_wechat_appid)
        )
        // Without WeChat installed, only a toast is shown and no request is made.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show()
            return
        }
        val req = WXLaunchMiniProgram.Req()
        // The mini program's id comes from a string resource, and the path is the ad link passed
        // in.
        req.userName = context.getString(LuntanResources.String.mini_program_appid)
        req.path = path
        // miniprogramType is 0 when API_ENV is "release" and 2 in every other environment.
        if ("release" == ApiEnvHelper.API_ENV) {
            //正式版
            req.miniprogramType = 0
        } else {
            req.miniprogramType = 2
        }

        // The request is sent without checking the returned result.
        api.sendReq(req)
    }

    companion object {

        /**
         * The negative ids are the itemType values that entities report; they are matched against
         * helper.getItemViewType() in bindTopicItem.
         */
        var TYPE_HEADER = -100
            private set
        var TYPE_HUODONG = -1
            private set
        var TYPE_ZIXUN = -2
            private set
        var TYPE_DIANTAI = -3
            private set
        var TYPE_OTHER = -4
            private set
        //社区首页前三条帖子使用的类型
        var TYPE_TOP3 = -5
            private set


        //保留1分钟的单位
        var minuteMillis = (1 * 60 * 1000).toLong()
            private set
        //保留1小时的单位
        var hourMillis = minuteMillis * 60
            private set
        //保留一天的单位
        var dayMillis = hourMillis * 24
            private set
        //日期格式
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")

        /**
         * These formatters are shared by all instances of the adapter, so every user of them
         * relies on SimpleDateFormat instances held in the companion object.
         */
        private var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss")
        private var minuteSecondFormat: SimpleDateFormat = SimpleDateFormat("mm:ss")
    }

}
