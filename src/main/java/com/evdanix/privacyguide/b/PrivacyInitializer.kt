/*
 * Holds back app setup until the privacy guide is no longer needed. start registers lifecycle
 * callbacks when the checker wants the guide, and otherwise finishes at once. While the callbacks
 * are registered, each created activity that is not whitelisted is swapped for the launcher
 * activity. finish runs once, unregisters the callbacks and passes the stored Application to the
 * Tinker-aware initializer.
 */
package com.evdanix.privacyguide.b

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.privacyguide.PrivacyGuideProvider
import com.evdanix.privacyguide.a.AppInitializer
import com.evdanix.privacyguide.a.TinkerAppLikeInitializer
import com.evdanix.privacyguide.c.PrivacyPage
import com.evdanix.privacyguide.d.PrivacyItem
import com.evdanix.privacyguide.tools.ActivityLifecycleAdapter
import com.evdanix.privacyguide.tools.PrivacyFragment

class PrivacyInitializer {
    @JvmField
    var checker: PrivacyPage = PrivacyGuideProvider.createPrivacyPage()
    var whiteList: PrivacyItem? = null

    var isFinished: Boolean = false
        private set
    private var application: Application? = null
    private var initializer: AppInitializer? = TinkerAppLikeInitializer()

    private val lifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A null whiteList lets no activity through.
            val pass = whiteList?.isWhiteListed(activity) ?: false
            if (pass) return

            if (checker.shouldShowGuide()) {
                activity.startActivity(Intent(activity, Class.forName(ActivityUtils.getLauncherActivity())))
                activity.finish()
            } else {
                // When the guide is no longer needed, the callback removes itself but does not
                // call finish, so the app initializer waits for a separate finish call.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    /**
     * Synchronized together with the isFinished check, so concurrent callers run the initializer
     * at most once.
     */
    @Synchronized
    fun finish() {
        if (isFinished) {
            return
        }
        isFinished = true
        application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // If start was never called, application is null and nothing gets initialized, even though
        // isFinished is now true.
        application?.let { initializer?.initialize(it) }
    }

    fun start(application: Application) {
        this.application = application
        if (checker.shouldShowGuide()) {
            registerCallbacks(application)
        } else {
            finish()
        }
    }

    fun showPrivacyFragment(activity: FragmentActivity) {
        val fragment = PrivacyFragment()
        val fm = activity.supportFragmentManager
        fm.fragments.firstOrNull { f -> f is PrivacyFragment }?.let {
            // 如果Fragment已经添加，则不再重复添加
            return@showPrivacyFragment
        }
        // The fragment is added without a container and then hidden, so it only drives the dialog
        // and shows no view of its own.
        fm.beginTransaction().add(fragment, PrivacyFragment::class.java.simpleName).hide(fragment).commit()
    }

    private fun registerCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
}
