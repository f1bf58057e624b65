package com.evdanix.specialarea.config;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    /**
     * Static, so it keeps every pushed Activity for the life of the process. Nothing here ever
     * pops an entry.
     */
    private static Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        activities.push(activity);
    }
}
