/*
 * Sends a delete request for one topic on the io scheduler and delivers the result on the main
 * thread.
 */
package com.evdanix.duiba.luntan.topiclist.ui.post.model

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostModel {
    fun deleteTopic(userId: Long, topicId: Long, context: RxAppCompatActivity, subscriber: Observer<BaseModleNoinfo>) {
        ForumServices.forumHttpApi.deleteTopic(userId, topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle())
            .subscribe(subscriber)
    }
}
