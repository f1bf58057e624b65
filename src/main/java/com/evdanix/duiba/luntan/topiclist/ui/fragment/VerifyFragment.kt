/*
 * A Fragment that runs a six-character code check: it asks the presenter to send a code, shows a
 * countdown on a timer button, mirrors typed characters into six boxes and submits the code once
 * six are entered. It then requests a token. Presenter callbacks from SendTopicView switch the
 * send button, timer button, error label and code panel between visible and gone. Results leave
 * over EventBus as AudioVerifyNotify(true) or SelectPic events whose showVerify is 1 or 3. The
 * @Subscribe handlers react to SelectPic with showVerify 2 and to VerifyNotify with code 1.
 * sendEnabled is false from startCountdown until the countdown completes.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.presenter.SendTopicPresenter2
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView
import com.evdanix.library.util.KeyboardUtils
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyFragment : BaseFragment(), SendTopicView {

    /**
     * Created in initView, so it is null before that and every presenter?. call in this class does
     * nothing until then; only this class can replace it.
     */
    var presenter: SendTopicPresenter2? = null
        private set
    // 标记是否允许发送验证码（用于控制按钮显示）
    private var sendEnabled = true
    // 验证码倒计时 Disposable
    private var countdownDisposable: io.reactivex.disposables.Disposable? = null

    override fun getLayoutId(): Int {
        return com.evdanix.duiba.luntan.LuntanResources.layout.lt_activity_sendtopic_audioverify
    }

    override fun initData() {
    }

    /**
     * Both click streams and the text watcher are attached here, so the layout must already be
     * inflated and requireView() must not throw.
     */
    override fun initView() {
        // 初始化 presenter，fragment 同时作为 View 与 RxFragment
        presenter = SendTopicPresenter2(this, this)
        // throttleFirst passes the first tap and drops any further taps within the next 1000 ms,
        // so a double tap sends only one code request.
        RxView.clicks(requireView().findViewById(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button)).throttleFirst(
            1000,
            TimeUnit.MILLISECONDS
        ).subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
            }

            override fun onNext(t: Any) {
                // 调用 presenter 加载验证码
                presenter?.loadVerifyCode()
                // The buttons switch before the presenter reports success; the timer button shows
                // no countdown text until onVerifyCodeSent calls startCountdown.
                requireView().findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button).visibility = View.GONE
                requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__error).visibility = View.GONE
                requireView().findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton).visibility = View.VISIBLE
            }

            override fun onError(e: Throwable) {
            }
        })

        // The close button uses the same one-second throttle; its handling lives in
        // CloseClickObserver.
        RxView.clicks(requireView().findViewById(com.evdanix.duiba.luntan.LuntanResources.id2.lt_verify_close)).throttleFirst(
            1000,
            TimeUnit.MILLISECONDS
        ).subscribe(CloseClickObserver())
        // 验证码输入框监听
        val etCode = view?.findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit)
        // view may be null here, so the watcher is attached only when the input exists.
        if (etCode != null) {
            etCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Runs on every edit, including deletions. All six boxes are cleared first and
                // then refilled from the trimmed text, so a removed character leaves its box
                // empty. For example, "123" fills boxes 1 to 3 and leaves boxes 4 to 6 blank. The
                // when has no branch for an index of 6 or more, so any extra characters are not
                // shown.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // 清空所有格子显示
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode1).text = ""
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode2).text = ""
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode3).text = ""
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode4).text = ""
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode5).text = ""
                    requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode6).text = ""
                    // 逐位显示输入内容
                    for (i in 0 until requireView().findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit).text.trim().length) {
                        if (requireView().findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit).text.trim().length > i) {
                            when (i) {
                                0 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode1).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                                1 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode2).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                                2 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode3).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                                3 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode4).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                                4 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode5).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                                5 -> requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.tverifycode6).text = requireView().findViewById<EditText>(
                                    com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit
                                ).text.trim().subSequence(i, i + 1).toString()
                            }
                        }
                    }
                    // 输入完整后校验
                    if (requireView().findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit).text.trim().length == 6) {
                        // 调用 presenter 校验验证码
                        presenter?.checkVerifyCode(etCode.text.trim().toString())
                        // The code is submitted only when the trimmed length is exactly 6. Any
                        // other length hides the error label and shows the cursor again. Editing
                        // back to six characters therefore submits again.
                        etCode.isCursorVisible = false
                    } else {
                        // 验证码不完整时隐藏错误提示
                        requireView().findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__error).visibility = View.GONE
                        etCode.isCursorVisible = true
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    /**
     * Returns the application context kept by ApplicationHelper, not this fragment's own context.
     */
    override fun getContext2(): Context {
        return ApplicationHelper.mAppContext
    }

    override fun showLoading() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun hideLoading() {
        hideEmptyState()
    }

    override fun click(v: View) {
        // 按钮点击事件，已用 RxBinding 处理
    }

    override fun showLoadError(t: Throwable) {
    }

    override fun showError(t: Throwable) {
    }

    override fun showNetworkError(t: Throwable) {
    }

    /**
     * Called by the presenter after loadVerifyCode succeeds; only this path starts the countdown.
     */
    override fun onVerifyCodeSent() {
        // 验证码发送成功提示
        ToastUtils.showToast(context, "验证码发送成功")
        startCountdown()
    }

    // 设置是否允许发送验证码
    fun setSendEnabled(enabled: Boolean) {
        sendEnabled = enabled
    }

    /**
     * Sets sendEnabled to false for the whole countdown. While it is false, setMobileBindRequired
     * will not reset the panel or request another code.
     */
    fun startCountdown() {
        // 使用 setSendEnabled 管理按钮状态
        setSendEnabled(false)
        view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.visibility = View.VISIBLE
        view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button)?.visibility = View.GONE
        // interval(0, 1 s) emits 0, 1, 2 and so on, one per second, starting immediately. take(62)
        // stops after t = 61, so completion comes about 61 seconds after the start. observeOn
        // keeps each view update on the main thread.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .take(62)
            .doOnSubscribe { }
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    // When t = 0 the button shows "60s", and when t = 59 it shows "1s". For t = 60
                    // and 61 the remaining value is 0 and -1, which are skipped, so "1s" stays up
                    // until completion.
                    val mRemaining = 60 - t
                    if (mRemaining > 0) {
                        val s = StringBuilder()
                        s.append(mRemaining.toString()).append("s")
                        view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.setText(s)
                    }
                }
            }, ErrorConsumer<Throwable>(), object : Action {
                // Runs only on normal completion after all 62 ticks. It resets the timer button,
                // brings back the send button and allows sending again.
                override fun run() {
                    view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.visibility = View.GONE
                    view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.text = ""
                    view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button)?.visibility = View.VISIBLE
                    // 倒计时结束，恢复可发送状态
                    setSendEnabled(true)
                }
            })
    }

    /**
     * Disposing stops further ticks and the completion action, so they cannot run after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        countdownDisposable?.dispose()
        countdownDisposable = null
        super.onDestroy()
    }

    /**
     * Only swaps the two buttons back. It leaves sendEnabled and any running countdown unchanged.
     */
    override fun onSendCodeFailed() {
        // 验证码发送失败：直接切换按钮显示
        view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.visibility = View.GONE
        view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button)?.visibility = View.VISIBLE

    }

    /**
     * Reached after checkVerifyCode succeeds. The token result comes back through onTokenReceived
     * or onTokenFailed.
     */
    override fun onCodeCheckPassed() {
        // 验证码校验通过，请求 token
        presenter?.requestToken()
        // 清除错误提示

        view?.findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__error)?.visibility = View.GONE
    }

    override fun onCodeCheckFailed() {
        // 显示错误提示
        view?.findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__error)?.visibility = View.VISIBLE
    }

    /**
     * Success posts AudioVerifyNotify(true), hides the code panel and posts SelectPic with
     * showVerify 3. The close button posts that same showVerify value.
     */
    override fun onTokenReceived() {

        // 验证通过
        ToastUtils.showToast(context, "验证通过")
        EventBus.getDefault().post(AudioVerifyNotify(true))
        // 隐藏验证码区域并通知选图界面
        view?.findViewById<RelativeLayout>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode_picsend)?.visibility = View.GONE
        val successBean = SelectPic(ArrayList())
        successBean.showVerify = 3
        EventBus.getDefault().post(successBean)
    }

    override fun onTokenFailed() {
        // token 请求失败，提示用户
        ToastUtils.showToast(context, "验证失败，请重新发送")
    }

    override fun onUserInfoFailed() {

    }

    /**
     * When false, only AudioVerifyNotify(true) is posted. When true, SelectPic with showVerify 1
     * is posted either way, but the panel is reset and a new code requested only if sendEnabled is
     * true. For example, during a running countdown the typed code and timer are left as they are.
     */
    override fun setMobileBindRequired(required: Boolean) {
        if (!required) {
            // 已绑定手机号，直接关闭验证界面
            EventBus.getDefault().post(AudioVerifyNotify(true))
        } else {
            // 需要绑定手机号：显示验证与选图
            if (sendEnabled) {
                view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__button)?.visibility = View.GONE
                view?.findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.sendCode__error)?.visibility = View.GONE
                // The panel is hidden and later shown again within this same block, after the
                // input is cleared and the code is requested.
                view?.findViewById<RelativeLayout>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode_picsend)?.visibility = View.GONE
                view?.findViewById<Button>(com.evdanix.duiba.luntan.LuntanResources.id2.timer__verifybutton)?.visibility = View.VISIBLE
                view?.findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit)?.setText(null)
                presenter?.loadVerifyCode()
                view?.findViewById<RelativeLayout>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode_picsend)?.visibility = View.VISIBLE
                // Shows the stored mobile number, or an empty string when there is no user info or
                // no mobile value.
                view?.findViewById<TextView>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__phone)?.text = UserInfoHelper.getInstance().userInfo?.mobile ?: ""
            }
            val selectPic = SelectPic(ArrayList())
            selectPic.showVerify = 1
            EventBus.getDefault().post(selectPic)
        }
    }

    /**
     * A nested class with no reference to the fragment, so it only posts an event. showVerify 3 is
     * the same value sent after a successful token.
     */
    class CloseClickObserver : Observer<Any> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        }

        override fun onNext(t: Any) {
            // 关闭按钮点击事件，关闭验证码界面
            var successBean = SelectPic(ArrayList())
            successBean.showVerify = 3
            EventBus.getDefault().post(successBean)
        }

        override fun onError(e: Throwable) {
        }

    }
    /**
     * Handlers run on the main thread with priority 100. Only showVerify 2 triggers a user-info
     * load, and values 1 and 3, which this fragment posts itself, are ignored here.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(pic: SelectPic){
        if (pic.showVerify == 2){
            presenter?.loadUserInfo()
        }
    }
    /**
     * Error handler for the countdown subscription. The value is cast to Throwable? before it
     * reaches handleError.
     */
    private class ErrorConsumer<T> : Consumer<T> {
        override fun accept(t: T) {
            handleError(t as Throwable?)
        }

        private fun handleError(throwable: Throwable?) {

        }
    }



    /**
     * Code 1 moves focus to the hidden code input and opens the keyboard for it. Other codes are
     * ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(bean: VerifyNotify){
        if (bean.code == 1){
            view?.findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit)?.requestFocus()
            KeyboardUtils.showKeyboard(view?.findViewById<EditText>(com.evdanix.duiba.luntan.LuntanResources.id2.verifyCode__edit))
        }
    }
}
