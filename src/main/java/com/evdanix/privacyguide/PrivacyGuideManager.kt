/*
 * Singleton that holds a privacy initializer and decides who shows the privacy guide. initWith
 * stores an initializer and starts it, replacing any earlier one. init does the same with a
 * default-built one. showIfNeeded hands off to the host activity or to the initializer.
 */
package com.evdanix.privacyguide

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.evdanix.privacyguide.b.DefaultInitializerBuilder
import com.evdanix.privacyguide.b.PrivacyInitializer

class PrivacyGuideManager private constructor() {

    @JvmField
    var initializer: PrivacyInitializer? = null

    fun initWith(application: Application, initializer: PrivacyInitializer) {
        this.initializer = initializer
        this.initializer?.start(application)
    }

    fun init(application: Application) {
        val builder = DefaultInitializerBuilder()
        initWith(application, builder.build())
    }

    fun showIfNeeded(activity: FragmentActivity) {
        // With no initializer, or one that has finished, the activity shows the guide only if it
        // implements PrivacyGuideHost. Otherwise nothing is shown.
        if (initializer == null || initializer!!.isFinished) {
            if (activity is PrivacyGuideHost) {
                activity.showPrivacyGuide()
            }
        } else {
            initializer?.showPrivacyFragment(activity)
        }
    }

    companion object {
        private var passKey = "PrivacyGuide_PASS_KEY"

        private val instanceLazy = lazy { PrivacyGuideManager() }

        @JvmStatic
        fun getInstance(): PrivacyGuideManager = instanceLazy.value

        @JvmStatic
        fun isPassIntent(intent: Intent?): Boolean {
            // True only when the extra stored under the key equals the key string itself. A null
            // intent or a missing extra gives false.
            return intent?.getStringExtra(passKey) == passKey
        }
    }

}
