package com.evdanix.specialarea;

import android.app.Application;
import android.content.Context;

import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.di.app.AppComponent;
import com.evdanix.specialarea.di.app.DaggerAppComponent;

/**
 * The special area's application-wide state: the application context its caches and preferences
 * use, and the app-wide Dagger graph every screen component is built on. Set up on first use by
 * {@link #init(Context)}.
 */
public class SpecialAreaApp {

    public static Context context;

    private static AppComponent appComponent;

    private static final SpecialAreaApp INSTANCE = new SpecialAreaApp();

    public static synchronized AppComponent init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        if (AppConfig.getInstance().getContext() == null) {
            AppConfig.getInstance().setContext(context);
        }
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder().setApplication((Application) context).build();
            appComponent.inject(INSTANCE);
        }
        return appComponent;
    }
}
