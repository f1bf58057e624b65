package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import io.reactivex.disposables.CompositeDisposable

/**
 * The topic list as its presenter and adapter see it (ForumListRV implements it), and the use
 * sites ("useWhere") a list can be configured for.
 *
 * One number space: the screens pass a UseWhere value to the list (layout attribute lt_use_where
 * or update*Config), and TopicListPresenter picks the request by comparing the same value with
 * the constants of the companion. So each UseWhere value equals the constant of the request that
 * screen loads: a label / keyword search on the forum home is the home filter, the help search
 * the help keyword list, the radio search the radio keyword list, the collection tabs the
 * collection requests; the radio / activity / news lists and collections are the values that
 * TopicSpecial.getTypeByUseWhere maps to their special type.
 */
interface ForumConstants {

    val lastMinTopicId: Long
    val lastInsertMinId: Long
    val lastMinCollectId: Long
    val pageIndex: Int
    val useWhere: Int
    val lunTanHomePageSearchType: Long
    val labelId: Long
    val exampleId: Long
    val categoryId: Long
    val specialType: Long
    val topicKeyword: String?
    val qiuZhuFixedNoFixType: Int
    val dianTaiSearchTopicKeyWord: String
    val willSelectedUserId: Long
    val disposables: CompositeDisposable
    val isFirstOrRefreshLoad: Boolean

    val mContext: Context
        get() = getHostContext()

    fun getHostContext(): Context

    /** The list sits in an Activity (its context); dialogs and the image viewer need it. */
    fun getHostActivity(): Activity = getHostContext() as Activity

    fun getDatas(): MutableList<TopicPublic>

    fun showDatas(datas: MutableList<out MultiItemEntity>, isSuccess: Boolean)

    fun clearDatas()

    fun isCollectUseWhere(): Boolean

    fun onLoadStart()

    fun onLoadFinish()

    fun onError(throwable: Throwable)

    fun onNetError(throwable: Throwable)

    fun onHttpError(throwable: Throwable)

    fun onFailure(throwable: Throwable)

    fun showToast(toastString: String)

    /** Nothing left to show (e.g. the last collected row was removed): the list's empty state. */
    fun showEmptyView(throwable: Throwable) {
        onNetError(throwable)
    }

    companion object {
        private const val NONE = 0
        private const val SPECIAL_TOPIC_LIST = 1
        private const val MAIN_PAGE_GENERAL = 2
        private const val LUN_TAN_HOME_MAIN = 3
        private const val HOME_FILTRATE = 4
        private const val QIU_ZHU = 5
        private const val QIU_ZHU_FIXED_NO_FIX = 6
        private const val QIU_ZHU_KEYWORD = 7
        private const val SPECIAL_DIAN_TAI = 8
        private const val SPECIAL_HUO_DONG = 9
        private const val SPECIAL_ZI_XUN = 10
        private const val DIAN_TAI_SEARCH = 11
        private const val COLLECT_GENERAL = 12
        private const val COLLECT_DIAN_TAI = 13
        private const val COLLECT_HUO_DONG = 14
        private const val COLLECT_ZI_XUN = 15
        private const val JOINED_HUO_DONG = 16
        private const val SHAI_ZHENG = 17
        private const val TOP3 = 18
        private const val LINE_DIVIDER = 19

        const val USE_WHERE_COLLECT_TOPIC = COLLECT_GENERAL
        const val USE_WHERE_COLLECT_HUODONG = COLLECT_HUO_DONG
        const val USE_WHERE_COLLECT_ZIXUN = COLLECT_ZI_XUN
        const val USE_WHERE_COLLECT_DIANTAI = COLLECT_DIAN_TAI

        @JvmStatic fun specialTopicList() = SPECIAL_TOPIC_LIST
        @JvmStatic fun mainPageGeneral() = MAIN_PAGE_GENERAL
        @JvmStatic fun lunTanHomeMain() = LUN_TAN_HOME_MAIN
        @JvmStatic fun homeFiltrate() = HOME_FILTRATE
        @JvmStatic fun qiuZhu() = QIU_ZHU
        @JvmStatic fun qiuZhuFixedNoFix() = QIU_ZHU_FIXED_NO_FIX
        @JvmStatic fun qiuZhuKeyword() = QIU_ZHU_KEYWORD
        @JvmStatic fun specialTopicA() = SPECIAL_DIAN_TAI
        @JvmStatic fun specialTopicB() = SPECIAL_HUO_DONG
        @JvmStatic fun specialTopicC() = SPECIAL_ZI_XUN
        @JvmStatic fun dianTaiSearchSpecial() = DIAN_TAI_SEARCH
        @JvmStatic fun thisUserCollectGeneral() = COLLECT_GENERAL
        @JvmStatic fun thisUserCollectSpecialO() = COLLECT_DIAN_TAI
        @JvmStatic fun thisUserCollectSpecialP() = COLLECT_HUO_DONG
        @JvmStatic fun thisUserCollectSpecialQ() = COLLECT_ZI_XUN
        @JvmStatic fun thisUserCollectSpecialR() = JOINED_HUO_DONG
        @JvmStatic fun shaiZheng() = SHAI_ZHENG
        @JvmStatic fun top3() = TOP3

        /** Search from the help tab: keyword search of help topics. */
        @JvmStatic fun getTopicSearchUseWhere() = QIU_ZHU_KEYWORD
        /** A label of the help tab (solved / unsolved). */
        @JvmStatic fun getLabelSearchUseWhere() = QIU_ZHU_FIXED_NO_FIX
        /** Search from the certificates tab: keyword search of the forum. */
        @JvmStatic fun getShaiZhengUseWhere() = HOME_FILTRATE
        /** A forum category of the app home screen: label / keyword search of the forum. */
        @JvmStatic fun getSearchSource() = HOME_FILTRATE
    }

    object UseWhere {
        const val DIAN_TAI_LIST = SPECIAL_DIAN_TAI
        const val DIAN_TAI_PLAY = DIAN_TAI_SEARCH
        const val DIAN_TAI_DETAIL = COLLECT_DIAN_TAI
        const val HUO_DONG_LIST = SPECIAL_HUO_DONG
        const val HUO_DONG_DETAIL = COLLECT_HUO_DONG
        const val ZI_XUN_LIST = SPECIAL_ZI_XUN
        const val ZI_XUN_DETAIL = COLLECT_ZI_XUN

        @JvmStatic fun none() = NONE
        @JvmStatic fun defaultValue() = NONE
        @JvmStatic fun homePage() = LUN_TAN_HOME_MAIN
        @JvmStatic fun forumHome() = HOME_FILTRATE
        @JvmStatic fun labelSearch() = HOME_FILTRATE
        @JvmStatic fun keyWordSearch() = QIU_ZHU_KEYWORD
        @JvmStatic fun topicKeyWordSearch() = DIAN_TAI_SEARCH
        @JvmStatic fun fixType() = QIU_ZHU_FIXED_NO_FIX
        @JvmStatic fun dianTai() = DIAN_TAI_SEARCH
        @JvmStatic fun collectPost() = COLLECT_GENERAL
        @JvmStatic fun collectTopic() = COLLECT_GENERAL
        @JvmStatic fun collectExercise() = COLLECT_HUO_DONG
        @JvmStatic fun collectHuoDong() = COLLECT_HUO_DONG
        @JvmStatic fun collectNews() = COLLECT_ZI_XUN
        @JvmStatic fun collectRadio() = COLLECT_DIAN_TAI
        @JvmStatic fun collectDianTai() = COLLECT_DIAN_TAI
        @JvmStatic fun collectAll() = JOINED_HUO_DONG
        @JvmStatic fun lineDivider() = LINE_DIVIDER
    }
}
