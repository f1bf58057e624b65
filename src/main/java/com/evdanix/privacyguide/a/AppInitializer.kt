/*
 * Contract for code that runs deferred setup against the Application.
 */
package com.evdanix.privacyguide.a

import android.app.Application

interface AppInitializer {
    fun initialize(application: Application)
}
