package com.evdanix.duiba.luntan.topicdetail.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

/**
 * Network operations for a topic's detail page. Each call takes the calling activity and an
 * optional listener, and also returns an Observable, so a caller may use either the listener or
 * the stream. Calls with no payload return BaseModleNoinfo; the others wrap their result in
 * BaseModle.
 */
interface TopicDetailApi {

    /**
     * param type int	类型
     * param topicId long	贴子id
     * param userId long	操作者
     */
    fun reportTopicOrReply(uid: Long, type: Int, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * param topicId long	主贴id
     * param userId long	用户id
     */
    fun getTopicReplyDetail(uid: Long, tid: Long, frid: Long, signtoken: String, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * Here the activity may be null, so praise info can be requested outside an activity. This
     * call and praiseTopic take the same arguments and return the same type, and their listener
     * is OnHttpResponseListenner2 rather than OnHttpResponseListenner.
     */
    fun praiseSpecial(uid: Long, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * The signature matches praiseSpecial exactly; choose between them by the endpoint each one
     * reaches.
     */
    fun praiseTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>

    /** userId long	用户id
     * topicId long	 贴子id
     */
    fun getTopicDetail(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicGeneralDetail>?): Observable<BaseModle<TopicGeneralDetail>>

    /**
     * param isSpecial	boolean是否专题帖
     * param uid	long用户id
     * param tid	long主贴id
     * param at 帖子进度
     * param frid	long被回复的回复id
     * param content	回复内容
     * param sourceType	int	来源
     * param aus long音频时长
     * param filePath	String  音频文件路径
     */
    fun postTopicReply(isSpecial: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sourceType: Int, tno: Int, stid: Long, aus: Long, files: ArrayList<File>, filePath: String?, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * param isSpecial	boolean是否专题帖
     * param uid	long用户id
     * param tid	long主贴id
     * param at 帖子进度
     * param frid	long被回复的回复id
     * param content	回复内容
     * param sourceType	int	来源
     * param aus long音频时长
     * param filePath	String  音频文件路径
     */
    fun postTopic(isSpecial: Boolean, uid: Long, tid: Long, at: Int, frid: Long, content: String, sourceType: Int, aus: Long, files: ArrayList<File>, filePath: String?, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * param userId	long	用户id
     * param topicId	long	主贴id
     * param replyId	long	回复id
     */
    fun getSpecialReplyDetail(uid: Long, tid: Long, frid: Long, signtoken: String, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * param userId long
     * param topicId long
     */
    fun getSpecialDetail(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<TopicSpecialDetail>?): Observable<BaseModle<TopicSpecialDetail>>

    /**
     * userId long	当前用户id
     * topicId long	主贴子id
     */
    fun collectTopic(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * userId	long	当前用户id
     * topicId	long	主贴子id
     */
    fun collectSpecial(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * userId	long	用户id
     * topicId	long	主贴子id
     */
    fun cancelCollectTopic(uid: Long, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * userId	long	用户id
     * topicId	long	主贴子id
     */
    fun cancelCollectSpecial(uid: Long, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * userId	long	用户id
     * topicId	long	主贴子id
     */
    fun getPraiseTopicCount(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>>

    /**
     * userId	long	用户id
     * topicId	long	主贴子id
     */
    fun acceptAnswer(uid: Long, tid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * param userId	long	用户id
     * param topicId	long	主贴子id
     */
    fun deleteReply(uid: Long, rid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>

    /**
     * param userId	long	用户id
     * param topicId	long	主贴子id
     */
    /* The list rows' forms: user first, then the topic. */

    fun praiseTopic(uid: Int, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> =
        praiseTopic(uid.toLong(), tid, activity, listener)

    fun praiseSpecial(uid: Int, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> =
        praiseSpecial(uid.toLong(), tid, activity, listener)

    fun cancelCollectTopic(uid: Int, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
        cancelCollectTopic(uid.toLong(), tid, activity, listener)

    fun cancelCollectSpecial(uid: Int, tid: Long, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
        cancelCollectSpecial(uid.toLong(), tid, activity, listener)

    fun deleteSpecialReply(uid: Long, rid: Long, activity: RxAppCompatActivity, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
}
