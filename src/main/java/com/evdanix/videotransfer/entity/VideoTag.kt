/*
 * Holds string keys and integer codes as compile-time constants in the interface companion, read
 * as VideoTag.courseId and so on. Several integers share values across groups, e.g.
 * goPlayActivity, goLogin, DUIA and cachePositionSDCard are all 1, so a code only means something
 * within its own group.
 */
package com.evdanix.videotransfer.entity

/**
 * 跳转标识
 */
interface  VideoTag {
    companion object{
        const val courseId = "courseId"
        const val chapterName = "chapterName"
        const val videoName ="videoName"
        /**
         * The stored string is videoWatchTIme, not watchTime.
         */
        const val watchTime = "videoWatchTIme"
        /**
         * Cache location codes: 0 for the app's own storage, 1 for the SD card.
         */
        const val cachePositionDisk = 0 //系统自带的文件夹缓存,卸载应用就会清除
        const val cachePositionSDCard = 1 //SD卡缓存
        const val DUIA = 1
        const val KJS = 2
        const val register = 10//注册账号
        const val goLoginPop = 14//购买成功登录框

        const val goListActivity = 0
        const val goPlayActivity = 1
        const val goLogin = 1
        const val goShare = 3
        const val goBaoban = 4
        const val goMember = 5
        const val goCommoditydetails = 10
        const val goXiaoNengorQQfromgoodsdetail = 11
        const val goXiaoNengorQQfromgoodsList = 12
        const val goBookSuccess = 13
        /**
         * This Int 15 shares its spelling with the string value of watchTime but is a separate
         * constant.
         */
        const val videoWatchTIme = 15

        const val goXiaoNengOrQQfromstudy = 2//小能或者qq客服
        const val goXiaoNengOrQQfromvideo = 5//小能或者qq客服

        const val goVIPfromvideo = 6
        const val goAdBanner = 7//从轮播图来
        const val goAdBook = 16
        const val goAdVip = 17
        const val goAdID = 8//Id
        const val goWeixin = 9//微信

        /**
         * The key's value is otherUrl, so reading the literal shareUrl finds nothing.
         */
        const val shareUrl = "otherUrl"//分享链接

        const val shareContent = "shareContent"//分享内容
        const val shareIcon = "shareIcon"//分享图标
        const val shareTitle = "shareTitle"//分享标题
        const val videoPicUrl = "videoPicUrl"//分享视频地址图标
        const val adbannerUrl = "adbannerUrl"//如果轮播图是链接
        const val adclassify = "adclassify"//1为试听，2为正式课


        const val goAdBookVip = 18 //vip跳到购买详情

        const val position = "position"//视频播放到哪里了

        const val broadcastKey = "broadcastMeun"//当前的播报播放的地址

        const val weiboContent = "weiboContent"//分享内容
        const val weiboUrl = "weiboUrl"//分享链接

        const val goOther = 19 //跳到其他地方去了


    }
}
