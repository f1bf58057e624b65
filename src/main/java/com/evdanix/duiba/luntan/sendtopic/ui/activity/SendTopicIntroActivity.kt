/*
 * Presents the topic-posting entry screen, with buttons to post a topic, ask for help, open daily
 * praise, start a note, or close. Every button click passes through a one-second throttle. The
 * four entry buttons then check the network, closing the screen with a toast when offline, and
 * require a positive user id; otherwise they broadcast a login-dialog request and stay open. Topic
 * and help both start SendTopicActivity through one shared intent, told apart by its type extra.
 * Which entries show depends on app type, a feature switch and a help check.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.FeatureSwitch
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.LuntanBroadcaster
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.forumhome.util.ForumHomeChecker
import com.evdanix.library.util.NetworkUtils2
import com.evdanix.library.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class SendTopicIntroActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return LuntanResources.LayoutRes.lt_activity_sendtopic_intro
    }

    override fun initView() {
    }

    override fun initData() {
        //设置进入黑色背景
        val ivBackgroud = findViewById<ImageView>(LuntanResources.IdRes2.tv_backgroud)
        // findViewById gives null when the layout lacks this view, so the black background is
        // applied only if the view is present.
        if (ivBackgroud != null) {
            ivBackgroud.setBackgroundColor(Color.parseColor("#000000"))
        }
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so the value is raised by one; in March get returns 2 and
        // the label reads 3月.
        findViewById<TextView>(LuntanResources.IdRes2.lt_intro_month).text = (calendar.get(Calendar.MONTH) + 1).toString() + "月"
        findViewById<TextView>(LuntanResources.IdRes2.lt_intro_day).text = calendar.get(Calendar.DAY_OF_MONTH).toString()
        val relativeLayout = findViewById<RelativeLayout>(LuntanResources.IdRes2.sendtopic_intro_bj)
        // mutate gives this view its own drawable state, so lowering alpha to 238 of 255 does not
        // change other views sharing the same background resource.
        val drawable = relativeLayout.background.mutate()
        drawable.alpha = 238
        // Shared by the topic and help buttons. Each sets its own type extra just before starting,
        // so the extra from the latest click is the one sent.
        val intent2 = Intent(applicationContext, SendTopicActivity::class.java)
        // The note entry is made visible only when the app type is 4; for any other type it keeps
        // the visibility set in the layout.
        if (AppTypeHelper.APP_TYPE == 4) {
            val linearLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.lt_intro_note)
            linearLayout.visibility = View.VISIBLE
        }
        // throttleFirst passes the first click and drops any others in the next 1000 ms, so a
        // double tap opens the next screen only once.
        RxView.clicks(findViewById(LuntanResources.IdRes2.lt_intro_topic))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        // When offline, the screen shows a toast and closes instead of navigating;
                        // each of the four entry handlers starts with this same check.
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showToast(this@SendTopicIntroActivity, LuntanResources.String.lt_note_net_error)
                            finish()
                            return
                        }
                        // A positive user id counts as signed in. Zero or a negative id asks for
                        // the login dialog by broadcast and leaves this screen open.
                        if (UserHelper.USERID > 0) {
                            intent2.putExtra("type", 1)
                            startActivity(intent2)
                            finish()
                        } else {
                            // This login request passes an extra string argument, unlike the
                            // daily-praise and note buttons, which pass none.
                            LuntanBroadcaster().sendShowLoginDialog(applicationContext, "r_fbtzzc_bbsregister")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        RxView.clicks(findViewById(LuntanResources.IdRes2.lt_intro_help))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showToast(this@SendTopicIntroActivity, LuntanResources.String.lt_note_net_error)
                            finish()
                            return
                        }
                        // The event name is GROUP_ID followed by a fixed suffix; for example,
                        // GROUP_ID 12 gives "12qiuzhu". It is logged before the login check, so
                        // taps by signed-out users are counted too.
                        MobclickAgent.onEvent(this@SendTopicIntroActivity, "" + SkuHelper.GROUP_ID.toString() + "qiuzhu")
                        if (UserHelper.USERID > 0) {
                            // Sets type to 2, where the topic button sets 1; because intent2 is
                            // reused, each click overwrites the extra.
                            intent2.putExtra("type", 2)
                            startActivity(intent2)
                            finish()
                        } else {
                            LuntanBroadcaster().sendShowLoginDialog(applicationContext, "r_fbtzzc_bbsregister")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        // Daily praise is shown only when the feature switch is on. Its click handler below is
        // still subscribed, but a GONE view receives no clicks.
        if (FeatureSwitch.isEverydayPraiseEnabled()) {
            val linearLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.lt_intro_everyprace)
            linearLayout.visibility = View.VISIBLE
        } else {
            val linearLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.lt_intro_everyprace)
            linearLayout.visibility = View.GONE
        }
        RxView.clicks(findViewById(LuntanResources.IdRes2.lt_intro_everyprace))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showToast(this@SendTopicIntroActivity, LuntanResources.String.lt_note_net_error)
                            finish()
                            return
                        }
                        if (UserHelper.USERID > 0) {
                            // An implicit action limited to this app's own package, so only an
                            // activity in this app can resolve it.
                            val intent = Intent()
                            intent.action = "duiabang.intent.action.EverydayPriseListActivity"
                            intent.`package` = packageName
                            startActivity(intent)
                            finish()
                        } else {
                            LuntanBroadcaster().sendShowLoginDialog(applicationContext)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        RxView.clicks(findViewById(LuntanResources.IdRes2.lt_intro_note))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showToast(this@SendTopicIntroActivity, LuntanResources.String.lt_note_net_error)
                            finish()
                            return
                        }
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils.showToast(applicationContext, LuntanResources.String.lt_note_net_error)
                            return
                        }
                        // The login check returns before the analytics event, so only taps by
                        // signed-in users are logged here.
                        if (UserHelper.USERID <= 0) {
                            LuntanBroadcaster().sendShowLoginDialog(applicationContext)
                            return
                        }
                        MobclickAgent.onEvent(applicationContext, "" + SkuHelper.GROUP_ID.toString() + "jiahaojibiji")
                        // When OCR is allowed, the camera screen opens and this screen closes.
                        // Otherwise a token request is posted and this screen stays open.
                        if (UserHelper.OCR_ALLOW) {
                            // The camera gets a fixed path in the app's private files directory,
                            // so every capture from here targets the same pic.jpg.
                            val file = File(applicationContext.filesDir, "pic.jpg")
                            val intent = Intent()
                            intent.putExtra("outputFilePath", file.absolutePath)

                            intent.putExtra("contentType", "general")
                            intent.putExtra("typePath", "noteFragment")
                            intent.putExtra("bookName", "")
                            intent.action = "com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity"
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.`package` = packageName
                            startActivity(intent)
                            finish()
                        } else {
                            // Posts the plain string as an EventBus event, so any subscriber to
                            // String events receives it. Nothing here retries, so the user has to
                            // tap again later.
                            EventBus.getDefault().post("apply_for_ocr_token")
                            ToastUtil.showToast(applicationContext, "token获取中，请稍后")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        // Close only finishes the screen, with no network or login check.
        RxView.clicks(findViewById(LuntanResources.IdRes2.send_close))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(disposable: Disposable) {

                    }

                    override fun onNext(o: Any) {
                        finish()
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        // The help entry is hidden after its click handler is subscribed, which has no effect on
        // clicks because a GONE view takes none.
        if (!ForumHomeChecker.isHelpAvailable(applicationContext)) {
            val linearLayout = findViewById<LinearLayout>(LuntanResources.IdRes2.lt_intro_help)
            linearLayout.visibility = View.GONE
        }
    }

    //控件点击事件
    override fun click(view: View) {
        TODO("not implemented")
    }
}
