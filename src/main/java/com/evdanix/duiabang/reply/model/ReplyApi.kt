/*
 * Wraps the forum service's two reply-deletion calls. Each request runs on the IO scheduler and
 * delivers its result on the Android main thread. It is also bound to the given fragment's
 * lifecycle, so it is disposed when that lifecycle ends before a result reaches the subscriber.
 */
package com.evdanix.duiabang.reply.model

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReplyApi {

    /**
     * Deletes the one reply identified by replyId for user uid; the subscriber receives the result
     * on the main thread.
     */
    fun deleteReplyMessage(uid: Int, replyId: Int, rxFragment: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        ForumServices.forumHttpApi.deleteReplyMessage(uid, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle<BaseModleNoinfo>())
                .subscribe(subscriber)
    }

    /**
     * Same threading and lifecycle binding as deleteReplyMessage; the fragment parameter is only used
     * for the lifecycle binding.
     */
    fun deleteAllReplyMessages(uid: Int, context: RxFragment, subscriber: Observer<BaseModleNoinfo>) {
        ForumServices.forumHttpApi.deleteAllReplyMessages(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle<BaseModleNoinfo>())
                .subscribe(subscriber)
    }
}
