package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable

/**
 * The forum's topic list requests (TopicListModuleImp). Each one sends its request, reports to the
 * listener (a failed request falls back to the cached answer) and returns the Observable.
 */
interface TopicListService {

    fun loadGeneralTopicsPaged(lguid: Long, gid: Long, len: Int, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, mmid: Long): Observable<BaseModle<List<TopicGeneral>>>

    fun loadGeneralTopicsByForum(lguid: Long, gid: Long, mid: Long, len: Int, t: Int, mmid: Long, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?, forumId: Long): Observable<BaseModle<List<TopicGeneral>>>

    fun loadGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun refreshGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadHotGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadFeaturedGeneralTopics(lguid: Long, t: Int, gid: Long, cid: Long, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadGeneralTopicsByKeyword(lguid: Long, t: Int, gid: Long, keyword: String?, idx: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun refreshGeneralTopicsSimple(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadGeneralTopicsByTag(lguid: Long, gid: Long, cid: Long, t: Int, idx: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadSpecialTopics(lguid: Long, gid: Long, t: Int, cid: Long, len: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun loadGeneralTopicsByUser(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadTop3Topics(lguid: Long, gid: Long, listenner: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>>

    fun loadSpecialTopicsByKeyword(lguid: Long, gid: Long, t: Int, topicKeyword: String, len: Int, idx: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun refreshGeneralTopicsPage(lguid: Long, gid: Long, cid: Long, t: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun loadHotGeneralTopicsSimple(lguid: Long, gid: Long, cid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun refreshSpecialTopics(lguid: Long, gid: Long, t: Int, cid: Long, len: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun loadRelyMeTopics(lguid: Long, gid: Long, t: Int, len: Int, listenner: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    fun loadSpecialTopicList(lguid: Long, gid: Long, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun loadSpecialTopicsSimple(lguid: Long, gid: Long, t: Int, listenner: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>
}
