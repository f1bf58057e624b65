/*
 * Wraps the network calls behind the phone-verification flow: reading the current user's info,
 * sending an SMS code to the stored mobile, checking that code, confirming the mobile, and asking
 * whether posting requires a verified phone. The first four requests run on a new thread and
 * deliver results on the main thread. They are bound to the given fragment's lifecycle and report
 * to the caller's observer. `requestUserInfo` is not lifecycle-bound and saves its answer in the
 * companion `ValidationState` instead. That state is shared by every instance and read back
 * through its getters.
 */
package com.evdanix.duiba.luntan.sendtopic.model

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.api.ForumServices
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.trello.rxlifecycle2.components.support.RxFragment
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginVerifyApi {

    /**
     * The user is identified by `UserHelper.USERID`, not by the mobile stored in `UserInfoHelper`.
     */
    fun getUserInfo(context: RxFragment, observer: ApiObserver<BaseModle<getUserInfo>>) {
        ForumServices.keTangHttpApi
            .getUserInfo(UserHelper.USERID)
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .compose(context.bindToLifecycle<BaseModle<getUserInfo>>())
            .subscribe(observer)
    }

    fun getVerifyCode(context: RxFragment, observer: ApiObserver<BaseModle<getVerifyCode>>) {
        ForumServices.keTangHttpApi
            .sendVerifyCode(UserInfoHelper.getInstance().getUserInfo()?.mobile ?: "", 2, 7)
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .compose(context.bindToLifecycle<BaseModle<getVerifyCode>>())
            .subscribe(observer)
    }

    fun checkVerifyCode(context: RxFragment, observer: ApiObserver<BaseModleNoinfo>, code: String) {
        // Reads the mobile the same way as `getVerifyCode`, so the code is checked against the
        // number it was sent to, as long as the user info has not changed in between.
        ForumServices.keTangHttpApi
            .checkVerifyCode(UserInfoHelper.getInstance().getUserInfo()?.mobile ?: "", code, 7)
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .compose(context.bindToLifecycle<BaseModleNoinfo>())
            .subscribe(observer)
    }

    fun confirmMobile(context: RxFragment, observer: ApiObserver<BaseModle<String>>) {
        ForumServices.keTangHttpApi
            .updateUserInfo(UserHelper.USERID, 1)
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .compose(context.bindToLifecycle<BaseModle<String>>())
            .subscribe(observer)
    }

    /**
     * desc:判断用户是否绑定手机号
     */
    fun requestUserInfo(id: Int, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {

        // No `bindToLifecycle` here, so the request and its callbacks can still run after the
        // calling screen has gone.
        ForumServices.forumHttpApi.getPicValidationPhoneNo(id)
            .subscribeOn(Schedulers.newThread()) //请求在新的线程中执行
            .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
            .subscribe(PicValidationObserver(onSuccess, onFailure, false))

    }


    /**
     * Saves the server's answer into `ValidationState` before invoking the caller's success
     * callback, so that callback can already read the new values.
     */
    class PicValidationObserver(private val successCallback: (() -> Unit)?, private val failureCallback: (() -> Unit)?, hideSuccessMsg: Boolean) : ApiObserver<BaseModle<SendPicIsValidationPhoneNo>>(hideSuccessMsg) {

        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(baseModule: BaseModle<SendPicIsValidationPhoneNo>) {
            handleSuccess(baseModule)
        }

        override fun onFailure(data: BaseModle<SendPicIsValidationPhoneNo>?, e: Throwable) {
            handleFailure(data, e)
        }

        private fun handleSuccess(data: BaseModle<SendPicIsValidationPhoneNo>) {
            val entity = data.resInfo
            // A success without `resInfo` stores 0 for `validateMobile`.
            LoginVerifyApi.validateMobile = entity?.validateMobile ?: 0
            // Only a successful response sets the flag; a failed request leaves both stored values
            // unchanged.
            LoginVerifyApi.validated = true
            successCallback?.invoke()
        }

        private fun handleFailure(data: BaseModle<SendPicIsValidationPhoneNo>?, throwable: Throwable?) {
            // The response body and the error are ignored; only the optional callback runs.
            failureCallback?.invoke()
        }
    }


    /**
     * Process-wide: `getValidated` returns false until a successful `requestUserInfo` or a call to
     * `setValidated(true)`.
     */
    companion object ValidationState{
        private var validated : Boolean = false
        private var validateMobile : Int = 0

        fun getValidated() = validated

        fun setValidated(status : Boolean) {
            validated = status
        }

        fun setValidateMobile(status : Int) {
            validateMobile = status
        }

        fun getValidateMobile() = validateMobile

    }
}
