/*
 * Resolves the Application once, in a static initializer, by calling getApplication reflectively
 * on the ActivityThread from ActivityThreadHelper. getApplication then returns that cached
 * instance.
 */
package pay.common;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Access Application instance by magic code.
 *
 */

public class AppContext {
	@SuppressLint("StaticFieldLeak")
	private static final Application application;
	private static Application fallbackApplication = null;


	static {
		try {
			Object activityThread = ActivityThreadHelper.getActivityThread();
			Method getApplicationMethod = activityThread.getClass().getMethod("getApplication");
			application = (Application) getApplicationMethod.invoke(activityThread);
		} catch (Throwable throwable) {
			// Thrown from the static initializer, so it surfaces as ExceptionInInitializerError on
			// the first access to this class, and later accesses fail with NoClassDefFoundError.
			throw new IllegalStateException("Can not access Application context by magic code, boom!", throwable);
		}
	}


	private static AppContext instance;

	@NonNull
	public static Application getApplication() {
		if (application == null) {
			return fallbackApplication;
		}
		return application;
	}
}
