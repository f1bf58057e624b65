/*
 * Runs the mobile-verification requests and reports each outcome to SendTopicView. Each method
 * shows loading, starts one LoginVerifyApi request bound to the RxFragment, and passes an
 * ApiObserver. That observer's onFailure hides loading and calls a failure callback, and its
 * onComplete also hides loading. The success callbacks never hide loading themselves, so the
 * indicator clears only through onComplete or onFailure. The presenter keeps no state between
 * calls, so it leaves the order of requests to its caller.
 */
package com.evdanix.duiba.luntan.sendtopic.presenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.sendtopic.model.LoginVerifyApi
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.disposables.Disposable

/**
 * The view and fragment come from non-null constructor arguments and are never cleared here, so
 * the fragment!! in each request cannot throw.
 */
class SendTopicPresenter2(view: SendTopicView, fragment: RxFragment) {
    private var view: SendTopicView? = view
    private var model: LoginVerifyApi? = LoginVerifyApi()
    private var fragment: RxFragment? = fragment

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        view?.showLoading()
        model?.getUserInfo(fragment!!, object : ApiObserver<BaseModle<getUserInfo>>(true) {
            override fun onSuccess(baseModule: BaseModle<getUserInfo>) {
                val resInfo = baseModule.resInfo
                // A missing resInfo, or any mobileConfirm other than 1, counts as unbound. For
                // example, 0 leads to setMobileBindRequired(true).
                if (resInfo != null && resInfo.mobileConfirm == 1) {
                    view?.setMobileBindRequired(false)
                } else {
                    view?.setMobileBindRequired(true)
                }
            }

            override fun onFailure(modle: BaseModle<getUserInfo>?, e: Throwable) {
                view?.hideLoading()
                view?.onUserInfoFailed()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 请求验证码
     */
    fun loadVerifyCode() {
        view?.showLoading()
        model?.getVerifyCode(fragment!!, object : ApiObserver<BaseModle<getVerifyCode>>(true) {
            override fun onSuccess(baseModule: BaseModle<getVerifyCode>) {
                // Only reports that the code was sent; loading stays visible until onComplete or
                // onFailure runs.
                view?.onVerifyCodeSent()
            }

            override fun onFailure(modle: BaseModle<getVerifyCode>?, e: Throwable) {
                view?.hideLoading()
                view?.onSendCodeFailed()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * Sends the user-entered code to the server for checking, passing it on unchanged, including
     * an empty string.
     */
    fun checkVerifyCode(code: String) {
        view?.showLoading()
        // The user's code is passed to checkVerifyCode as the last argument, after the observer.
        model?.checkVerifyCode(fragment!!, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(baseModule: BaseModleNoinfo) {
                view?.onCodeCheckPassed()
            }

            override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
                view?.hideLoading()
                view?.onCodeCheckFailed()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        }, code)
    }

    fun requestToken() {
        view?.showLoading()
        // Unlike the other three requests, this observer is constructed with false instead of
        // true.
        model?.confirmMobile(fragment!!, object : ApiObserver<BaseModle<String>>(false) {
            override fun onSuccess(baseModule: BaseModle<String>) {
                view?.onTokenReceived()
            }

            override fun onFailure(modle: BaseModle<String>?, e: Throwable) {
                view?.hideLoading()
                view?.onTokenFailed()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

}
