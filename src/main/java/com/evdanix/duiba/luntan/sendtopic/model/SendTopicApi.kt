/*
 * Loads the post categories for the current group and publishes a topic. Publishing picks one of
 * four endpoints, depending on whether pictures, an audio file, both, or neither are attached.
 * Every request runs on a new thread, delivers on the main thread, is bound to the activity's
 * lifecycle, and reports to the caller's observer.
 */
package com.evdanix.duiba.luntan.sendtopic.model

import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.util.FileUploadHelper
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class SendTopicApi {

    /**
     * desc:获取帖子所属类型
     */
    fun getTopicCates(context: RxAppCompatActivity, observer: ApiObserver<BaseModle<List<TopicCates>>>) {
        val params: MutableMap<String, String> = HashMap()
        params["a"] = SkuHelper.SKU_ID_CURRENT.toString()
        params["b"] = "0"
        params["c"] = "1"

        // The category request is keyed only by `SkuHelper.GROUP_ID`.
        ForumServices.forumHttpApi.getTopicCates(SkuHelper.GROUP_ID.toLong())
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .compose(context.bindToLifecycle<BaseModle<List<TopicCates>>>())
            .subscribe(observer)

    }

    /**
     * desc：发送帖子
     */
    fun sendTopic(context: RxAppCompatActivity, observer: ApiObserver<BaseModle<String>>, cates: Int,
                  title: String, content: String, s: Long, picList: ArrayList<File>,
                  audioFile: File?, postId: Int) {
        // These form fields are sent by the three multipart endpoints. The plain branch at the end
        // passes the same values as separate arguments instead.
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = UserHelper.USERID.toString()
        params["gid"] = SkuHelper.GROUP_ID.toString()
        params["t"] = postId.toString()
        params["cid"] = cates.toString()
        params["tl"] = title
        params["ct"] = content

        // The `"s"` field is always 2. The method's own `s` parameter goes out under `"aus"`
        // below.
        params["s"] = 2.toString()
        params["at"] = AppTypeHelper.APP_TYPE.toString()
        // Here `s` is sent in full as text. In the no-file branch it is narrowed with `toInt()`,
        // so values beyond the `Int` range would not survive unchanged there.
        params["aus"] = s.toString()


        val fileHelper = FileUploadHelper()
        // Image parts are built even for an empty list, but only branches where `picList` is
        // non-empty send them.
        val multipartBodyList = fileHelper.buildImageParts(picList)
        // Branches are checked in order. For example, audio null with 3 pictures skips the first
        // two and uses `publishTopicFiles`, and audio with no pictures uses `publishTopicAudio`.
        if (audioFile != null && picList.isNotEmpty()) {

            val fileName = audioFile.name
            // The audio part's media type comes from the helper's lookup on the file name.
            val fileRequestBody = RequestBody.create(
                MediaType.parse(fileHelper.getMimeType(fileName)), audioFile)

            ForumServices.forumTopicHttpApi.publishTopicWithAudio(params, multipartBodyList, fileRequestBody)
                .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .compose(context.bindToLifecycle<BaseModle<String>>())
                .subscribe(observer)

        } else if (audioFile != null) {

            val fileName = audioFile.name
            val fileRequestBody = RequestBody.create(
                MediaType.parse(fileHelper.getMimeType(fileName)), audioFile)

            ForumServices.forumTopicHttpApi.publishTopicAudio(params, fileRequestBody)
                .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .compose(context.bindToLifecycle<BaseModle<String>>())
                .subscribe(observer)
        } else if (picList.isNotEmpty()) {

            ForumServices.forumTopicHttpApi.publishTopicFiles(params, multipartBodyList)
                .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .compose(context.bindToLifecycle<BaseModle<String>>())
                .subscribe(observer)
        } else {

            // Without attachments no form map is sent; the user and group ids are widened to
            // `Long`, and the 2 matches the `"s"` field above.
            ForumServices.forumTopicHttpApi.publishTopic(UserHelper.USERID.toLong(), SkuHelper.GROUP_ID.toLong(), postId, cates,
                title, content, 2, AppTypeHelper.APP_TYPE, s.toInt())
                .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .compose(context.bindToLifecycle<BaseModle<String>>())
                .subscribe(observer)
        }

    }
}
