package com.evdanix.specialarea.config;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    /**
     * Static, so it lives for the life of the process. Finishing activities are dropped on
     * each push.
     */
    private static Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        activities.push(activity);
    }
}
