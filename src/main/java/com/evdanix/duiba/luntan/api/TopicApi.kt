package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit service for forum topics, shares, replies, collections, messages and points. Every call
 * is a form-encoded POST and returns a cold Observable, so nothing is sent until it is subscribed.
 */
interface TopicApi {

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @return 置顶贴子列表
     */
    @FormUrlEncoded
    @POST("topic/top-list")
    fun loadTop3Topics(@Field("lguid") lguid: Long, @Field("gid") gid: Long): Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param mid 上次请求的最小id
     * @param len 每次请求精华帖数量
     * @return 精华帖列表
     */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun refreshGeneralTopicsSimple(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Same endpoint and fields as getQuestionList plus the extra field s; the server receives both
     * requests on one path, so the only difference between them is whether s is sent.
     */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun loadGeneralTopicsByTag(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("mid") mid: Long, @Field("len") len: Int, @Field("s") s: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param mid 上次请求的最小id
     * @param len 每次请求讨论贴数量
     * @return 分享贴列表
     */
    @FormUrlEncoded
    @POST("topic/g-c-list")
    fun loadGeneralTopicsByUser(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param topic 搜索关键字
     * @param idx 上次请求的数据偏移量
     * @param len 每次请求帖子数量
     * @return 搜索帖子结果列表
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun loadGeneralTopicsByKeyword(@Field("lguid") lguid: Long, @Field("t") t: Int, @Field("gid") gid: Long, @Field("topic") topic: String?, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>



    /**
     * @return 社区 帖子类型筛选
     */
    @FormUrlEncoded
    @POST("cate/g-cates")
    fun getTopicCates(@Field("gid") gid: Long): Observable<BaseModle<List<TopicCates>>>
    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param cid 分类id
     * @param idx 上次请求的数据偏移量
     * @param len 每次请求帖子数量
     * @return 分类下的贴子列表
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun loadHotGeneralTopics(@Field("lguid") lguid: Long, @Field("t") t: Int, @Field("gid") gid: Long, @Field("cid") cid: Long, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param eid 评论帖子id
     * @param idx 上次请求的数据偏移量
     * @param len 每次请求帖子数量
     * @return 搜索帖子结果列表
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun refreshGeneralTopics(@Field("lguid") lguid: Long, @Field("t") t: Int, @Field("gid") gid: Long, @Field("eid") eid: Long, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param st 标签id
     * @param idx 上次请求的数据偏移量
     * @param len 每次请求帖子数量
     * @return 标签下的帖子列表
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun loadFeaturedGeneralTopics(@Field("lguid") lguid: Long, @Field("t") t: Int, @Field("gid") gid: Long, @Field("st") st: Long, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param lid 标签id
     * @param idx 上次请求的数据偏移量
     * @param len 每次请求帖子数量
     * @return 搜索帖子结果列表
     */
    @FormUrlEncoded
    @POST("topic/search")
    fun loadGeneralTopics(@Field("lguid") lguid: Long, @Field("t") t: Int, @Field("gid") gid: Long, @Field("lid") lid: Long, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * @param gid 用户所在组id
     * @return 标签搜索结果标签列表
     */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getLabels(@Field("gid") gid: Long): Observable<BaseModle<MutableList<LabelLunTanHomeSearch>>>

    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getHomeSearchLabels(@Field("gid") gid: Long): Observable<BaseModle<List<LabelLunTanHomeSearch>>>


    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param t 帖子类型
     * @param mid 上次请求的最小id
     * @param len 每次请求帖子数量
     * @param dtId 二级分类id
     * @return 分类下的贴子列表
     */
    @FormUrlEncoded
    @POST("topic/g-t-list")
    fun loadGeneralTopicsByForum(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("mid") mid: Long, @Field("len") len: Int, @Field("t") t: Int, @Field("mmid") mmid: Long, @Field("dtId") dtId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * @param lguid 用户id
     * @param gid 用户所在组id
     * @param idx 分页数据偏移量，小于下限数据不再返回
     * @param len 每页请求数据量
     * @param dtId 二级分类id
     * @return 右侧(筛选条件下的)热门帖子
     */
    @FormUrlEncoded
    @POST("topic/g-hts")
    fun loadGeneralTopicsPaged(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("idx") idx: Int, @Field("len") len: Int, @Field("dtId") dtId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取帖子详情
     * @param uid 用户id
     * @param tid 帖子id
     * @return 帖子详情
     */
    @FormUrlEncoded
    @POST("topic/g-t-d")
    fun getTopicDetailGeneral(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("addView") addView: Int): Observable<BaseModle<TopicGeneralDetail>>


    /**
     * @param rid 回复id
     * @param tid 帖子id
     * @param uid 用户id
     * @return 回复详情
     */
    @FormUrlEncoded
    @POST("reply/g-r-d")
    fun getTopicReplyDetailGeneral(@Field("rid") rid: Long, @Field("tid") tid: Long, @Field("uid") uid: Long, @Field("signtoken") signtoken: String): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @return 分享列表
     */
    @FormUrlEncoded
    @POST("share/g-s-h")
    fun loadSpecialTopicList(@Field("lguid") lguid: Long, @Field("gid") gid: Long): Observable<BaseModle<List<TopicSpecial>>>
    /**
     * @param uid 用户id
     * @param mid 上次请求的最小id
     * @param len 每次请求分享帖数量
     * @return 参加的打卡列表
     */
    @FormUrlEncoded
    @POST("share/g-j-st")
    fun loadSpecialTopicsSimple(@Field("uid") uid: Long, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * 获取分享帖子列表 分类筛选
     * @param t 帖子类型
     * @param mid 上次请求的最小id
     * @param len 每次请求数据大小
     */
    @FormUrlEncoded
    @POST("share/gs-t")
    fun loadSpecialTopics(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("t") t: Int, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * @param uid 用户id
     * @param tid 帖子id
     * @param at 帖子进度
     * @param frid 被回复的回复id
     * @param ct 回复内容
     * @param s 检查帖子进度
     * @return RESULT_CODE_SUCCESS成功
     */
    @FormUrlEncoded
    @POST("reply/publish")
    fun replyTopicGeneralWithTno(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("at") at: Int, @Field("frid") frid: Long, @Field("ct") ct: String, @Field("s") s: Int,
                             @Field("tno") tno: Int, @Field("stid") stid: Long): Observable<BaseModleNoinfo>

    /**
     * @param uid 用户id
     * @param tid 帖子id
     * @param at 帖子进度
     * @param frid 被回复的回复id
     * @param ct 回复内容
     * @param s 检查帖子进度
     * @return RESULT_CODE_SUCCESS成功
     */
    @FormUrlEncoded
    @POST("reply/publish")
    fun replyTopicGeneral(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("at") at: Int, @Field("frid") frid: Long, @Field("ct") ct: String, @Field("s") s: Int): Observable<BaseModleNoinfo>

    /**
     * @param lguid 查看原文需要的uid
     * @param gid 用户所在组id
     * @param t 分享帖类型
     * @param topic 搜索关键字
     * @param idx 索引
     * @param len 每次请求帖子数量
     * @return 搜索帖子结果列表
     */
    @FormUrlEncoded
    @POST("share/search")
    fun loadSpecialTopicsByKeyword(@Field("lguid") lguid: Long, @Field("gid") gid: Long, @Field("t") t: Int, @Field("topic") topic: String, @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>
    /**
     * @param uid 用户id
     * @param tid 帖子id
     * @param gid 用户所在组id
     * @return 帖子被打卡的次数
     */
    @FormUrlEncoded
    @POST("share/ds")
    fun getShareCount(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("gid") gid: Long): Observable<BaseModle<Int>>

    /**
     * @param uid 用户id
     * @param tid 帖子id
     * @return 分享帖详情
     */
    @FormUrlEncoded
    @POST("share/g-t-d")
    fun getTopicDetailSpecial(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("addView") addView: Int): Observable<BaseModle<TopicSpecialDetail>>

    /**
     * @param uid 用户id
     * @param tid 帖子id
     * @param at 帖子进度
     * @param frid 被回复的回复id
     * @param ct 回复内容
     * @param s 检查帖子进度
     * @return RESULT_CODE_SUCCESS成功
     */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun replyTopicSpecialWithTno(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("at") at: Int, @Field("frid") frid: Long, @Field("ct") ct: String, @Field("s") s: Int,
                               @Field("tno") tno: Int, @Field("stid") stid: Long): Observable<BaseModleNoinfo>

    /**
     * @param lguid 用户id
     * @param uid 用户id
     * @param mid 上次请求的最小id
     * @param len 每次请求帖子数量
     * @return 用户收藏列表
     */
    @FormUrlEncoded
    @POST("share/c-ts")
    fun refreshSpecialTopics(@Field("uid") uid: Long, @Field("lguid") lguid: Long, @Field("t") t: Int, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 分享帖 ，更新该分享下已听音频数据
     *
     * @param id 帖子id
     * @return 更新是否成功
     */
    @FormUrlEncoded
    @POST("share/update-listen")
    fun reportLessonListened(@Field("id") id: Long): Observable<BaseModle<Int>>

    /**
     * @param tid 帖子id
     * @param uid 用户id
     * @return RESULT_CODE_SUCCESS成功
     */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun replyTopicSpecial(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("at") at: Int, @Field("frid") frid: Long, @Field("ct") ct: String, @Field("s") s: Int): Observable<BaseModleNoinfo>

    /**
     * @param tid     帖子id
     * @param rid  回复id
     * @param uid 用户id
     * @return 回复详情
     */
    @FormUrlEncoded
    @POST("st-reply/g-r-d")
    fun getTopicReplyDetailSpecial(@Field("rid") rid: Long, @Field("tid") tid: Long, @Field("uid") uid: Long, @Field("signtoken") signtoken: String): Observable<BaseModle<TopicReplyDetailObject>>
    /**
     * @param lguid 用户id
     * @param uid 用户id
     * @param mid 上次请求的最小id
     * @param len 每次请求帖子数量
     * @return 用户收藏列表
     */
    @FormUrlEncoded
    @POST("topic/c-ts")
    fun loadHotGeneralTopicsSimple(@Field("uid") uid: Long, @Field("lguid") lguid: Long, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * @param uid 用户id
     * @param mid 上次请求的最小id
     * @param len 每次请求帖子数量
     * @return 要回复我列表
     */
    @FormUrlEncoded
    @POST("reply/f-m-replys")
    fun loadRelyMeTopics(@Field("uid") uid: Long, @Field("mid") mid: Long, @Field("len") len: Int, @Field("appType") appType: Int): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * @param uid 用户id
     * @param lguid 查看原文需要的用户id
     * @param mid 上次请求的最小id
     * @param len 每次请求贴子数量
     * @return 我参加的帖子列表
     */
    @FormUrlEncoded
    @POST("topic/m-ts")
    fun refreshGeneralTopicsPage(@Field("uid") uid: Long, @Field("lguid") lguid: Long, @Field("mid") mid: Long, @Field("len") len: Int,@Field("appType") appType: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 赞某帖子，扣积分
     *
     * @param uid 点赞者id
     * @param tid 帖子id
     * @return 点赞贴子操作结果信息
     */
    @FormUrlEncoded
    @POST("topic/praise")
    fun praiseTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<PraiseTopicResInfo>>


    /**
     * @param tid   舵主帖子id
     * @param uid 回复者id
     * @return 操作成功返回
     */
    @FormUrlEncoded
    @POST("topic/collect")
    fun collectTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>



    /**
     * 分享帖子
     *
     * @param tid 帖子id
     * @param uid   用户id
     * @return 打卡的结果
     */
    @FormUrlEncoded
    @POST("share/praise")
    fun praiseTopicSpecial(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<PraiseTopicResInfo>>


    /**
     * 取消收藏帖子
     *
     * @param tid   舵主帖子id
     * @param uid 回复者id
     * @return 取消收藏的结果
     */
    @FormUrlEncoded
    @POST("topic/cancel-collect")
    fun cancelCollectTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * @param uid 用户id
     * @param rid 回复id
     * @return 标记回复为已提问、点赞
     */
    @FormUrlEncoded
    @POST("reply/red")
    fun redReply(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * @param uid     用户id
     * @param rid 回复id
     * @return 删除结果
     */
    @FormUrlEncoded
    @POST("reply/delete")
    fun deleteTopicReplyGeneral(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * @param tid 帖子id
     * @param uid   用户id
     * @return RESULT_CODE_SUCCESS成功
     */
    @FormUrlEncoded
    @POST("share/collect")
    fun collectTopicSpecial(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * @param uid     用户id
     * @param rid 回复id
     * @return 删除结果
     */
    @FormUrlEncoded
    @POST("st-reply/delete")
    fun deleteTopicReplySpecial(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * 取消收藏帖子
     *
     * @param tid   舵主帖子id
     * @param uid 回复者id
     * @return 取消收藏的结果
     */
    @FormUrlEncoded
    @POST("share/cancel-collect")
    fun cancelCollectTopicSpecial(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * @param uid     用户id
     * @param tid 帖子id
     * @return 点击计数
     */
    @FormUrlEncoded
    @POST("share/j-at")
    fun getShareAt(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<Int>>

    /**
     * Leading slash makes this resolve from the host root, not under the base URL path that the
     * relative endpoints in this interface use.
     */
    @FormUrlEncoded
    @POST("/api/topic/delete")
    fun deleteTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>





    /*********************************消息*********************************************/
    /**
     * 删除单个回复消息
     */
    @FormUrlEncoded
    @POST("/api/reply/del-sms")
    fun deleteReplyMessage(@Field("uid") uid: Int, @Field("rid") replyId: Int): Observable<BaseModleNoinfo>

    /**
     * 删除所有回复消息
     */
    @FormUrlEncoded
    @POST("/api/reply/del-all-sms")
    fun deleteAllReplyMessages(@Field("uid") uid: Int): Observable<BaseModleNoinfo>

    /*********************************积分*********************************************/
    /**
     * 获取用户积分
     */
    /** Like count of a topic. */
    @FormUrlEncoded
    @POST("topic/praise-count")
    fun getPraiseTopicCount(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<Int>>

    /** The topic owner accepts an answer of the help topic. */
    @FormUrlEncoded
    @POST("topic/accept")
    fun rewardsTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /** Gives a gift (goods id) to a topic, paid with the user's points; answers the points left. */
    @FormUrlEncoded
    @POST("goods/rewards")
    fun getRewardsTopic(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("gid") rewardsid: Long): Observable<BaseModle<Int?>>

    @FormUrlEncoded
    @POST("user/g-u")
    fun getUserIntegral(@Field("uid") uid: Long): Observable<BaseModle<UserIntegral?>>

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("goods/g-list")
    fun getGoodsList(@Field("uid") uid: Long, @Field("t") skuId: Int, @Field("mid") maxId: Long, @Field("len") pageSize: Int): Observable<BaseModle<MutableList<GoodsDetail>?>>

    /**
     * 投诉
     */
    @FormUrlEncoded
    @POST("user/complain")
    fun reportTopicOrReply(@Field("uid") uid: Long, @Field("t") type: Int, @Field("tid") topicId: Long): Observable<BaseModleNoinfo>





    /**
     * 赠送服务---是否验证手机号
     */
    @FormUrlEncoded
    @POST("duiba/g-gp")
    fun getPicValidationPhoneNo(@Field("gid") gid: Int): Observable<BaseModle<SendPicIsValidationPhoneNo>>


    /**
     * Shared constants: typeDefault equals typeNone (0) and typeAlt equals typeSingle (1). The
     * counts chain from baseCount 1, so pageSize is 1 + 1 = 2 and pageStep is 2 + 1 = 3; changing
     * baseCount shifts both.
     */
    companion object TopicApiConstants {
        val typeNone = 0
        val typeSingle = 1
        val typeDefault = 0
        val typeAlt = typeSingle
        private val baseCount = 1
        val pageSize = baseCount + 1
        val pageStep = pageSize + 1
        val timeZero = 0L
        val limit = 2

        /** t of topic/search for the forum's own topics. */
        fun lunTanType() = typeNone
        /** t of topic/search for help (question) topics. */
        fun lunTanQiuZhuType() = typeSingle
        /** The client that posts (Android, the "os" of the topic links). */
        fun clientTag() = pageSize
        /** Source of a reply sent from the app. */
        fun getSourceType() = limit
        /** t of user/complain for a reply of a general topic. */
        fun getNormalInformType() = typeSingle
        /** t of user/complain for a reply of a special topic. */
        fun getSpecialGroupInformType() = pageSize
        /** A reply to the topic itself answers no other reply. */
        fun getDefaultReplyId() = timeZero

    }

    /** s of topic/g-ques-list: unsolved (0) or solved (1) help topics. */
    object pushApi {
        fun noFixType() = typeDefault
        fun fixedType() = typeAlt
    }
}
