/*
 * Holds one forum topic as the server returns it: counters, author, images, vote data and
 * timestamps, plus derived values for display. getDuiaTopicTime turns elapsed milliseconds into a
 * relative label, using thresholds and a date format from TopicListAdapter and strings from the
 * application context. typeName picks a name map by whether the object is a TopicGeneral or a
 * TopicSpecial. topicCoverUrl returns the first image. The nested data classes carry vote state
 * for list items, pushes and vote callbacks.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.tencent.mars.xlog.Log
import java.util.Date

open class TopicPublic {
    //实体类---topicPublic：
    // 点赞数
    var upNum: Int = 0
    //已经点赞
    var isPraise: Int = 0
    //回复个数
    var replyNum: Int = 0
    //分享个数
    var shareNum: Int = 0
    var user: UserBean? = null

    // return	array	图片列表
    var imgs: List<String>? = null
    // return	number	话题是是否置顶 1置顶   0不置顶(专题话题内使用)
    var isCut: Int = 0
    // return	number	是否加精 1   2(专题内使用)
    var selected: Int = 0
    // return	string	内容（话题内容）
    var content: String? = null
    // return	string	标题
    var title: String? = null
    // return	string	话题类型 0:综合话题   1：视频话题 2：文章话题
    var dtType: Int = 0
    // return	数值	话题ID
    var id: Long = 0
    //投票
    var topicVote: VoteData? = null
    //非顶层话题内的收藏次数
    var collectNum: Int = 0
    //是否收藏
    var isCollect: Int = 0
    var collectId: Long = 0
    // return	number	单位：毫秒		判断当前时间与（活动模式：（服务器时间与开始时间判断）活动开始时间~~活动结束时间）之间的时间
    var serverTime: Long = 0
    var createTime: Long = 0

    /**
     * 0：未开始（serverTime小于startTime) 1：进行中 2：已结束（serverTime大于endTime）
     */
    var activityStatus: Int = -1
    var beginDate: Long? = null //投票开始时间
    var endDate: Long? = null //投票结束时间

    //mode 未使用
    var dataOption: String? = null
    var voteOpen: Int = 0
    var voteDescription: String? = null//投票标题
    var alreadyVoted: Int = 0
    var viewNum: Int = 0
    //分享类型  2:分享app地址  3:分享图片  4:分享小视频;5旧版本的文字分享
    var shareType: Int = 0

    var redId: Long = 0 //专题Id

    /**
     * Elapsed time is serverTimeInput minus serverTimeDiffrenceInput only when both are above
     * zero. In that case the date shown for old topics is built from serverTimeDiffrenceInput.
     * Otherwise elapsed time is serverTime minus createTime, and the date comes from createTime.
     */
    fun getDuiaTopicTime(serverTimeInput: Long = 0, serverTimeDiffrenceInput: Long = 0): String {
        var currentServerTime: Long
        var time: String
        currentServerTime = if (serverTimeInput > 0 && serverTimeDiffrenceInput > 0) {
            serverTimeInput - serverTimeDiffrenceInput
        } else {
            serverTime - createTime
        }
        Log.d("TopicPublic", "$serverTimeDiffrenceInput serverTime = $serverTime , createTime = $createTime , topicTitle = $title")
        // The day branch is tested before the hour branch, so any elapsed time past dayMillis gets
        // a date and never an hour count.
        when {
            currentServerTime > TopicListAdapter.dayMillis -> {
                // 超过日期阈值，以（年月日）为单位
                val date = if (serverTimeInput > 0 && serverTimeDiffrenceInput > 0) Date(serverTimeDiffrenceInput) else Date(createTime)
                time = TopicListAdapter.dateFormat.format(date)
            }
            currentServerTime > TopicListAdapter.hourMillis -> {
                // 大于1小时，以（小时）为单位
                currentServerTime /= TopicListAdapter.hourMillis
                time = currentServerTime.toInt().toString() + ApplicationHelper.mAppContext.getString(R.string.lt_list_hours_ago)
            }
            else -> {
                // 小于1小时，以（分钟）为单位，至少显示1分钟
                val minutes = (currentServerTime / TopicListAdapter.minuteMillis).toInt()
                // If elapsed time is under one minuteMillis, or negative because the server and
                // creation clocks disagree, minutes is zero or less and the label shows 1.
                time = if (minutes <= 0) 1.toString() else minutes.toString()
                time += ApplicationHelper.mAppContext.getString(R.string.lt_list_mimute_ago)
            }
        }
        return time
    }

    /**
     * 是否已点赞
     */
    fun isAlreadyPraised(): Boolean {
        // Only the value 1 counts as praised; any other value, including 0, returns false.
        return isPraise == ALREADY_PRAISE
    }

    /**
     * The map lookup returns null when the subclass type is not one of the map's keys.
     */
    val typeName: String?
        get() {
        if (this is TopicGeneral) {
            return TopicGeneral.TOPIC_TYPE_TO_NAME_MAP[this.type]
        } else if (this is TopicSpecial) {
            return TopicSpecial.typeToNameMap[this.type]
        } else {
            // When the object is neither subclass, non-release builds throw so the gap shows up
            // early. Release builds only log and fall through to return an empty string.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                throw IllegalArgumentException("目前只支持2种类型的帖子类型，如需新增，请在此新增else if")
            } else {
                Log.e("TopicPublic", "getTypeName : 目前只支持2种类型的帖子类型，如需新增，请在此新增else if")
            }
        }
        return ""
    }

    /**
     * 获取封面图片：
     * 目前网络接口返回话题的封面采用"在话题内容第一张图片"作为封面，
     * 但接口并没有指定封面字段，
     * 本方法作为获取话题封面图片URL的真正方法，
     * 方便以后统一修改封面URL的获取方法，
     * 只需要在此方法内修改获取逻辑即可
     *
     * @return 封面的网络图片URL
     */
    open val topicCoverUrl: String?
        get() {
        // Returns an empty string, not null, when imgs is null or empty. Subclasses may override
        // this getter because it is open.
        if (imgs != null && imgs!!.size > 0) return imgs!![0]
        return ""
    }

    /**
     * Nested inside topicVote: the vote state plus the options with their percentages.
     */
    data class VoteData(
        var alreadyVoted: Int, //已投票（0非用户投票	1用户已投票）
        //是否已投 1 可投|是
        var userAlreadyVoted: Int,
        var voteOptions: List<VoteOption> //投票选项数组
    )

    data class VoteOption(
        val option: String, //话题序号（从0开始）
        val percentage: Int, //百分比
        val value: String, //投票内容
        val selected: Int = -1 //是否选中
    )

    companion object {

        //点赞状态  1==已点赞
        val ALREADY_PRAISE = 1

        //插入专题话题中的话题
        const val IS_INSERT_TOPIC = 1
    }

    class UserBean {
        var id: Long = 0
        var picUrl: String? = null
        var email: String? = null
        var mobile: String? = null
        var vip: Int = 0
        var medal: String? = null
        var username: String? = null
        var levelIcon: String? = null
    }

    //投票推送使用
    data class VoteResult(
            val voteOptions: List<VoteOption>,
            val alreadyVoted: Int,
            val userAlreadyVoted: Int
    )

    /**
     * Pairs a vote result (Rel) with the id of the topic it belongs to, so the caller can find the
     * topic to update.
     */
    data class VoteCallBack(
        val rel: Rel,
        val topicId: Long
    )

    data class Rel(
        val alreadyVoted: Int,
        val userAlreadyVoted: Int,
        val voteOptions: List<VoteOption>
    )
}
