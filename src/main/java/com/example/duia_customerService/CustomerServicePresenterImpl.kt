/*
 * Drives a scripted customer-service chat: it reads launch options from an Intent, fetches chat
 * data through QbankSession's API, and replays a chosen dialogue to the attached view as a timed
 * series of messages. Each dialogue enters as a TextEvent on a PublishSubject. Its single
 * subscriber passes the event through six steps in fixed order: user text, first reply, further
 * replies, options, human-agent offer, then login handling. Each step re-emits the same event once
 * its view updates finish, and concatMap makes a later event wait until the earlier one is done.
 */
package com.example.duia_customerService

import android.content.Intent
import com.evdanix.user.UserSession
import com.example.duia_customerService.base.BasicPresenter
import com.example.duia_customerService.base.addComposite
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import unnamed.QbankSession

class CustomerServicePresenterImpl<V : CustomerServiceContract.View>(compositeDisposable: CompositeDisposable)
    : BasicPresenter<V>(compositeDisposable), CustomerServiceContract.Presenter<V> {

     override val appId = CustomerService.appId

     override val skuId = CustomerService.skuId

     override var scene = ""
        private set

    override var entNumber = 0
        private set

    override var position = ""
        private set

    override var title: String? = ""
        private set

    override var chatId = 0
        private set

    private lateinit var eventSubject: PublishSubject<TextEvent>

    private var eventSubscriber: Disposable? = null

    override var teacherUrl: String? = ""
        private set

    /**
     * Set from the "switch" extra, defaulting to true; when false, getChats fetches data but never
     * hands it to the view.
     */
    private var switch_: Boolean = true

    override fun analysisBundle(intent: Intent){
        entNumber = intent.getIntExtra("entNumber", 0)
        scene = intent.getStringExtra("scene") ?: "fakechat_index"
        // A present extra gets the "jlt_" prefix, so "3" becomes "jlt_3"; a missing extra gives an
        // empty string.
        position = intent.getStringExtra("position")?.let { "jlt_$it" } ?: ""
        title = intent.getStringExtra("title") ?: "智能客服"
        switch_ = intent.getBooleanExtra("switch", true)
    }


    override fun getChats(){
        // Failures go to an empty error handler, and a response with null data updates nothing.
        val d  = QbankSession.helper.api().getChats(appId,skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    it.data?.let {
                        if (switch_) {
                            mAttachedView?.showBottomData(it)
                        }
                    }
                }, {

                })
        d.addComposite(compositeDisposable)
    }

    override fun getChat(number: Int){
        // Without observeOn, showFirstChat runs on the IO thread, so each replay step switches to
        // the main thread itself before it touches the view.
        val d  = QbankSession.helper.api().getChat(appId,skuId,number)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    teacherUrl = it.data?.chat?.teacherImg
                    // If the response carries no chat id, the non-null assertion throws inside
                    // onNext and the subscription ends through the empty error handler without
                    // starting a replay.
                    chatId = it.data?.chat?.id!!
                    it.data?.chat?.run {
                        dialogue?.let { showFirstChat(it,manualswitch) }
                    }
                }, {

                })
        d.addComposite(compositeDisposable)
    }

    override fun showFirstChat(dialogue: Dialogue, manualswitch: Int) {
        // A new subject is made only when no subscriber exists yet or the last one was disposed;
        // otherwise the current subject is reused, so callers of pubShowDialogue keep a valid
        // reference.
        if (eventSubscriber != null) {
            if (eventSubscriber!!.isDisposed) {
                eventSubject = PublishSubject.create()
            }
        } else {
            eventSubject = PublishSubject.create()
        }
        // Disposing first leaves only one pipeline listening to the subject.
        eventSubscriber?.dispose()
        eventSubscriber = eventSubject.concatMap {
            showUserInfo(it).concatMap {
                showReplyMsg(it).concatMap {
                    showReplyMsgNoIcon(it).concatMap {
                        showOptions(it).concatMap {
                            showPersonService(it).concatMap {
                                showFinallyReplyMsg(it)
                            }
                        }
                    }
                }
            }.onErrorResumeNext(Observable.empty<TextEvent>())
        }.subscribe()
        // With userInfo null, the first step passes this event straight through.
        eventSubject.onNext(TextEvent(dialogue, null, -2, manualswitch, 2))
    }

    override fun disposeObservableEvent() {
        eventSubscriber?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            // Clearing the field makes the next showFirstChat create a fresh subject.
            eventSubscriber = null
        }
    }

    /**
     * The subject is lateinit, so calling this before showFirstChat throws.
     */
    override fun pubShowDialogue(): PublishSubject<TextEvent> {
        return this.eventSubject
    }

    internal fun showFinallyReplyMsg(event: TextEvent): Observable<TextEvent> {
        // A logged-in user gets a type-3 entry after 1.1 s. Otherwise login is requested after 4
        // s, but only if the view, which must be an RxAppCompatActivity, is not paused first; if
        // it pauses, nothing is emitted and this event goes no further.
        return if (2 == event.dialogue.diaType) {//需要登陆或注册
            Observable.just(event)
                    .flatMap {
                        if (UserSession.isLogin()) {
                            Observable.just(it)
                                    .delay(1100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext { mAttachedView?.showData(ChatInfo(3, false, "")) }
                        } else {
                            Observable.just(it)
                                    .compose((mAttachedView as RxAppCompatActivity).bindUntilEvent(ActivityEvent.PAUSE))
                                    .delay(4, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext { mAttachedView?.login() }
                        }
                    }
                    .map { event }
        } else {
            Observable.just(event)
        }

    }

    internal fun showOptions(event: TextEvent): Observable<TextEvent> {
        return if (event.dialogue.options != null) {
            // The entry type is taken from the first option, so the options list must not be
            // empty.
            Observable.just(event.dialogue.options!!)
                    .delay(1100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { mAttachedView?.showData(ChatInfo(it[0].optionsType, false, it)) }
                    .map { event }
        } else {
            Observable.just(event)
        }
    }

    internal fun showPersonService(event: TextEvent): Observable<TextEvent> {
        // A manualswitch of 1 shows a type-2 entry right away, with no delay.
        return if (1 == event.manualswitch) {
            Observable.just(2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { mAttachedView?.showData(ChatInfo(it, false, it)) }
                    .map { event }
        } else {
            Observable.just(event)
        }
    }

    internal fun showReplyMsgNoIcon(event: TextEvent): Observable<TextEvent> {
        // With three replies, the second and third appear 1.1 s and 2.2 s later; toList waits for
        // both before the event is passed on once.
        return if (event.dialogue.replyMsgs.size > 1) {
            Observable.fromIterable(event.dialogue.replyMsgs.subList(1, event.dialogue.replyMsgs.size))
                    .concatMap {
                        Observable.just(it).map { it.replyMsg }
                                .delay(1100, TimeUnit.MILLISECONDS)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { mAttachedView?.showData(ChatInfo(30, false, it)) }
                    .toList()
                    .toObservable()
                    .map { event }
        } else {
            Observable.just(event)
        }
    }

    internal fun showReplyMsg(event: TextEvent): Observable<TextEvent> {
        // An empty replyMsgs list throws here, and onErrorResumeNext drops the event.
        return Observable.just(event.dialogue.replyMsgs[0])
                .map { it.replyMsg }
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { mAttachedView?.showData(ChatInfo(0, false, it)) }
                .map { event }
    }

    internal fun showUserInfo(event: TextEvent): Observable<TextEvent> {
        return if (event.userInfo != null) {
            Observable.just(event.userInfo!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { mAttachedView?.showData(ChatInfo(1, false, it)) }
                    .delay((event.userInfo!!.length * 80).toLong(), TimeUnit.MILLISECONDS)
                    .map { event }
        } else {
            Observable.just(event)
        }
    }

}
