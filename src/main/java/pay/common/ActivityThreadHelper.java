/*
 * Looks up the process's ActivityThread object by reflection and caches it in a static field. The
 * first caller fetches it under the class lock. If that returns null on a worker thread, the
 * caller posts a second fetch to the main looper and waits on the class monitor until the posted
 * task notifies. Once a non-null value is cached, later calls return it without locking.
 */
package pay.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Helper class for getting current ActivityThread.
 */

public class ActivityThreadHelper {
	private static Object activityThread = null;

	@NonNull
	public static Object getActivityThread() {
		// Double-checked: the outer test avoids the lock on the common path, and the inner test
		// stops a second thread from fetching again.
		if (activityThread == null) {
			synchronized (ActivityThreadHelper.class) {
				if (activityThread == null) {
					activityThread = fetchActivityThread();
					if (activityThread != null) {
						return activityThread;
					}
					// If ActivityThread is not fetched successfully, and current
					// thread isn't main thread, post cache event on ui thread.
					if (Looper.getMainLooper() == Looper.myLooper()) {
						activityThread = fetchActivityThread();
					} else {
						Handler handler = new Handler(Looper.getMainLooper());
						// Posting while holding the monitor guarantees that the main-thread task
						// cannot notify before this thread reaches wait.
						synchronized (ActivityThreadHelper.class) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									activityThread = fetchActivityThread();
									synchronized (ActivityThreadHelper.class) {
										ActivityThreadHelper.class.notify();
									}
								}
							});
							try {
								// wait releases the class monitor, even though it is held twice,
								// so the posted task can enter its synchronized block and call
								// notify. After an interrupt the method returns whatever is
								// cached.
								ActivityThreadHelper.class.wait();
							} catch (InterruptedException e) {
								Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
							}
						}
					}
				}
			}
		}
		return activityThread;
	}

	private static Object fetchActivityThread() {
		Object currentActivityThread = null;
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
			currentActivityThreadMethod.setAccessible(true);
			// The static method is invoked with a null receiver; any reflection failure is logged
			// and yields null.
			currentActivityThread = currentActivityThreadMethod.invoke(null);
		} catch (Exception e) {
			Log.w("ApplicationsHelper", "Failed to get ActivityThread from ActivityThread#currentActivityThread. In some case, this method return null in worker thread.", e);
		}
		return currentActivityThread;
	}
}
