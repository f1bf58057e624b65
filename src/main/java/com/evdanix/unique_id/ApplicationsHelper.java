/*
 * Gives static access to the process Application. A static initializer reads it by reflection from
 * the object that AndroidHacks.getActivityThread returns. init stores a fallback, which context()
 * returns only when that reflected value is null.
 */
package com.evdanix.unique_id;

import android.annotation.SuppressLint;
import android.app.Application;

public class ApplicationsHelper {

    private static Application mApplication;

    private static ApplicationsHelper mInstance;

    @SuppressLint("StaticFieldLeak")
    private static final Application CURRENT;

    static {
        try {
            final Object at = AndroidHacks.getActivityThread();
            CURRENT = (Application) at.getClass().getMethod("getApplication").invoke(at);
        } catch (final Throwable ex) {
            // Any failure in the reflective lookup fails class initialization, so the first use of
            // this class throws.
            throw new IllegalStateException("Can not access Application context by magic code, boom!", ex);
        }
    }

    public static Application context(){
        if (CURRENT == null){
            return mApplication;
        }
        return CURRENT;
    }


    /**
     * A lazily created singleton that uses double-checked locking; calling init on it only sets
     * the static fallback.
     */
    public static ApplicationsHelper getInstance(){
        if (mInstance == null){
            synchronized (ApplicationsHelper.class){
                if (mInstance == null){
                    mInstance = new ApplicationsHelper();
                }
            }
        }

        return mInstance;
    }

    public void init(Application application){
        mApplication = application;
    }
}
