/*
 * Runs the methods marked with InitMethod, at most once per instance, on a target object. The
 * target is the Application itself, or, when the Application's direct superclass name contains
 * "Tinker", the app-like object that getAppLike reaches by reflection. PrivacyInitializer calls
 * initialize from finish once the privacy guide is over.
 */
package com.evdanix.privacyguide.a

import android.app.Application
import com.evdanix.privacyguide.annotation.InitMethod

class TinkerAppLikeInitializer : AppInitializer {
    private var initialized = false
    private val initMethodNames = linkedSetOf<String>()

    override fun initialize(application: Application) {
        if (initialized) {
            return
        }
        // The flag is set before any reflection, so a lookup that throws still leaves the instance
        // marked done, and a second call returns at once.
        initialized = true

        var target: Any? = application
        val className: String? = application::class.java.superclass?.name
        if (className?.contains("Tinker", ignoreCase = true) == true) {
            target = getAppLike(application)
        }

        target?.let { appLike ->
            appLike::class.java.declaredMethods
                .filter {
                    it.getAnnotation(InitMethod::class.java) != null || (it.name in initMethodNames && it.parameterTypes.isEmpty())
                }
                .forEach { it.invoke(appLike) }
        }
    }

    private fun getAppLike(application: Application): Any? {
        // Both forName lookups and both field lookups throw if the Tinker classes or fields are
        // absent, and nothing here catches that.
        val appClass = Class.forName("com.tencent.tinker.loader.app.TinkerApplication")
        val inlineFenceClazz = Class.forName("com.tencent.tinker.entry.TinkerApplicationInlineFence")

        val inlineFenceField = appClass.getDeclaredField("mInlineFence")
        inlineFenceField.isAccessible = true
        val mInlineFence: Any? = inlineFenceField.get(application)

        val appLikeField = inlineFenceClazz.getDeclaredField("mAppLike")
        appLikeField.isAccessible = true

        return appLikeField.get(mInlineFence)
    }
}
