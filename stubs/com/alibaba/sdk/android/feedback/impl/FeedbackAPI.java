// Stand-in for Aliyun Feedback (com.alibaba.sdk.android.feedback.impl.FeedbackAPI, vendor SDK,
// not served): keeps the extra info and the translucent flag; with no feedback service
// configured, opening the feedback screen only logs that nothing can be opened.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    private static JSONObject appExtInfo;
    private static boolean translucent;

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static JSONObject getAppExtInfo() {
        return appExtInfo;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    public static void openFeedbackActivity() {
        Log.w("FeedbackAPI", "no feedback service configured; ext info " + appExtInfo);
    }
}
