package com.evdanix.duiba.luntan.voiceplay.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL

/**
 * The radio player's loads: the cover picture for the blurred background and the share texts
 * (/appShare/findCommonShareList). Both are bound to the screen's lifecycle.
 */
class VoicePlayPresenterImpl(private val view: VoicePlayView, private val activity: RxAppCompatActivity) {

    fun loadBlurBitmap(url: String, activity: RxAppCompatActivity) {
        if (url.isEmpty()) return
        Observable.fromCallable<Bitmap> {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle<Bitmap>())
            .subscribe({ view.showBlurBitmap(it) }, { view.showLoadError(it) })
    }

    fun loadShareInfo(appType: Int, shareType: Int, activity: RxAppCompatActivity) {
        ForumServices.keTangHttpApi.getShareList(appType, shareType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle<BaseModle<CommandShareInfo>>())
            .subscribe(object : ApiObserver<BaseModle<CommandShareInfo>>() {
                override fun onSuccess(baseModule: BaseModle<CommandShareInfo>) {
                    view.showShareInfo(baseModule)
                }

                override fun onFailure(baseModule: BaseModle<CommandShareInfo>?, e: Throwable) {
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }

                override fun onComplete() {
                }
            })
    }
}
