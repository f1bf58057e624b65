/*
 * Opens the FeedbackAPI feedback screen with the user's name attached, or takes a silent path that
 * skips the screen. getInstance lazily builds one shared instance, which has no fields of its own.
 * openFeedback first tries to tag FeedbackAPI's extra info with a nickname from getUserName, then
 * branches on isSilence. The visible branch hands CacheCleaner a list of database names, the same
 * nickname and a file-name pattern, and then launches the feedback activity.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.cache.CacheCleaner;
import com.evdanix.unique_id.DuiaUniqueID;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackManager {
    private static FeedbackManager instance;

    private FeedbackManager() {

    }

    /**
     * synchronized makes the null check and the creation one step, so two threads cannot each
     * build an instance.
     */
    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void openFeedback(Context context, boolean isSilence) {
        try {
            JSONObject extInfo = new JSONObject();
            extInfo.put("nickname", getUserName(context));
            FeedbackAPI.setAppExtInfo(extInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isSilence) {
            clearCache(context);
        } else {
            ArrayList<String> dbNames = new ArrayList<>();
            dbNames.add("User_info.db");
            dbNames.add("olqbank_user.db");
            dbNames.add("videodata");
            dbNames.add("shejujun_download_xutils.db");
            dbNames.add("kjb_lib.db");
            //日志文件夹
            ArrayList<String> folderNames = new ArrayList<>();
            folderNames.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/lelog/");
            folderNames.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/video/videolog/");
            // The regex matches names with tiku_ plus at least one character before .db and any
            // suffix, such as tiku_5.db or tiku_5.db-journal. It also matches any name containing
            // native.
            CacheCleaner.getInstance().collectFiles(dbNames, null, getUserName(context), null, ".*tiku_(.+)\\.db(.*)|.*native.*");
            FeedbackAPI.openFeedbackActivity();
            FeedbackAPI.setTranslucent(true);
        }
    }

    /**
     * Prefers the logged-in user's username. If the user is not logged in or the name is empty, it
     * falls back to DuiaUniqueID's unique ID, so the empty default survives only if that ID is
     * empty too.
     */
    private String getUserName(Context context) {
        String userName = "";
        if (UserInfoHelper.getInstance().isLogin()) {
            userName = UserInfoHelper.getInstance().getUserInfo().getUsername();
        }
        if (TextUtils.isEmpty(userName)) {
            userName = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        }
        return userName;
    }

    private void clearCache(Context context) {
    }
}
