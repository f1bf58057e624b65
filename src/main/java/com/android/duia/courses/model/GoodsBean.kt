package com.android.duia.courses.model

/**
 * Plain JSON model; the numeric codes below are only meaningful together, as noted per field.
 */
class GoodsBean {
    var id: Int = 0 //商品id
    var name: String = ""// 商品标题
    var costPrice: Float = 0f// 原价
    var realPrice: Float = 0f// 现价
    /**
     * Only the listed codes are documented; other values have no meaning given here.
     */
    var classTypeId: Int = 0// 3 各科考研 4 高考 5 四六级 6 会计
    var appCoverUrl: String = ""// app 商品封面图片
    var courseType: Int = 0//课程类型（1网课 2直播 3面授 4教材）
    var charge: Int = 0//是否是付费商品 0-非（免费 赠送的）
    var activityType: Int = 0//活动类型   可为空,0-无，1-企信，2-分销，3-拼团.
    var respStuNum: Int = 0// 拼团人数,0-无
    var startDate: Long = 0//开售时间.戳
    var endDate: Long = 0// 结售时间. 戳
    /**
     * Read only after checking activityType is non-zero, since status is meaningless without an
     * activity.
     */
    var activityStatus: Int = 0// 1未开始 2进行中 3结束:先判断是否有上面的活动类型再判断这个
    var enrollNum: Int = 0//购买人数
    var classStart: Long = 0// 开课时间. 戳
    var description: String = "" // 商品详情 --富文本
    var descriptionTwo: String = "" // 商品详情 --纯文本
    var purchased: Boolean = false // 是否已购买 true 已购买 false 未购买
    var expired: Boolean = false // 是否已下架 true已下架 false 未下架
    var zeroBuy: Int = 0 //是否0元购 ： 1，0元购 0 不是
    var payResult: PayResult? = null
    /**
     * Starts as an empty list, so callers can iterate without a null check unless parsing sets
     * null.
     */
    var teacherList: MutableList<TeacherList> = mutableListOf()
    var type: Int = 0

    class TeacherList {
        var nickName: String? = null// 老师名
        var userName: String = ""
        var bigImg: String = ""//老师头像
        var id: Int = 0// 老师ID
        var smallImg: String = ""// 小头像
    }
}
