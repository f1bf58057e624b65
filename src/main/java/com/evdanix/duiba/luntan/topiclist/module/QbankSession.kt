/*
 * Declares the forum's topic-list requests as an interface with no state, so every call carries
 * all of its ids, filters and paging values itself. Every method takes a nullable
 * OnHttpResponseListenner2 typed to a list and returns an RxJava Observable of BaseModle wrapping
 * a list of the same element type. The element type is TopicGeneral, TopicSpecial,
 * TopicGeneralRelyMe or TopicGeneralTop3. The methods differ only in which ids, sort, stamp and
 * paging values they accept.
 */
package com.evdanix.duiba.luntan.topiclist.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import io.reactivex.Observable

/**
 * Topic list requests of the forum.
 */
interface QbankSession {

    /**
     * Takes type and stamp, both as Int, but no page number or page size, unlike the paged
     * general-topic calls.
     */
    fun refreshSpecialTopics(
        studentID: kotlin.Long,
        specialSubjectId: kotlin.Long,
        type: kotlin.Int,
        tag: kotlin.Long,
        stamp: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicSpecial>>?
    ): Observable<BaseModle<List<TopicSpecial>>>


    /**
     * This is the only method whose list holds TopicGeneralRelyMe. It pages by pageNo and pageSize
     * and takes a topicId beside the userId.
     */
    fun loadRelyMeTopics(
        userId: kotlin.Long,
        topicId: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?
    ): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * refreshGeneralTopics, loadHotGeneralTopics, loadFeaturedGeneralTopics and loadGeneralTopics
     * share this exact parameter list, so a caller switching between them passes the same values
     * and only the chosen method differs.
     */
    fun refreshGeneralTopics(
        studentID: kotlin.Long,
        type: kotlin.Int,
        subjectId: kotlin.Long,
        tag: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ): Observable<BaseModle<List<TopicGeneral>>>

    fun loadHotGeneralTopics(
        studentID: kotlin.Long,
        type: kotlin.Int,
        subjectId: kotlin.Long,
        tag: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes no paging, sort or stamp values, only the user and special ids.
     */
    fun loadSpecialTopicList(
        userId: kotlin.Long,
        specialId: kotlin.Long,
        callback: OnHttpResponseListenner2<List<TopicSpecial>>?
    ):Observable<BaseModle<List<TopicSpecial>>>



    /**
     * Passes pageSize without pageNo, so the request carries a size but no page index.
     */
    fun refreshLatestSpecialTopics(
        studentID: kotlin.Long,
        specialSubjectId: kotlin.Long,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicSpecial>>?
    ):Observable<BaseModle<List<TopicSpecial>>>

    fun refreshGeneralTopicsPage(
        studentID: kotlin.Long,
        forumId: kotlin.Long,
        tagId: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Has two Long user parameters, userId and user, plus sortType. Because both user parameters
     * are Long, swapping them compiles without error, so argument order must be kept by hand.
     */
    fun loadSpecialTopics(
        userId: kotlin.Long,
        specialId: kotlin.Long,
        sortType: kotlin.Int,
        user: kotlin.Long,
        pageNo: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicSpecial>>?
    ):Observable<BaseModle<List<TopicSpecial>>>


    /**
     * The callback is not the last parameter here: a Long stamp follows it. refreshSpecialTopics
     * and both keyword searches take stamp as an Int instead.
     */
    fun loadGeneralTopicsByUser(
        userId: kotlin.Long,
        subjectId: kotlin.Long,
        type: kotlin.Int,
        pageNo: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?,
        stamp: kotlin.Long
    ):Observable<BaseModle<List<TopicGeneral>>>



    /**
     * refreshGeneralTopicsSimple and loadHotGeneralTopicsSimple share this parameter list, with
     * pageSize but no pageNo.
     */
    fun refreshGeneralTopicsSimple(
        userId: kotlin.Long,
        subjectId: kotlin.Long,
        tagId: kotlin.Long,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>

    fun loadHotGeneralTopicsSimple(
        userId: kotlin.Long,
        subjectId: kotlin.Long,
        tagId: kotlin.Long,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ): Observable<BaseModle<List<TopicGeneral>>>

    fun loadFeaturedGeneralTopics(
        studentID: kotlin.Long,
        type: kotlin.Int,
        subjectId: kotlin.Long,
        tag: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ): Observable<BaseModle<List<TopicGeneral>>>

    fun loadGeneralTopics(
        studentID: kotlin.Long,
        type: kotlin.Int,
        subjectId: kotlin.Long,
        tag: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>


    /**
     * This is the only method returning TopicGeneralTop3 elements, and it takes just the student
     * and forum ids.
     */
    fun loadTop3Topics(
        studentID: kotlin.Long,
        forumId: kotlin.Long,
        callback: OnHttpResponseListenner2<List<TopicGeneralTop3>>?
    ):Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * Here forumId is an Int, while every other method declares it as a Long. The keyword may be
     * null here, whereas loadSpecialTopicsByKeyword requires a non-null keyword.
     */
    fun loadGeneralTopicsByKeyword(
        studentID: kotlin.Long,
        forumId: kotlin.Int,
        subjectId: kotlin.Long,
        keyword: kotlin.String?,
        stamp: kotlin.Int,
        pageNo: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Has the same parameter names and types, in the same order, as refreshGeneralTopicsPage:
     * forum and tag ids with page number and page size.
     */
    fun loadGeneralTopicsByForum(
        studentID: kotlin.Long,
        forumId: kotlin.Long,
        tagId: kotlin.Long,
        pageNo: kotlin.Int,
        pageSize: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes pageNo but no pageSize, so the page length is not set by the caller.
     */
    fun loadGeneralTopicsByTag(
        studentID: kotlin.Long,
        subjectId: kotlin.Long,
        tagId: kotlin.Long,
        pageNo: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?
    ):Observable<BaseModle<List<TopicGeneral>>>


    /**
     * Mirrors loadGeneralTopicsByKeyword for TopicSpecial results, but takes a specialSubjectId
     * and type in place of forum and subject ids.
     */
    fun loadSpecialTopicsByKeyword(
        studentID: kotlin.Long,
        specialSubjectId: kotlin.Long,
        type: kotlin.Int,
        keyword: kotlin.String,
        stamp: kotlin.Int,
        pageNo: kotlin.Int,
        callback: OnHttpResponseListenner2<List<TopicSpecial>>?
    ):Observable<BaseModle<List<TopicSpecial>>>

    /**
     * Carries both pageNo and lastTopicId alongside sortType. Like loadGeneralTopicsByUser, it
     * places a Long stamp after the callback.
     */
    fun loadGeneralTopicsByPage(
        studentId: kotlin.Long,
        forumId: kotlin.Long,
        tagId: kotlin.Long,
        sortType: kotlin.Int,
        pageNo: kotlin.Int,
        lastTopicId: kotlin.Long,
        callback: OnHttpResponseListenner2<List<TopicGeneral>>?,
        stamp: kotlin.Long
    ):Observable<BaseModle<List<TopicGeneral>>>
}
