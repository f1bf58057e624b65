package com.evdanix.qbank;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: AppContext keeps the Application it found when its class was loaded, but Robolectric
 * creates a new Application for every test in the same class loader. The question bank's router
 * starts its pages from AppContext, so tests that go through the router read the current test's
 * Application here, as the app (one Application per process) does.
 */
@Implements(AppContext.class)
public class ShadowQbankAppContext {

    @Implementation
    protected static Context getContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Implementation
    protected static Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }
}
