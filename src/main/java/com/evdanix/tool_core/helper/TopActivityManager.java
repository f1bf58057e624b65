/*
 * Process-wide singleton tracking the latest FragmentActivity passed to setTopActivity, for
 * lookups such as PermissionHelper's request context. It also latches a flag the first time an
 * activity from this app's package has a given simple class name. It keeps a counter adjusted by
 * callers.
 */
package com.evdanix.tool_core.helper;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

public class TopActivityManager {
    /**
     * A weak reference, so the manager never keeps an activity alive; getTopActivity returns null
     * once it is collected.
     */
    private WeakReference<FragmentActivity> topActivityRef;
    /**
     * Once set to true it is never reset, so the name check runs only until the first match.
     */
    private boolean topActivityMatched;
    private int refCount;
    private static TopActivityManager instance;

    private TopActivityManager() {
    }

    public static TopActivityManager getInstance() {
        if (instance == null) {
            synchronized (TopActivityManager.class){
                if (instance == null) {
                    instance = new TopActivityManager();
                }
            }
        }
        return instance;
    }


    public FragmentActivity getTopActivity() {
        return topActivityRef != null ? topActivityRef.get() : null;
    }


    public void setTopActivity(Activity activity,String topActivityName) {
        try {
            if (!topActivityMatched) {
                boolean ok = activity.getPackageName().equals(AppContext.getApplication().getPackageName())
                        && activity.getClass().getSimpleName().equals(topActivityName);
                if (ok) {
                    topActivityMatched = true;
                }
            }
            // A non-FragmentActivity throws ClassCastException here. It is caught and logged, and
            // the previous reference is left unchanged.
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            topActivityRef = new WeakReference<>(fragmentActivity);
        } catch (Exception e) {
            Log.e("LG", "ActivityManager添加顶部activity出现转换错误" + e.getMessage());
        }
    }

    public int getRefCount() {
        return refCount;
    }

    /**
     * Unsynchronized, with no lower bound. More decrements than increments make the count
     * negative.
     */
    public void adjustRefCount(boolean isIncrease) {
        if (isIncrease) {
            refCount++;
        } else {
            refCount--;
        }
    }
}
